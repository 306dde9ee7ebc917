/*
 * Bundles three unrelated roles behind one constructor. get serves as an IOSupplier that evaluates
 * file-filter checks on a path or file. apply runs either an event deletion or a drop-count
 * recording against an UploadCoordinator's stores. accept chains two ValueHandlers and ignores
 * kind. first and second carry whatever objects the chosen operation casts them to, so a
 * mismatched kind and argument pair fails with ClassCastException.
 */
package app.filter;

import app.guard.GuardedAction;
import app.handler.HandlerInput;
import app.handler.ValueHandler;
import app.metrics.DropReason;
import app.store.EventStore;
import app.upload.DropRecord;
import app.upload.UploadCoordinator;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.EmptyFileFilter;
import org.apache.commons.io.filefilter.HiddenFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.function.IOSupplier;

// One class for several small operations; kind selects which one runs.
public final class FilterTask implements GuardedAction, ValueHandler, IOSupplier {
    public final int kind;
    public final Object first;
    public final Object second;

    public FilterTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() throws IOException {
        boolean trueValue = true;
        int kind = this.kind;
        boolean falseValue = false;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Returns Boolean true only if the file exists and its last-modified time is strictly
            // after the instant. With the mtime one second after the instant, compareTo gives a
            // positive result and the answer is true; an equal time or a missing file gives false.
            case 4:
                {
                    File file = (File) first;
                    Instant instant = (Instant) second;
                    int fileUtilsConstant = FileUtils.a;
                    Path path = file.toPath();
                    LinkOption[] options = new LinkOption[0];
                    OpenOption[] pathUtilsOptions = PathUtils.a;
                    FileTime time = FileTime.from(instant);
                    LinkOption[] options1 = new LinkOption[0];
                    Objects.requireNonNull(path, "path");
                    return !Files.notExists(path, options1)
                            ? Files.getLastModifiedTime(path, options).compareTo(time) <= 0 ? false : trueValue : falseValue;
                }
            // newer is computed as in kind 4 against cutoffInstant, and filter.d receives
            // acceptOlder != newer. With acceptOlder true, a file modified at or before the
            // cutoff, or a missing file, gives newer false and so true.
            case 5:
                {
                    AbstractFileFilter filter = (AgeFileFilter) first;
                    Path path = (Path) second;
                    // getClass throws NullPointerException on a null filter before any file
                    // access.
                    filter.getClass();
                    LinkOption[] options = new LinkOption[0];
                    OpenOption[] pathUtilsOptions = PathUtils.a;
                    FileTime time = FileTime.from(((AgeFileFilter) filter).cutoffInstant);
                    LinkOption[] options1 = new LinkOption[0];
                    Objects.requireNonNull(path, "path");
                    return filter.d(((AgeFileFilter) filter).acceptOlder != (!Files.notExists(path, options1)
                            ? Files.getLastModifiedTime(path, options).compareTo(time) <= 0 ? false : trueValue : falseValue));
                }
            // Result type shows that filter.d maps the boolean to a FileVisitResult.
            case 6:
                {
                    AbstractFileFilter filter = (EmptyFileFilter) first;
                    Path path = (Path) second;
                    IOFileFilter emptyFilter = EmptyFileFilter.n;
                    filter.getClass();
                    FileVisitResult result;
                    // A directory counts as empty when its listing has no first entry. A missing
                    // path goes to the else branch, where Files.size throws IOException.
                    if (Files.isDirectory(path)) {
                        Stream<Path> stream = Files.list(path);
                        // The stream is closed on both paths. If findFirst fails, a failure during
                        // close is attached as suppressed, and the original exception is rethrown.
                        try {
                            result = filter.d(!stream.findFirst().isPresent());
                        } catch (Throwable failure) {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Throwable closeFailure) {
                                    failure.addSuppressed(closeFailure);
                                }
                            }
                            throw failure;
                        }
                        stream.close();
                    } else {
                        result = filter.d(Files.size(path) != 0L ? false : trueValue);
                    }
                    return result;
                }
            case 7:
                {
                    AbstractFileFilter filter = (HiddenFileFilter) first;
                    Path path = (Path) second;
                    IOFileFilter hiddenFilter = HiddenFileFilter.n;
                    filter.getClass();
                    // Hidden status comes from Files.isHidden, whose meaning depends on the
                    // platform.
                    return filter.d(Files.isHidden(path));
                }
            // Catches every kind other than 4 to 7. smaller is file size < filter.size, and d
            // receives acceptLarger != smaller. For size limit 100 with acceptLarger true, a
            // 100-byte file gives true and a 99-byte file gives false.
            default:
                {
                    AbstractFileFilter filter = (SizeFileFilter) first;
                    Path path = (Path) second;
                    filter.getClass();
                    return filter.d(((SizeFileFilter) filter).acceptLarger != (Files.size(path) >= ((SizeFileFilter) filter).size ? false : trueValue));
                }
        }
    }

    @Override
    public final Object apply() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // The deletion is skipped for an empty iterable, so no statement is compiled. The
            // iterable is walked twice, once for hasNext and again inside joinIds, so it must be
            // re-iterable.
            case 1:
                {
                    UploadCoordinator owner = (UploadCoordinator) first;
                    Iterable iterable = (Iterable) second;
                    EventStore db = (EventStore) owner.eventStore;
                    db.getClass();
                    if (iterable.iterator().hasNext()) {
                        String sql = "DELETE FROM events WHERE _id in " + EventStore.joinIds(iterable);
                        db.getDatabase().compileStatement(sql).execute();
                    }
                    return null;
                }
            // Each map value must be an Integer, which is widened to long. For example, entry
            // "a"->3 records DropRecord(3L, "a", INVALID_PAYLOD) in metricsStore.
            default:
                {
                    UploadCoordinator owner = (UploadCoordinator) first;
                    Map map = (Map) second;
                    owner.getClass();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        long value = ((Integer) entry.getValue()).intValue();
                        DropReason status = DropReason.INVALID_PAYLOD;
                        String key = (String) entry.getKey();
                        EventStore target = (EventStore) owner.metricsStore;
                        target.getClass();
                        target.recordDrop(new DropRecord(value, key, status));
                    }
                    return null;
                }
        }
    }

    /**
     * Both handlers get the same consumer in order; if the first throws, the second never runs.
     */
    @Override
    public final void accept(HandlerInput consumer) {
        ValueHandler firstTask = (ValueHandler) this.first;
        ValueHandler secondTask = (ValueHandler) this.second;
        firstTask.accept(consumer);
        secondTask.accept(consumer);
    }
}
