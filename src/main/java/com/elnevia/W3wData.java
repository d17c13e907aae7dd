/*
 * Copies the bundled data archive from the app assets into the app's files directory. An MD5
 * digest of the archive, kept in shared preferences, lets later calls skip the copy when the same
 * archive was already unpacked. On a fresh copy the asset is read twice: once for the digest, then
 * again to extract it.
 */
package com.elnevia;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class W3wData {

    /**
     * Lookup table for md5, where index n gives the lowercase hex character for the nibble value
     * n.
     */
    private static char[] hexDigits = "0123456789abcdef".toCharArray();

    private static String w3wSDKsharedPrefferencesName = "w3wSDKsharedPrefferencesName";
    private static String w3wSDKdataChecksum = "w3wSDKdataChecksum";

    /**
     * Returns the files directory plus "/w3w-data/", built by hand, so that path holds the data
     * only if the archive's entries sit under a top-level w3w-data folder; any IOException leaves
     * the result null.
     */
    static String unzipW3wDataFiles(@NonNull Context context) {

        String data_dir = null;
        byte[] buffer = new byte[1024];

        try {
            String zipfilepath = context.getFilesDir().getAbsolutePath();
            InputStream data_dot_zip_inputstream = context.getAssets().open("w3w-data.zip");
            SharedPreferences sp = context.getSharedPreferences(w3wSDKsharedPrefferencesName, 0);

            String storedW3wDataChecksum = sp.getString(w3wSDKdataChecksum, "");
            String currentW3wDataChecksum = md5(data_dot_zip_inputstream);
            data_dot_zip_inputstream.close();

            // Only a mismatch between the stored digest and the one just computed from the asset
            // leads to extraction.
            if(storedW3wDataChecksum.equals(currentW3wDataChecksum)) {
                data_dir = zipfilepath + "/" + "w3w-data" + "/";

            } else {
                // md5 consumed the first stream, which was then closed, so the asset is opened
                // again to extract it from the start.
                data_dot_zip_inputstream = context.getAssets().open("w3w-data.zip");

                ZipInputStream zis = new ZipInputStream(data_dot_zip_inputstream);
                ZipEntry ze = zis.getNextEntry();

                while (ze != null) {
                    // Directory entries are skipped; the parent folders of each file are created
                    // from its path instead.
                    if (ze.isDirectory()) {
                        ze = zis.getNextEntry();
                        continue;
                    }

                    File newFile = new File(zipfilepath + File.separator + ze.toString());
                    new File(newFile.getParent()).mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        int len;
                        // The 1024-byte chunks run until read returns -1 at the end of the current
                        // entry, not of the whole archive.
                        while ((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    ze = zis.getNextEntry();
                }

                zis.closeEntry();
                zis.close();

                // The digest is saved only after every entry was written, so an IOException
                // mid-extraction leaves the old value and extraction is retried on the next call.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(w3wSDKdataChecksum, currentW3wDataChecksum);
                editor.commit();

                //Return path of the unzipped file.
                data_dir = zipfilepath + "/" + "w3w-data" + "/";

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data_dir;
    }

    /**
     * Returns a lowercase hex digest, 32 characters for MD5's 16 bytes. The stream is read to its
     * end but not closed here; a read error is thrown.
     */
    static String  md5(InputStream is) throws IOException {
        String ret = "";
        try {
            byte[] buffer = new byte[4096];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            int read;
            while ((read = is.read(buffer)) != -1)
                messageDigest.update(buffer, 0, read);

            byte[] digest = messageDigest.digest();

            StringBuilder hash = new StringBuilder(32);
            for (byte b : digest) {
                // Example: byte 0xA5 is negative in Java, but & 0xf masks off the sign-extended
                // bits, giving index 10 ('a') and then index 5 ('5').
                hash.append(hexDigits[(b >> 4) & 0xf]);
                hash.append(hexDigits[b & 0xf]);
            }
            ret = hash.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return ret;
    }
}
