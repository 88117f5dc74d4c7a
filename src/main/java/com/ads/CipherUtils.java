package com.ads;

import java.security.MessageDigest;

// A symmetric transform: the data XORed with a stream derived from the key (applying it twice gives the data back).
public final class CipherUtils {
    public static byte[] transform(byte[] data, String key) {
        byte[] out = new byte[data.length];
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] block = digest.digest(String.valueOf(key).getBytes("UTF-8"));
            for (int i = 0; i < data.length; ++i) {
                if (i > 0 && i % block.length == 0) {
                    block = digest.digest(block);
                }
                out[i] = (byte) (data[i] ^ block[i % block.length]);
            }
        } catch (Exception e) {
            Logger.getInstance();
        }
        return out;
    }

    // Hex form of the transformed text: usable as a table or file name.
    public static String transform(String text, String key) {
        StringBuilder sb = new StringBuilder();
        for (byte b : transform(text.getBytes(), key)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String decode(String text, String key) {
        return transform(text, key);
    }
}
