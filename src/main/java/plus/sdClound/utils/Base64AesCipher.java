/*
 * Does the same AES in CBC mode with PKCS5 padding, but encodes ciphertext with java.util.Base64,
 * which is why each method requires API 26. Decryption decodes Base64 bytes, decrypts them and
 * returns UTF-8 text. Encryption returns the Base64 text either as bytes or as a String. On
 * failure, decryption logs through Logger and returns null, the byte encryptor returns null, and
 * the String encryptor returns an empty string.
 */
package plus.sdClound.utils;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Base64AesCipher {

    @RequiresApi (api = Build.VERSION_CODES.O)
    public static String decryptAesBase64(byte[] encrypted,byte[] keyBytes,byte[] ivBytes) {
        byte[] decrypted;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            // The basic decoder rejects line breaks with an IllegalArgumentException, which is
            // caught below. Text from Android's Base64.DEFAULT encoding, which contains newlines,
            // therefore does not decode here.
            decrypted =cipher.doFinal(Base64.getDecoder().decode(encrypted));
            return new String(decrypted, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            // Logger.error writes only in debug mode; printStackTrace above runs in every mode.
            Logger.error("decryptAesToByteString Exception=="+ex.toString());
            return null;
        }
    }


    @RequiresApi (api = Build.VERSION_CODES.O)
    public static byte[] encryptAesBase64Bytes(byte[] rawData,  byte[] keyBytes,byte[] ivBytes) {
        //加密模式
        int mode = Cipher.ENCRYPT_MODE;
        Cipher cipher = null;
        //加密后的数据
        byte[] encodeData = null;
        try {
            //1.创建Cipher
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //2.加载密钥和IV
            Key key = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(mode, key,iv);
            encodeData = cipher.doFinal(rawData);
            // The basic encoder emits no line breaks, and the text is turned into bytes in the
            // default charset.
            return Base64.getEncoder().encodeToString(encodeData).getBytes();
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | InvalidAlgorithmParameterException
                | IllegalBlockSizeException
                | BadPaddingException e) {
            e.printStackTrace();
        }
        // Reached only after one of the listed checked exceptions; runtime exceptions propagate.
        return null;
    }

    @RequiresApi (api = Build.VERSION_CODES.O)
    public static String encryptAesBase64(byte[] rawData,  byte[] keyBytes,byte[] ivBytes) {
        //加密模式
        int mode = Cipher.ENCRYPT_MODE;
        Cipher cipher = null;
        //加密后的数据
        byte[] encodeData = null;
        try {
            //1.创建Cipher
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //2.加载密钥和IV
            Key key = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(mode, key,iv);
            encodeData = cipher.doFinal(rawData);
            return Base64.getEncoder().encodeToString(encodeData);
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | InvalidAlgorithmParameterException
                | IllegalBlockSizeException
                | BadPaddingException e) {
            e.printStackTrace();
        }
        // A successful call never returns an empty string, because PKCS5 padding turns even empty
        // input into one 16-byte block. An empty result therefore always means failure.
        return "";
    }
}
