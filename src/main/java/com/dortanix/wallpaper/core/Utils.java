package com.dortanix.wallpaper.core;

import java.io.File;
import java.io.IOException;

public class Utils {

    /**
     * Creates the file, and the folders above it, when missing.
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
