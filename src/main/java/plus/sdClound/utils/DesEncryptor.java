/*
 * Encrypts and decrypts with Triple DES (DESede) in CBC mode with PKCS5 padding, taking the key
 * and IV as the UTF-8 bytes of strings. encrypt returns Base64 text and encryptToBytes returns raw
 * cipher bytes; decrypt expects Base64 input and returns UTF-8 text, while decryptToBytes decodes
 * Base64 with Android's decoder and returns raw bytes. Every call builds its own key and Cipher,
 * so there is no shared state and no call order. Encrypt failures are rethrown as
 * RuntimeException, while decrypt failures are logged and give "" or an empty array.
 */
package plus.sdClound.utils;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {
    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String encrypt(String key, String iv, String data) {
        String send = "";

        try {
            // DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a shorter key
            // throws here, which becomes the RuntimeException below.
            DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey secretKey = factory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV must be exactly 8 bytes, the DESede block size, or init throws; the same IV
            // must be given to decrypt.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Uses the platform default charset, which is UTF-8 on Android, matching the UTF-8
            // decoding in decrypt. PKCS5 pads to the next multiple of 8, so 5 bytes give 8 cipher
            // bytes (12 Base64 chars), and 8 bytes give 16 (24 chars).
            byte[] encryptedBytes = cipher.doFinal(data.getBytes());

            // 使用 Java 8 的 Base64 类
            String byteContent = Base64.getEncoder().encodeToString(encryptedBytes);
            // The "" start value is never returned on failure, because the catch always throws.
            send = byteContent;
        } catch (Exception e) {
            e.printStackTrace();
            NoOpLogger.errorNoOp("3DES 加密错误：{}", e.getMessage());
            throw new RuntimeException("3DES 加密错误");
        }

        return send;
    }

    public static byte[] encryptToBytes(String key, String iv, byte[] data) {
        byte[] encryptedBytes = null;
        try {
            DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey secretKey = factory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Output is raw, not Base64, so it pairs with a decoder of raw bytes, not with decrypt
            // or decryptToBytes.
            encryptedBytes = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            NoOpLogger.errorNoOp("3DES 加密错误：{}", e.getMessage());
            throw new RuntimeException("3DES 加密错误");
        }

        return encryptedBytes;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String decrypt(String key, String iv, byte[] encryptedData) {
        // Stays "" on any failure: bad Base64, wrong key length, or a failed padding check.
        String back = "";
        try {
            DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey secretKey = factory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // The java.util basic decoder rejects line breaks and other non-alphabet characters,
            // and that failure also ends in "".
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData));

            back = new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            NoOpLogger.errorNoOp("3DES 解密错误：{}", e.getMessage());
        }
        return back;
    }
    /** The Base64 text of encrypt back to the plain text; "" when it does not decrypt. */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String decrypt(String key, String iv, String encryptedData) {
        return decrypt(key, iv, encryptedData.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decryptToBytes(String key, String iv, String encryptedData) {
        // An empty array, not null, is what callers get on failure.
        byte[] decryptedBytes = new byte[0];
        try {
            DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey secretKey = factory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // android.util.Base64.DEFAULT skips line breaks, so it accepts wrapped Base64 that the
            // java.util decoder in decrypt would reject.
            decryptedBytes = cipher.doFinal(android.util.Base64.decode(encryptedData, android.util.Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            NoOpLogger.errorNoOp("3DES 解密错误：{}", e.getMessage());
        }
        return decryptedBytes;
    }
}
