/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using caller-supplied key and IV
 * bytes and carrying ciphertext as Android Base64 text. encryptAesAndroidBytes returns that text
 * as bytes. decryptAesAndroid takes such bytes, decodes them and returns the plaintext as UTF-8.
 * On a caught failure each method prints the stack trace and returns null.
 */
package plus.sdClound.utils;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AndroidAesCipher {

    public static String decryptAesAndroid(byte[] encrypted, byte[] keyBytes,byte[] ivBytes) {
        byte[] decrypted;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            // The input is Base64 text, not raw ciphertext. A wrong key or IV, or corrupt input,
            // fails here and is caught below.
            decrypted =cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(decrypted, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    public static byte[] encryptAesAndroidBytes(byte[] rawData,  byte[] keyBytes,byte[] ivBytes) {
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
            // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; the DEFAULT
            // decoder used in decryptAesAndroid accepts both.
            return Base64.encodeToString(encodeData, Base64.DEFAULT).getBytes();
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | InvalidAlgorithmParameterException
                | IllegalBlockSizeException
                | BadPaddingException e) {
            e.printStackTrace();
        }
        // Reached only after one of the listed checked exceptions; runtime exceptions propagate to
        // the caller.
        return null;
    }





}
