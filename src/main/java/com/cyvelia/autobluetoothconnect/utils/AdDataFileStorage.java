/*
 * Keeps one string in a single file under the app's data directory. All three methods build the
 * path the same way, from dataDir, a slash and AppConstants.adDataFileName. Writing replaces the
 * whole file, reading returns its full text, and deleting removes the file when it is present.
 */
package com.cyvelia.autobluetoothconnect.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class AdDataFileStorage {

    /**
     * Replaces the whole file in the app data directory with adDataJson. An IOException is only
     * printed, so the caller gets no failure signal. The file is closed either way.
     */
    public static void writeAdData(Context context, String adDataJson) {
        try (FileWriter fileWriter = new FileWriter(context.getApplicationInfo().dataDir
                + "/"
                + AppConstants.adDataFileName)) {
            fileWriter.write(adDataJson);
            fileWriter.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the file is missing or unreadable, because
     * FileNotFoundException is an IOException and is caught below; the bytes are decoded with the
     * platform default charset.
     */
    public static String readAdData(Context context) {
        File file;
        String fileContent = "";
        try {
            file = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                byte[] buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);

                fileContent = new String(buffer);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    public static void deleteAdData(Context context){
        File file = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
        if(file.exists())
            file.delete();
    }

}
