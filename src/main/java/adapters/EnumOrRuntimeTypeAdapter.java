/*
 * Two adapters share one class, and the constructor used fixes kind, which b and c both branch on.
 * The first constructor keeps a t6.n_2 instance, a declared adapter and the declared element type;
 * reading always goes to that adapter, while writing may switch to an adapter for the value's
 * runtime class. The second constructor fills three lookup maps from an enum class once, and b and
 * c afterwards only read those maps.
 */
package adapters;

import com.google.gson.reflect.TypeToken;

import adapters.f1_2;
import adapters.s_2;
import adapters.w_2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.util.HashMap;
import java.util.Map;

/** Kind 0 wraps a delegate adapter and picks an adapter for the runtime type; kind 1 maps enum constants by name. */
public final class EnumOrRuntimeTypeAdapter extends t6.c0_2 {
    public final int kind;
    /**
     * Each of these fields holds a different type per kind: byName is the t6.n_2 instance or the
     * JSON-name map, byToString the declared adapter or the toString map, typeOrNames the declared
     * Type or the constant-to-name map; every use casts according to kind, and any kind other than
     * 0 takes the enum path.
     */
    public final Object byName;
    public final Object byToString;
    public final Object typeOrNames;

    public EnumOrRuntimeTypeAdapter(final t6.n_2 gson, final t6.c0_2 delegate, final Type elementType) {
        super();
        this.kind = 0;
        this.byName = gson;
        this.byToString = delegate;
        this.typeOrNames = elementType;
    }

    /**
     * A constant with a u6.b_2 annotation is stored under the annotation's value and each
     * alternate, and any other constant under name(). Example: FOO annotated with value "foo" and
     * alternate "f" puts "foo" and "f" into byName, its toString "FOO" into byToString, and FOO to
     * "foo" into typeOrNames.
     */
    public EnumOrRuntimeTypeAdapter(final Class clazz) {
        super();
        this.kind = 1;
        final HashMap<String, Object> byName = new HashMap<>();
        this.byName = byName;
        final HashMap<String, Object> byToString = new HashMap<>();
        this.byToString = byToString;
        final HashMap<Object, String> typeOrNames = new HashMap<>();
        this.typeOrNames = typeOrNames;
        Throwable t;
        try {
            final Field[] fields = (Field[]) AccessController.doPrivileged(new f1_2(clazz));
            for (Field field : fields) {
                // Each returned field is read with a null receiver and cast to Enum, so the array
                // may hold only static fields containing constants.
                final Enum _enum = (Enum)field.get(null);
                final String name = _enum.name();
                final String string = _enum.toString();
                final u6.b_2 annotation = field.getAnnotation(u6.b_2.class);
                Map<String, Object> map = byName;
                String name2 = name;
                if (annotation != null) {
                    name2 = annotation.value();
                    for (final String name3 : annotation.alternate())
                        map.put(name3, _enum);
                }
                map.put(name2, _enum);
                byToString.put(string, _enum);
                typeOrNames.put(_enum, name2);
            }
            return;
        } catch(IllegalAccessException e) {
            t = e;
        }
        throw new AssertionError(t);
    }

    /**
     * Kind 0 reads through the declared adapter with no runtime-type choice. Kind 1 tries byName
     * before byToString, and an unknown string gives null instead of an error. With the example
     * above, "foo" and "f" give FOO, and "FOO" is found only through byToString.
     */
    @Override
    public final Object b(final a7.b_2 jsonReader) throws MalformedURLException, UnknownHostException {
        final int kind = this.kind;
        final Object byToString = this.byToString;
        switch(kind) {
            case 0:
                return ((t6.c0_2)byToString).b(jsonReader);
            default:
                Enum anEnum;
                // 9: the next value is null
                if (jsonReader.W() == 9) {
                    jsonReader.S();
                    anEnum = null;
                } else {
                    final String string = jsonReader.U();
                    anEnum = ((Map<String, Enum>)this.byName).get(string);
                    if (anEnum == null)
                        anEnum = ((Map<String, Enum>)byToString).get(string);
                }
                return anEnum;
        }
    }

    @Override
    public final void c(final a7.c_2 jsonWriter, final Object toWrite) throws IOException {
        final int kind = this.kind;
        final Object typeOrNames = this.typeOrNames;
        switch(kind) {
            case 0:
                final t6.c0_2 adapter = (t6.c0_2)this.byToString;
                final Type type = (Type)typeOrNames;
                Type runtime;
                // Only a non-null value whose declared type is a plain Class or a TypeVariable is
                // checked by its runtime class. Example: declared Object with a String value gives
                // String.class, so a String adapter is fetched below; a parameterized declared
                // type always keeps the declared adapter.
                if(toWrite == null || (!(type instanceof Class) && !(type instanceof TypeVariable))) {
                    runtime = type;
                } else {
                    runtime = toWrite.getClass();
                }
                if(runtime != type ) {
                    final t6.c0_2 delegate = ((t6.n_2)this.byName).f(TypeToken.get(runtime));
                    if(!(delegate instanceof s_2)) {
                        delegate.c(jsonWriter, toWrite);
                        return;
                    }
                    // unwrap delegating adapters to see whether the declared adapter is reflective as well
                    t6.c0_2 current;
                    t6.c0_2 next;
                    // The walk follows d() until the adapter is no longer a w_2 or returns itself;
                    // an EventAdapter with a source returns itself and ends the loop there.
                    for(current = adapter; current instanceof w_2; current = next) {
                        next = ((w_2)current).d();
                        if(next == current)
                            break;
                    }
                    // The runtime adapter wins here only when the unwrapped declared adapter is an
                    // s_2 as well; otherwise the declared adapter is kept.
                    if(current instanceof s_2) {
                        delegate.c(jsonWriter, toWrite);
                        return;
                    }
                }
                adapter.c(jsonWriter, toWrite);
                break;
            default:
                jsonWriter.O(((toWrite != null) ? ((Map<Object, String>)typeOrNames).get(toWrite) : null));
                break;
        }
    }
}
