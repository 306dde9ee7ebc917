package tasks;

import app.catalog.BookCatalog;
import app.catalog.CacheOption;
import app.catalog.LibraryController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.apache.commons.io.FileUtils;

/**
 * Handles a general dispatch task by calling the specified operation.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(). Each branch casts the three payload fields to its own types, so
     * argument order must match the kind.
     */
    public int kind;

    public final Object primary;

    public final Object secondary;

    public final Object tertiary;

    /**
     * Stores the arguments in order as primary, secondary and tertiary.
     */
    public DispatchRunnable(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.primary = arg1;
        this.secondary = arg2;
        this.tertiary = arg3;
    }

    /**
     * Rotated order: arg1 becomes secondary, arg2 becomes tertiary and arg3 becomes primary. The
     * extra int only distinguishes this overload and is not stored.
     */
    public DispatchRunnable(Object arg1, Object arg2, Object arg3, int kind, int dummy) {
        this.kind = kind;
        this.secondary = arg1;
        this.tertiary = arg2;
        this.primary = arg3;
    }

    @Override
    public final void run() {
        // Kind 3 is the catalog load; other kinds do nothing.
        switch (this.kind) {
            case 3: {
                var controller = (LibraryController) secondary;
                var file = (File) tertiary;

                controller.getClass();
                // md5 stays null if MD5 is unavailable or the file is missing. A null hash never
                // equals the stored one, so the file is then read and parsed.
                String md5 = null;
                try {
                    var messageDigest = MessageDigest.getInstance("MD5");
                    Intrinsics.checkNotNullExpressionValue(messageDigest, "getInstance(\"MD5\")");
                    InputStream inputStream = new FileInputStream(file);

                    try {
                        // Hashes the file in 8 KB chunks. read returns -1 at end of stream, and a
                        // return of 0 also ends the loop.
                        byte[] readByteArray = new byte[8192];
                        int read;

                        while ((read = inputStream.read(readByteArray)) > 0) {
                            messageDigest.update(readByteArray, 0, read);
                        }

                        byte[] digest = messageDigest.digest();
                        // Signum 1 keeps the number non-negative. toString(16) drops leading
                        // zeros, so a digest whose first byte is 0x0f yields only 31 hex digits.
                        var value = new BigInteger(1, digest).toString(16);
                        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                        // Pads to 32 characters with leading spaces. For example, 31 digits become
                        // one space followed by the digits, and normalize receives that padded
                        // string.
                        String format = String.format("%32s", Arrays.copyOf(new Object[]{value}, 1));
                        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                        md5 = LibraryController.normalize(format);

                    } catch (IOException e) {
                        // A read failure ends the task with an unchecked exception instead of
                        // going through handleResult.
                        throw new RuntimeException("Unable to process file for MD5", e);
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }

                    }


                } catch (NoSuchAlgorithmException | FileNotFoundException ignore) {
                }

                var catalog = (LibraryController) secondary;
                boolean sameBook;
                // Compares against the hash stored with the last installed catalog. Identical
                // content skips reading and parsing entirely.
                synchronized (catalog) {
                    var preMd5 = catalog.searchQuery;
                    sameBook = preMd5 != null && Intrinsics.areEqual(preMd5, md5);

                }
                if (sameBook) {
                    // Unchanged file: passes false and leaves the current catalog, filters and
                    // hash as they are.
                    LibraryController.applyResult((LibraryController) secondary, false, (CacheOption) primary);
                } else {
                    String contents;
                    try {
                        contents = FileUtils.readFileToString((File) tertiary);
                        Intrinsics.checkNotNullExpressionValue(contents, "readFileToString(file, \"UTF-8\")");
                    } catch (IOException e) {
                        // If the file cannot be read, the task ends here through handleResult. The
                        // stored catalog and hash are left untouched.
                        LibraryController.handleResult((LibraryController) secondary, (CacheOption) primary);
                        break;
                    }
                    ArrayList bookList;
                    try {
                        var bookParser = ((LibraryController) secondary).downloader;
                        // downloader (the book parser) must be set before this task runs.
                        Intrinsics.checkNotNull(bookParser);
                        bookList = bookParser.parseBooks(contents);

                    } catch (RuntimeException e2) {
                        // A parse failure is reported the same way as a read failure, and the
                        // state is not changed.
                        LibraryController.handleResult((LibraryController) secondary, (CacheOption) primary);
                        break;
                    }
                    var bookCatalog = new BookCatalog(bookList);
                    var target = (LibraryController) secondary;
                    // Clears every filter and installs the new catalog together with its hash, so
                    // the next identical file is recognised as unchanged.
                    synchronized (this) {
                        target.language = null;
                        target.level = null;
                        target.category = null;
                        target.collection = null;
                        target.searchText = null;
                        target.state = bookCatalog;
                        target.searchQuery = md5;
                        Unit unit = Unit.INSTANCE;
                    }

                    // Passes true after a new catalog was installed; updateBooks runs after
                    // applyResult.
                    LibraryController.applyResult((LibraryController) secondary, true, (CacheOption) primary);
                    ((LibraryController) secondary).updateBooks();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
