/*
 * Stores strings in app-private files encrypted with EncryptUtil and reads them back. Both sides
 * use the same fixed key string, so readFileData recovers only what writeFileData wrote.
 */
package com.syrevex.qr.util;

import android.content.Context;

import com.syrevex.qr.vpn.EncryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static void writeFileData(Context context, String filename, String message) {
        try {
            // MODE_PRIVATE replaces any existing content. Errors are printed and swallowed, so the
            // caller gets no signal of failure.
            FileOutputStream fout = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fout.write(EncryptUtil.encrypt(message, "changeme"));
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFileData(Context context, String fileName) {
        // Stays empty if the file is missing or decryption fails, because exceptions are caught.
        String res = "";
        try (FileInputStream fin = context.openFileInput(fileName)) {
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            byte[] decrypt = EncryptUtil.decrypt(buffer, "changeme");
            res = new String(decrypt, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void CreateFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
    }
}
