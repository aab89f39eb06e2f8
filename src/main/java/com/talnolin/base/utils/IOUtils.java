package com.talnolin.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * Copies everything from in to out, then closes both.
     */
    public static void in2out(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Opens the file for writing, creating its parent directories first.
     */
    public static FileOutputStream createFileOutputStream(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(file);
    }
}
