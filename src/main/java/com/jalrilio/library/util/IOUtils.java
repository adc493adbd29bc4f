package com.jalrilio.library.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * Creates the directory with any missing parents and returns it.
     */
    public static File mkFileWithDirs(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Copies until the input ends; neither stream is closed.
     */
    public static void writeInputStreamToOutputStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        out.flush();
    }

    /**
     * Reads the whole stream and closes it. A read error gives the bytes read so far.
     */
    public static byte[] streamToByte(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeInputStreamToOutputStream(in, out);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
