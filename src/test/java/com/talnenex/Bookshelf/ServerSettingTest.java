/*
 * Checks catalog caching against the test server. The first read stores the catalog file and saves
 * the quoted MD5 of the file's bytes as its ETag. A second read sends that ETag back and gets 304,
 * which leaves the file untouched but still moves the stored access date forward.
 */
package com.talnenex.Bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnenex.Bookshelf.activity.LoginSteps;

import app.catalog.CacheOption;
import app.catalog.CachedLibraryReader;
import app.catalog.PersistentDetails;

import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {
    /**
     * Reads the flag under the reader's monitor so the test thread sees the value the background
     * thread last wrote.
     */
    private static boolean done(CachedLibraryReader reader) {
        synchronized (reader) {
            return !reader.reading;
        }
    }

    @Test
    public void theAppReadsTheCatalogTheServerComputedThenGetsA304() throws Exception {
        StubServer.start();
        LoginSteps.logIn("reader", "reader-pass");
        LoginSteps.component().libraryProvider.get();
        CachedLibraryReader reader = (CachedLibraryReader) LoginSteps.component().libraryReaderProvider.get();
        PersistentDetails details = (PersistentDetails) reader.preferences;

        reader.read(CacheOption.ALLOW);
        Ui.waitUntil(() -> done(reader));
        byte[] catalog = Files.readAllBytes(reader.libraryFile.toPath());
        // Hex digest padded to 32 digits, because BigInteger drops leading zeros. For example, a
        // digest whose first byte is 0x0a would otherwise print without its leading 0.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(catalog)));
        assertTrue(new String(catalog, "UTF-8").contains("\"sku\""));
        assertEquals("\"" + md5 + "\"", details.preferences.getString(PersistentDetails.ETAG_KEY, null));

        // With the ETag sent back the server answers 304, and the stored file is kept as it is.
        reader.libraryFile.setLastModified(1000000000L);
        long before = details.preferences.getLong(PersistentDetails.ACCESS_DATE_KEY, 0);
        // A short pause so the access date written by the second read can be strictly greater than
        // the one read here.
        Thread.sleep(5);
        reader.read(CacheOption.ALLOW);
        Ui.waitUntil(() -> done(reader));
        assertEquals(1000000000L, reader.libraryFile.lastModified());
        assertTrue(details.preferences.getLong(PersistentDetails.ACCESS_DATE_KEY, 0) > before);
    }
}
