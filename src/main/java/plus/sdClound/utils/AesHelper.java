/*
 * Converts bytes to lowercase hex, encrypts and decrypts strings with AES in CBC mode without
 * padding, and makes AES-128 keys either at random or from a seed. Encryption zero-fills the
 * plaintext to whole 16-byte blocks and passes the ciphertext to EncodeUtils for its text form.
 * Decryption reverses that through EncodeUtils.decode. Both key makers return their 16 key bytes
 * as 32 hex characters through toHexString.
 */
package plus.sdClound.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.util.Arrays;

/**
 * AES加解密
 */
public class AesHelper {

    /**
     * 自定义方法，将字节转换成为16进制显示
     */
    public static String toHexString(byte[] b) {
        // 创建一个StringBuffer，其中不应包含固定长度的字符序列
        StringBuffer buffer = new StringBuffer();
        // Integer.toHexString sign-extends a byte to an int, so a negative byte comes out as eight
        // digits: -1 gives "ffffffff", and substring(6) keeps "ff". Bytes 0 to 15 give one digit,
        // so 5 becomes "05". Every byte therefore adds exactly two characters.
        for (int i = 0; i < b.length; ++i) {
            // hexString将byte转成int，转换之后包含8个int位数字
            // 由于byte只有1个byte位，范围包含-128~127。如果是负数，则会出现 这里的位数大于2，所以取后两位。
            String hex = Integer.toHexString(b[i]);
            // 如果是8个int位
            if (hex.length() > 3) {
                buffer.append(hex.substring(6));
            } else if (hex.length() < 2) {
                // 补齐位数
                buffer.append("0" + hex);
            } else {
                buffer.append(hex);
            }
        }
        // String toString()根据此序列返回相同字符序列的字符串。
        return buffer.toString();
    }

    /**
     * 解密
     * @param data 需要解密的字符串
     * @param secretKey  密钥
     */
    public static String decryptAes(String data, String secretKey, String iv) throws Exception {
        // With NoPadding the decoded ciphertext length must be a multiple of 16, or doFinal
        // throws. The zero bytes that encryptAes appended are not stripped, so they come back as
        // part of the returned string.
        byte[] encryString = EncodeUtils.decode(data);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // Key and IV are the strings' bytes in the platform default charset. The key must give 16,
        // 24 or 32 bytes and the IV exactly 16, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        byte[] decryptBytes = cipher.doFinal(encryString);
        return new String(decryptBytes);
    }

    /**
     * 加密
     *
     * @param data 需要加密的字符串
     * @param secretKey 密钥
     */
    public static String encryptAes(String data, String secretKey, String iv) throws Exception {
        final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        final int blockSize = cipher.getBlockSize();
        byte[] dataBytes = data.getBytes();
        int plaintextLength = dataBytes.length;
        if (plaintextLength % blockSize != 0) {
            // Rounds up to the next whole block: 20 bytes with a 16-byte block become 20 + (16 -
            // 4) = 32. A length already divisible by 16, including 0, is kept as is.
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }
        // The new array starts zero-filled, so every byte after the copied data is zero.
        final byte[] plaintext = new byte[plaintextLength];
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
        final SecretKeySpec keyspec = new SecretKeySpec(secretKey.getBytes(), "AES");
        final IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        byte[] encrypted = cipher.doFinal(plaintext);
        return EncodeUtils.encode(encrypted);
    }

    /**
     * 随机生成密钥
     */
    public static String generateRandomKey(){
        try {
            KeyGenerator keyGen= KeyGenerator.getInstance("AES");
            keyGen.init(128);
            SecretKey secKey= keyGen.generateKey();
            return toHexString(secKey.getEncoded());
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            // An empty string is returned when no AES key generator is available.
            return "";
        }
    }

    /**
     * 根据用户输入的key种子生成密钥
     * @param keySeed key种子
     */
    public static String generateKeyFromSeed(String keySeed){
        try {
            // The seed bytes are hashed with SHA-256 and the first 16 bytes form the key; the result
            // has the same 32-hex-character form as generateRandomKey.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keySeed.getBytes());
            // The same seed always gives the same key.
            SecretKey secKey= new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            return toHexString(secKey.getEncoded());
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            return "";
        }
    }

}
