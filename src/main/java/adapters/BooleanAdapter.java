/*
 * Reads and writes Boolean values: b yields null when the reader reports a null value and
 * otherwise Boolean.valueOf of the reader's value, while c writes true, false or the text null.
 */
package adapters;

import java.io.IOException;

public final class BooleanAdapter extends t6.c0_2 {
    @Override
    public final Object b(final a7.b_2 jsonReader) {
        Boolean value;
        // 9: the next value is null
        if (jsonReader.W() == 9) {
            jsonReader.S();
            value = null;
        } else
            value = Boolean.valueOf(jsonReader.U());
        return value;
    }

    @Override
    public final void c(a7.c_2 jsonWriter, final Object toWrite) throws IOException {
        Boolean value = (Boolean)toWrite;
        jsonWriter.O((value != null) ? value.toString() : "null");
    }
}
