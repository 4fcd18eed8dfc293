package plus.sdClound.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of text as lower-case hex.
 */
public class HashUtils {

    /** MD5 of the UTF-8 text. */
    public static String md5(String text) {
        return digest("MD5", text);
    }

    /** MD5 of the text that names a file (its name, time and size joined), used as its backup key. */
    public static String getFileMd5(String text) {
        return md5(text);
    }

    /** SHA-256 of the UTF-8 text (request signatures). */
    public static String hash(String text) {
        return digest("SHA-256", text);
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String digest(String algorithm, String text) {
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
