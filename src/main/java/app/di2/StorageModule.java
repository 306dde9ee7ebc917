/*
 * Dagger module for on-device book storage. It places the archive directory under the files
 * directory and the extract directory under the cache directory, and builds the archive hash store
 * over SharedPreferences. It also builds the ArchiveDownloadManager given those directories, the
 * cover image service on the disk-cached client, and an unscoped PageSpreads.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiClient;
import app.archive.ArchiveHashManager;
import app.ebook.ArchiveDownloadManager;
import app.ebook.BookBytesHandler;
import app.ebook.PageSpreads;

import auth.HttpClient;

import com.talnenex.Bookshelf.R;

import dagger.Provides;

import java.io.File;
import java.util.concurrent.Executors;

import javax.inject.Named;
import javax.inject.Singleton;

public final class StorageModule {
    @Provides
    @Singleton
    @Named("archiveDirectory")
    public final File provideArchiveDirectory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new File(context.getFilesDir(), "archives");
    }

    @Provides
    @Singleton
    public final ArchiveHashManager provideArchiveHashStore(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        return new ArchiveHashManager(preferences);
    }

    @Provides
    @Singleton
    public final ArchiveDownloadManager provideArchiveManager(@Named("authenticated") HttpClient client, ApiClient requestFactory, @Named("archiveDirectory") File archiveDirectory, @Named("extractDirectory") File extractDirectory) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(requestFactory, "requestFactory");
        Intrinsics.checkNotNullParameter(archiveDirectory, "archiveDirectory");
        Intrinsics.checkNotNullParameter(extractDirectory, "extractDirectory");
        // Both factories target the same archive directory; id 0 names archives by sku and id 1 by
        // "ebook-" plus bookId, and the manager receives them in that order.
        ArchiveFileFactory bookArchiveFactory = new ArchiveFileFactory(archiveDirectory, 0);
        ArchiveFileFactory ebookArchiveFactory = new ArchiveFileFactory(archiveDirectory, 1);

        // A new single-thread executor per call, so the manager's tasks run one at a time in
        // submission order.
        return new ArchiveDownloadManager(client, requestFactory, Executors.newSingleThreadExecutor(), bookArchiveFactory, ebookArchiveFactory, extractDirectory);
    }

    @Provides
    @Singleton
    public final BookBytesHandler provideCoverImageService(@Named("cache") HttpClient client, ApiClient requestFactory, Context context) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(requestFactory, "requestFactory");
        Intrinsics.checkNotNullParameter(context, "context");
        // The cover size comes from the cover_image_size string resource and is passed to the
        // service unchanged.
        String coverSize = context.getString(R.string.cover_image_size);
        Intrinsics.checkNotNullExpressionValue(coverSize, "context.getString(R.string.cover_image_size)");
        return new BookBytesHandler(client, requestFactory, coverSize);
    }

    @Provides
    @Singleton
    @Named("extractDirectory")
    public final File provideExtractDirectory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new File(context.getCacheDir(), "extracted");
    }

    /**
     * Unscoped, so each injection gets a new PageSpreads.
     */
    @Provides
    public final PageSpreads provideCoverImageCache() {
        return new PageSpreads();
    }

    public StorageModule() {}
}
