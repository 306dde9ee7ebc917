/*
 * One class serves many single-method callbacks. The id given at construction picks the branch
 * each interface method runs, so the same id means different things in apply, accept and b. apply
 * turns database cursors into booleans, longs, byte arrays or context lists, queries transport
 * contexts, or raises open and lock timeouts. b supplies executors and Firebase components from a
 * container, and accept runs file and stream actions. e and f do nothing for any id.
 */
package app.splash;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import e3.t_2;
import e3.v_2;

import j5.q_2;
import j5.u_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import k.h4_2;

import k5.k_2;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;

import u2.g_2;

import x2.c0_2;
import x2.m_2;

import x4.y_2;

// Runs one of several callbacks, chosen by id.
public final class TaskRouter implements g_2, t_2, y_2, n6.f_2, j5.g_2, g6.a_2, j5.f_2, IOConsumer {
    public final int id;

    public TaskRouter(int id) {
        this.id = id;
    }

    @Override
    public Object apply(Object obj) {
        Long noResult = null;
        boolean hasRows = true;
        // Java matches case labels regardless of their order, so ids 7, 3, 4 and 6 reach their own
        // cases even though they come after default. Every other id, such as 0 or 11, concatenates
        // blobs.
        switch (this.id) {
            case 9: {
                Cursor cursor = (Cursor) obj;
                // True while another row is available; the call also moves the cursor onto that
                // row.
                return Boolean.valueOf(cursor.moveToNext());
            }
            case 10: {
                Cursor cursor = (Cursor) obj;
                u2.b_2 ignored = v_2.q;
                if (cursor.moveToNext()) {
                    // Returns column 0 of the next row as a Long, or null when the cursor is
                    // exhausted; case 5 differs only by returning 0 instead.
                    noResult = Long.valueOf(cursor.getLong(0));
                }
                return noResult;
            }
            case 5: {
                Cursor cursor = (Cursor) obj;
                u2.b_2 ignored = v_2.q;
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
            }
            case 8: {
                Cursor cursor = (Cursor) obj;
                u2.b_2 ignored = v_2.q;
                // True when the cursor holds at least one row, judged by its count without moving
                // the cursor.
                if (cursor.getCount() <= 0) {
                    hasRows = false;
                }
                return Boolean.valueOf(hasRows);
            }
            default: {
                Cursor cursor = (Cursor) obj;
                u2.b_2 ignored = v_2.q;
                ArrayList blobs = new ArrayList();
                int totalLength = 0;
                // Collects column 0 of every row, then copies the pieces back to back. Blobs of 3
                // and 5 bytes yield 8 bytes, with the second blob starting at offset 3.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    totalLength += blob.length;
                }
                byte[] merged = new byte[totalLength];
                int offset = 0;
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] chunk = (byte[]) blobs.get(index);
                    System.arraycopy(chunk, 0, merged, offset, chunk.length);
                    offset += chunk.length;
                }
                return merged;
            }
            case 7: {
                Cursor cursor = (Cursor) obj;
                u2.b_2 ignored = v_2.q;
                ArrayList contexts = new ArrayList();
                while (cursor.moveToNext()) {
                    // Builds one entry per row from columns 1 to 3; column 0, the id, is not read.
                    m_2 builder = c0_2.a();
                    builder.b(cursor.getString(1));
                    builder.c(h3.a_2.b(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // Column 3 is Base64 text decoded with default flags; a NULL column leaves the
                    // field null.
                    builder.b = string == null ? null : Base64.decode(string, 0);
                    contexts.add(builder.a());
                }
                return contexts;
            }
            case 3: {
                SQLiteDatabase more = (SQLiteDatabase) obj;
                u2.b_2 ignored = v_2.q;
                // distinct keeps each transport context once, however many events refer to it. The
                // cursor and a TaskRouter(7) go to v_2.F, whose result is returned as a List.
                return (List) v_2.F(more.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new TaskRouter(7));
            }
            case 4: {
                Throwable cause = (Throwable) obj;
                u2.b_2 ignored = v_2.q;
                // Ids 4 and 6 never return; they wrap the given cause in f3.a_2 with a message
                // naming the timeout.
                throw new f3.a_2("Timed out while trying to open db.", cause);
            }
            case 6: {
                Throwable cause = (Throwable) obj;
                u2.b_2 ignored = v_2.q;
                throw new f3.a_2("Timed out while trying to acquire the lock.", cause);
            }
        }
    }

    @Override
    public void e(Exception exc) {
        switch (this.id) {
            default:
                return;
        }
    }

    @Override
    public void f(g6.c_2 inAppMessage) {
    }

    @Override
    public List c(ComponentRegistrar registrar) {
        // Same result for every id: the registrar's own component list.
        return registrar.getComponents();
    }

    @Override
    public void accept(Object obj) throws IOException {
        switch (this.id) {
            case 0:
                FileUtils.d((File) obj);
                return;
            case 1:
                ThresholdingOutputStream stream = (ThresholdingOutputStream) obj;
                byte[] bytes = IOUtils.a;
                // Id 1 always throws, whatever the stream. %,d groups digits by the default
                // locale, for example 2,147,483,647 in an English locale.
                throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.MAX_VALUE));
            case 2:
                ObservableInputStream.Observer observer = (ObservableInputStream.Observer) obj;
                observer.a();
                return;
            default:
                ObservableInputStream.Observer target = (ObservableInputStream.Observer) obj;
                // Other ids only dereference the observer, so a null argument throws
                // NullPointerException.
                target.getClass();
                return;
        }
    }

    @Override
    public Object b(h4_2 container) {
        switch (this.id) {
            case 0:
                // Ids 0 to 2 each fetch a ScheduledExecutorService from ExecutorsRegistrar; id 1
                // reads field c and id 2 reads field b.
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 1:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 2:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 3: {
                q_2 ignored = ExecutorsRegistrar.a;
                return k_2.INSTANCE;
            }
            case 4:
                return TransportRegistrar.a(container);
            case 5:
                return FirebaseInstallationsRegistrar.a(container);
            case 6: {
                // Uses the set that container.d returns for n6.d_2.
                Set components = container.d(u_2.a(n6.d_2.class));
                n6.c_2 instance = n6.c_2.b;
                // The shared n6.c_2 is created only inside the class lock after a second null
                // check, so a single instance is stored.
                if (instance == null) {
                    synchronized (n6.c_2.class) {
                        instance = n6.c_2.b;
                        if (instance == null) {
                            instance = new n6.c_2();
                            n6.c_2.b = instance;
                        }
                    }
                }
                return new n6.b_2(components, instance);
            }
            case 7:
                return FirebaseSessionsRegistrar.e(container);
            case 8:
                return FirebaseSessionsRegistrar.b(container);
            case 9:
                return FirebaseSessionsRegistrar.d(container);
            case 10:
                return FirebaseSessionsRegistrar.f(container);
            case 11:
                return FirebaseSessionsRegistrar.c(container);
            // Ids 7 to 11 and every unlisted id, including negatives, delegate to
            // FirebaseSessionsRegistrar, each to a different method.
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }
}
