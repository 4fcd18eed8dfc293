/*
 * Round-trips the CID through three ciphers. DesEncryptor uses the user key's first 24 characters
 * as key and first 8 as IV. RsaCrypto uses a newly generated key pair passed as Base64 strings,
 * and Base64AesCipher uses a 24-byte key with a 16-byte IV. Each test checks that the ciphertext
 * differs from the CID and decrypts back to it.
 */
package plus.sdClound.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Base64;

import org.junit.Test;

/** The CID encryption that the download and safe-room jobs rest on. */
public class CidCryptoTest {

    private static final String USER_KEY = "0123456789abcdefghijklmnopqrstuv";
    private static final String CID = "QmYwAPJzv5CZsnA625s3Xf2nemtYgPpHdWEz79ojWnPbdG";

    @Test
    public void fileCidRoundTripsThroughTripleDes() {
        String key = USER_KEY.substring(0, 24);
        String iv = USER_KEY.substring(0, 8);
        String encrypted = DesEncryptor.encrypt(key, iv, CID);
        assertNotEquals(CID, encrypted);
        assertEquals(CID, DesEncryptor.decrypt(key, iv, encrypted.getBytes(StandardCharsets.UTF_8)));
        // With the wrong 24-character key, decrypt returns an empty string rather than throwing.
        assertEquals("", DesEncryptor.decrypt("another-key-of-24-chars!", iv, encrypted.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void safeRoomCidRoundTripsThroughTheUsersRsaKeys() throws Exception {
        KeyPair pair = RsaCrypto.generateKeyPair(RsaCrypto.KEY_SIZE);
        // The keys are passed as Base64 of getEncoded, which is X.509 for the public key and
        // PKCS#8 for the private key.
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        String encrypted = RsaCrypto.encryptBase64Public(CID, publicKey);
        assertNotEquals(CID, encrypted);
        assertEquals(CID, RsaCrypto.decryptBase64Private(encrypted, privateKey));
    }

    @Test
    public void safeRoomCidRoundTripsThroughAes() {
        byte[] key = USER_KEY.substring(0, 24).getBytes(StandardCharsets.UTF_8);
        // AES needs a 16-byte IV, so this test takes 16 characters where the 3DES test took 8. The
        // 24-byte key is an AES-192 key.
        byte[] iv = USER_KEY.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        String encrypted = Base64AesCipher.encryptAesBase64(CID.getBytes(StandardCharsets.UTF_8), key, iv);
        assertNotEquals(CID, encrypted);
        assertEquals(CID, Base64AesCipher.decryptAesBase64(encrypted.getBytes(StandardCharsets.UTF_8), key, iv));
    }
}
