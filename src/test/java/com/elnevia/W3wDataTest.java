/*
 * Checks that W3wData.unzipW3wDataFiles unpacks its asset into a w3w-data folder under the app's
 * files directory. A second call with an unchanged stored checksum leaves the unpacked files
 * alone. When the checksum saved in shared preferences differs, the next call unpacks again and
 * stores a new 32-character checksum.
 */
package com.elnevia;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class W3wDataTest {

    @Test
    public void theAssetIsUnpackedOncePerChecksum() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String dir = W3wData.unzipW3wDataFiles(context);
        File languages = new File(dir, "languages");
        assertEquals(new File(context.getFilesDir(), "w3w-data").getCanonicalPath(), new File(dir).getCanonicalPath());
        assertTrue(new String(Files.readAllBytes(languages.toPath()), "UTF-8").startsWith("en\n"));

        // Marking the unpacked file lets the test see whether the next call unpacks again: if it
        // did, the text would go back to the asset's and no longer read "changed".
        try (FileWriter writer = new FileWriter(languages)) {
            writer.write("changed");
        }
        assertEquals(dir, W3wData.unzipW3wDataFiles(context));
        assertEquals("changed", new String(Files.readAllBytes(languages.toPath()), "UTF-8"));

        SharedPreferences prefs = context.getSharedPreferences("w3wSDKsharedPrefferencesName", 0);
        // A checksum that cannot match forces the next call to unpack again. commit() writes at
        // once, so the value is in place before that call reads it.
        prefs.edit().putString("w3wSDKdataChecksum", "stale").commit();
        W3wData.unzipW3wDataFiles(context);
        assertTrue(new String(Files.readAllBytes(languages.toPath()), "UTF-8").startsWith("en\n"));
        assertNotEquals("stale", prefs.getString("w3wSDKdataChecksum", ""));
        // The stored checksum is expected to be replaced by one exactly 32 characters long.
        assertEquals(32, prefs.getString("w3wSDKdataChecksum", "").length());
    }
}
