/*
 * Computes an MD5 checksum of a file by memory-mapping it read-only and passing the mapped bytes
 * to a MessageDigest, then renders the 16-byte digest as 32 uppercase hex characters. A missing
 * file, or an I/O or algorithm failure, yields an empty string.
 */
package mdpd.com.mdpdapplication.view.update_app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *      Function: MD5 工具类.
 *
 */

public class Md5Util {
    /**
     * Each byte becomes two characters, high nibble first; the unsigned shift plus mask keeps
     * negative bytes in 0..15, e.g. (byte)0xAB gives 'A' then 'B'.
     */
    public static String bytes2Hex(byte[] array) {
        char[] chars = new char[array.length << 1];
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int index = 0;
        for (byte b : array) {
            chars[index++] = digits[(b >>> 4) & 0x0F];
            chars[index++] = digits[b & 0x0F];
        }
        return new String(chars);
    }

    public static String getFileMD5(File file) {
        if (!file.exists())return "";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            MappedByteBuffer byteBuffer = inputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            return bytes2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after a caught exception, so callers cannot tell a failure from a missing
        // file.
        return "";
    }
}
