/*
 * Encrypts and decrypts data with RSA using ECB mode and PKCS#1 v1.5 padding. Keys arrive either
 * as Base64 strings or as raw bytes: PKCS#8 for private keys and X.509 for public keys. The block
 * methods run a single Cipher.doFinal. The split methods cut plaintext into 117-byte chunks,
 * encrypt each chunk, and join the results with the "#PART#" marker bytes; the matching decrypt
 * methods scan for that marker and decrypt each piece in turn. The Base64 string wrappers decode
 * their inputs, call the byte methods, and return either a newline-free Base64 string or the
 * plaintext. Nothing is shared between calls except the constants, and output from one key's split
 * encryption must be reversed by the other key's split decryption.
 */
package plus.sdClound.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * 类名称: RSA加/解密 <br/>
 */
public class RsaCrypto {

    /**
     * 算法
     */
    public final static String ALGORITHM = "RSA";

    /**
     * 算法/模式/填充
     */
    public final static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 密钥长度512,768,1024,2048
     */
    public final static int KEY_SIZE = 1024;

    /**
     * 分段加密时 每段加的最大数据 117
     */
    public final static int ENCRYPT_BLOCK_SIZE = KEY_SIZE / 8 - 11;
    /**
     * 分段标识
     */
    public final static byte[] SPLIT_MARKER = ("#PART#").getBytes();
    /**
     * 私钥解密<br/>
     * 参数二为key时使用BASE64解码
     *
     * @param encryptedData
     *            BASE64编码的加密后数据
     * @param keyData
     *            BASE64编码的密钥(转换后为PKCS8格式)
     * @return 数据
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static String decryptBase64Private(String encryptedData, String keyData) throws Exception {
        // Decodes both arguments with Base64.DEFAULT and decrypts the whole ciphertext as one RSA
        // block. It then builds the String with the platform default charset, which matches the
        // getBytes() used by the encrypt wrappers. Output of encryptBase64PublicSplit with more
        // than one block would exceed one modulus length and fail here, so it belongs in
        // decryptBase64PrivateSplit.
        return new String(decryptPrivateBlock(Base64.decode(encryptedData, Base64.DEFAULT), Base64.decode(keyData, Base64.DEFAULT)));
    }

    /**
     * 私钥解密<br/>
     * 参数为密钥的byte[]
     *
     * @param encryptedData
     *            加密后的数据
     * @param keyBytes
     *            密钥(转换后为PKCS8格式)
     * @return 数据
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static byte[] decryptPrivateBlock(byte[] encryptedData, byte[] keyBytes) throws Exception {
        byte[] data = null;
        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        // A new KeyFactory and Cipher are built on every call, so the method keeps no state
        // between calls; the split methods pay this key-parsing cost once per block.
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        // Throws InvalidKeySpecException when keyBytes is not a PKCS#8 RSA private key, for
        // example when an X.509 public key is passed by mistake.
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // doFinal accepts at most one modulus-length block (128 bytes for a 1024-bit key) and
        // strips the PKCS#1 padding. A wrong key or an altered block typically surfaces as
        // BadPaddingException.
        data = cipher.doFinal(encryptedData);
        return data;
    }


    /**
     * 私钥解密<br/>
     * 参数二为key时使用BASE64解码
     *
     * @param encryptedData
     *            BASE64编码的加密后数据
     * @param keyData
     *            BASE64编码的密钥(转换后为PKCS8格式)
     * @return 数据
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static String decryptBase64PrivateSplit(String encryptedData, String keyData) throws Exception {
        // Same decoding as decryptBase64Private, but it routes through the marker-aware split
        // decryption, so several joined blocks from encryptBase64PublicSplit can be reversed.
        return new String(decryptPrivateSplit(Base64.decode(encryptedData, Base64.DEFAULT), Base64.decode(keyData, Base64.DEFAULT)));
    }

    /**
     * 私钥分段解密<br/>
     * 公钥分段加密时使用
     *
     * @param encryptedData
     *            加密后的数据
     * @param keyBytes
     *            密钥(转换后为PKCS8格式)
     * @return 数据
     *
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static byte[] decryptPrivateSplit(byte[] encryptedData, byte[] keyBytes) throws Exception {
        byte[] data = null;
        // 少于等于0 分段标识为空
        if (SPLIT_MARKER.length <= 0) {
            // The marker is the six bytes of "#PART#", so this branch is reached only if the
            // constant is changed to empty; the whole input is then treated as one block.
            return decryptPrivateBlock(encryptedData, keyBytes);
        }
        // An empty input skips the scan loop and yields an empty array without any cipher call.
        int allLen = encryptedData.length;

        // 多余一段分段处理
        List<Byte> byteList = new ArrayList<Byte>(1024);

        byte[] tempBuffer = null;
        // begin is the first byte of the segment not yet decrypted; it jumps past each marker that
        // is found.
        int begin = 0;
        // The index is advanced by hand after each decrypted segment, so marker bytes are never
        // examined again as data.
        for (int i = 0; i < allLen; i++) {
            byte item = encryptedData[i];
            boolean isSplitMarker = false;
            // The last byte is checked before any marker test, so the final segment from begin to
            // the end is always decrypted here. Trace for three 128-byte blocks joined by markers
            // (396 bytes): markers are found at 128 and 262, and at i=395 bytes 268..395 are
            // decrypted.
            if (i == (allLen - 1)) {
                // 最后一个item时
                // 拷贝出一部分数据
                tempBuffer = new byte[(allLen - begin)];
                System.arraycopy(encryptedData, begin, tempBuffer, 0, tempBuffer.length);
                // 解密
                data = decryptPrivateBlock(tempBuffer, keyBytes);
                // 加入到返回数据中
                for (byte itemByte : data) {
                    byteList.add(itemByte);
                }
                // 移动位置
                begin = i + SPLIT_MARKER.length;
                // begin becomes 401 and i becomes 400, so the loop's increment pushes i past
                // allLen and ends the scan.
                i = begin - 1;
                continue;
            }
            // A candidate marker starts at a byte equal to the first marker byte; the rest of the
            // marker is compared below.
            if (item == SPLIT_MARKER[0]) {
                // 每位相等才算 分段标识
                isSplitMarker = false;
                // With a one-byte marker, the first byte alone is the whole marker.
                if (SPLIT_MARKER.length == 1) {
                    // 直接结束 找到相同的一段了
                    isSplitMarker = true;
                } else {
                    // 判断是一个不是最后位
                    if ((i + SPLIT_MARKER.length) < allLen) {
                        // Compares marker bytes 1..5 with the bytes that follow. The guard above
                        // needs i + 6 < allLen, so a match is only accepted when at least one byte
                        // comes after the full marker. The loop stops at the first mismatch, or
                        // sets the flag at the final marker byte.
                        for (int j = 1; j < SPLIT_MARKER.length; j++) {
                            // 判断 分段标识
                            if (SPLIT_MARKER[j] != encryptedData[i + j]) {
                                // 每位相等才算 分段标识
                                isSplitMarker = false;
                                break;
                            }
                            if (j == (SPLIT_MARKER.length - 1)) {
                                // 找到了分段标识
                                isSplitMarker = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Decrypts the segment begin..i-1 that precedes the marker. In the trace, the hit at
            // i=128 decrypts bytes 0..127, begin becomes 134, and i becomes 133, so the next
            // iteration resumes at byte 134.
            if (isSplitMarker) {
                // 拷贝出一部分数据
                tempBuffer = new byte[(i - begin)];
                System.arraycopy(encryptedData, begin, tempBuffer, 0, tempBuffer.length);
                // 解密
                data = decryptPrivateBlock(tempBuffer, keyBytes);
                // 加入到返回数据中
                for (byte itemByte : data) {
                    byteList.add(itemByte);
                }

                // 移动位置
                begin = i + SPLIT_MARKER.length;
                i = begin - 1;
            }
        }
        // Unboxes the collected Byte list into a primitive array; the list's 1024 capacity is only
        // a starting size.
        data = new byte[byteList.size()];
        int index = 0;
        for (byte item : byteList) {
            data[index] = item;
            index++;
        }

        return data;
    }

    /**
     * 公钥解密<br/>
     * 参数二为key时使用BASE64解码
     *
     * @param encryptedData
     *            BASE64编码的加密后数据
     * @param keyData
     *            BASE64编码的密钥(转换后为X509格式)
     * @return 数据
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static String decryptBase64Public(String encryptedData, String keyData) throws Exception {
        // Public-key counterpart of decryptBase64Private; it reverses single-block output from
        // encryptBase64Private.
        return new String(decryptPublicBlock(Base64.decode(encryptedData, Base64.DEFAULT), Base64.decode(keyData, Base64.DEFAULT)));
    }

    /**
     * 公钥解密<br/>
     * 参数为密钥的byte[]
     *
     * @param encryptedData
     *            加密后的数据
     * @param keyBytes
     *            密钥(转换后为X509格式)
     * @return 数据
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static byte[] decryptPublicBlock(byte[] encryptedData, byte[] keyBytes) throws Exception {
        byte[] data = null;
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        // generatePublic expects an X.509 SubjectPublicKeyInfo encoding; a PKCS#8 private key here
        // throws InvalidKeySpecException.
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Decrypting with the public key reverses encryption done with the matching private key in
        // encryptPrivateBlock.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        data = cipher.doFinal(encryptedData);
        return data;
    }

    /**
     * 公钥解密<br/>
     * 参数二为key时使用BASE64解码
     *
     * @param encryptedData
     *            BASE64编码的加密后数据
     * @param keyData
     *            BASE64编码的密钥(转换后为X509格式)
     * @return 数据
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static String decryptBase64PublicSplit(String encryptedData, String keyData) throws Exception {
        // Reverses encryptBase64PrivateSplit by decoding both strings and splitting the ciphertext
        // on the marker.
        return new String(decryptPublicSplit(Base64.decode(encryptedData, Base64.DEFAULT), Base64.decode(keyData, Base64.DEFAULT)));
    }

    /**
     * 公钥分段解密<br/>
     * 私钥分段加密时使用
     *
     * @param encryptedData
     *            加密后的数据
     * @param keyBytes
     *            密钥(转换后为X509格式)
     * @return 数据
     *
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static byte[] decryptPublicSplit(byte[] encryptedData, byte[] keyBytes) throws Exception {
        byte[] data = null;
        // 少于等于0 分段标识为空
        if (SPLIT_MARKER.length <= 0) {
            // From here the scan is identical to decryptPrivateSplit except that each segment goes
            // to decryptPublicBlock; changes to marker handling need to be made in both loops.
            return decryptPublicBlock(encryptedData, keyBytes);
        }
        // Empty input again returns an empty array without decrypting.
        int allLen = encryptedData.length;
        // 多余一段分段处理
        List<Byte> byteList = new ArrayList<Byte>(1024);

        byte[] tempBuffer = null;
        int begin = 0;
        for (int i = 0; i < allLen; i++) {
            byte item = encryptedData[i];
            boolean isSplitMarker = false;
            if (i == (allLen - 1)) {
                // 最后一个item时
                // 拷贝出一部分数据
                tempBuffer = new byte[(allLen - begin)];
                System.arraycopy(encryptedData, begin, tempBuffer, 0, tempBuffer.length);
                // 解密
                data = decryptPublicBlock(tempBuffer, keyBytes);
                // 加入到返回数据中
                for (byte itemByte : data) {
                    byteList.add(itemByte);
                }
                // 移动位置
                begin = i + SPLIT_MARKER.length;
                i = begin - 1;
                continue;
            }
            if (item == SPLIT_MARKER[0]) {
                // 每位相等才算 分段标识
                isSplitMarker = false;
                if (SPLIT_MARKER.length == 1) {
                    // 直接结束 找到相同的一段了
                    isSplitMarker = true;
                } else {
                    // 判断是一个不是最后位
                    if ((i + SPLIT_MARKER.length) < allLen) {
                        for (int j = 1; j < SPLIT_MARKER.length; j++) {
                            // 判断 分段标识
                            if (SPLIT_MARKER[j] != encryptedData[i + j]) {
                                // 每位相等才算 分段标识
                                isSplitMarker = false;
                                break;
                            }
                            if (j == (SPLIT_MARKER.length - 1)) {
                                // 找到了分段标识
                                isSplitMarker = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (isSplitMarker) {
                // 拷贝出一部分数据
                tempBuffer = new byte[(i - begin)];
                System.arraycopy(encryptedData, begin, tempBuffer, 0, tempBuffer.length);
                // 解密
                data = decryptPublicBlock(tempBuffer, keyBytes);
                // 加入到返回数据中
                for (byte itemByte : data) {
                    byteList.add(itemByte);
                }

                // 移动位置
                begin = i + SPLIT_MARKER.length;
                i = begin - 1;
            }
        }
        data = new byte[byteList.size()];
        int index = 0;
        for (byte item : byteList) {
            data[index] = item;
            index++;
        }

        return data;
    }

    /**
     * 返回Java端使用的加密结果<br/>
     * 为<em>移除换行符</em>的BASE64编码的字符串
     *
     * @param encryptStr
     *            加密数据
     * @param keyData
     *            BASE64编码的key
     * @return java端使用的加密结果
     *
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static String encryptBase64Private(String encryptStr, String keyData) throws Exception {
        // Base64.DEFAULT wraps its output with newline characters, and removing "\n" yields a
        // single-line string; decoding with Base64.DEFAULT still accepts that string. Plaintext
        // bytes come from getBytes() in the platform default charset.
        return new String(Base64.encode(encryptPrivateBlock(encryptStr.getBytes(), Base64.decode(keyData, Base64.DEFAULT)), Base64.DEFAULT)).replace("\n", "").replace("\\", "");
    }

    /**
     * 加密<br/>
     * 通过私钥加密<br/>
     * 加密块大小不能超过117(在KEY_SIZE=1024时)
     *
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static byte[] encryptPrivateBlock(byte[] content, byte[] keyBytes) throws Exception {
        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        // The private key is parsed from PKCS#8 bytes on every call, just as in the decrypt
        // methods.
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Only the matching public key, through decryptPublicBlock, can recover this output.
        // content longer than 117 bytes at 1024 bits makes doFinal throw, which is why
        // encryptPrivateSplit exists.
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        // 对数据加密
        return cipher.doFinal(content);
    }

    /**
     * 返回Java端使用的加密结果<br/>
     * 为<em>移除换行符</em>的BASE64编码的字符串
     *
     * @param encryptStr
     *            加密数据
     * @param keyData
     *            BASE64编码的key
     * @return java端使用的加密结果
     *
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static String encryptBase64PrivateSplit(String encryptStr, String keyData) throws Exception {
        // Same as encryptBase64Private but uses split encryption, so longer strings work; the
        // joined blocks and markers are Base64-encoded as one array.
        return new String(Base64.encode(encryptPrivateSplit(encryptStr.getBytes(), Base64.decode(keyData, Base64.DEFAULT)), Base64.DEFAULT)).replace("\n", "").replace("\\", "");
    }

    /**
     * 加密<br/>
     * 通过私钥分段加密<br/>
     * 这样所有的加密结果就只能通过 公钥分段解密<br/>
     * 此操作可以达到类似数字签名的功能
     * 
     * 同时也可以解决当原始数据较大时，加密就会失败的问题。
     *
     * @param content
     *            加密的数据
     * @param keyBytes
     *            密钥
     * @return 加密结果
     *
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static byte[] encryptPrivateSplit(byte[] content, byte[] keyBytes) throws Exception {

        int allLen = content.length;
        // ENCRYPT_BLOCK_SIZE is 1024/8 − 11 = 117, the PKCS#1 limit for a 1024-bit modulus. It
        // comes from KEY_SIZE, not from the key supplied. Input up to that size becomes one
        // 128-byte block with no marker, which decryptPublicSplit still handles through its
        // last-byte branch.
        if (allLen <= ENCRYPT_BLOCK_SIZE) {
            // 小于一段加密块大小时 一次性加密
            return encryptPrivateBlock(content, keyBytes);
        }

        // Collects output bytes; the capacity of 2048 is only a starting size.
        List<Byte> byteList = new ArrayList<Byte>(2048);

        byte[] tempBuffer;
        // data is the plaintext chunk being filled; countId is the write position within it and
        // blockCount counts finished chunks.
        byte[] data = new byte[ENCRYPT_BLOCK_SIZE];
        for (int i = 0, countId = 0, blockCount = 0; i < allLen; i++) {
            // 每块加密数据长度
            data[countId] = content[i];
            countId++;

            // 分段加密
            if (countId == ENCRYPT_BLOCK_SIZE || (i == (allLen - 1))) {
                // Resets the write position so the next chunk fills its new buffer from the start.
                countId = 0;
                // 分段计数
                blockCount++;
                // Markers go only between blocks, never before the first one, matching the decrypt
                // scan that treats bytes before the first marker as block one.
                if (blockCount != 1) {
                    // 为多余一次才追加
                    for (byte item : SPLIT_MARKER) {
                        // 加入分段标识
                        byteList.add(item);
                    }
                }
                // 将加密数据放入
                tempBuffer = encryptPrivateBlock(data, keyBytes);
                // Each chunk, whatever its length, adds one modulus-length ciphertext (128 bytes
                // at 1024 bits).
                for (byte item : tempBuffer) {
                    // 加入加密数据
                    byteList.add(item);
                }

                // The next buffer is sized to the bytes that remain, capped at 117, so the final
                // chunk is exactly the tail and no zero filler is encrypted. Trace for 300 bytes:
                // chunks of 117, 117 and 66 give 128+6+128+6+128 = 396 output bytes.
                if (i == (allLen - 1)) {
                    // 结束
                    data = null;
                } else {
                    // 重新设置
                    data = new byte[Math.min(ENCRYPT_BLOCK_SIZE, (allLen - i - 1))];
                }
            }
        }

        // 返回结果集
        data = new byte[byteList.size()];
        // Copies the boxed list into the returned primitive array.
        int index = 0;
        for (byte item : byteList) {
            data[index] = item;
            index++;
        }
        return data;
    }

    /**
     * 返回Java端使用的加密结果<br/>
     * 为<em>移除换行符</em>的BASE64编码的字符串
     *
     * @param encryptStr
     *            加密数据
     * @param keyData
     *            BASE64编码的key
     * @return java端使用的加密结果
     *
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static String encryptBase64Public(String encryptStr, String keyData) throws Exception {
        // Single-block public-key encryption, returned as newline-free Base64; pair it with
        // decryptBase64Private.
        return new String(Base64.encode(encryptPublicBlock(encryptStr.getBytes(), Base64.decode(keyData, Base64.DEFAULT)), Base64.DEFAULT)).replace("\n", "").replace("\\", "");
    }

    /**
     * 加密<br/>
     * 通过公钥加密
     *
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static byte[] encryptPublicBlock(byte[] content, byte[] keyBytes) throws Exception {
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // content is limited to 117 bytes at 1024 bits. PKCS#1 encryption padding is random, so
        // the same input gives different ciphertext on each call.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // 对数据加密
        return cipher.doFinal(content);
    }

    /**
     * 返回Java端使用的加密结果<br/>
     * 为<em>移除换行符</em>的BASE64编码的字符串
     *
     * @param encryptStr
     *            加密数据
     * @param keyData
     *            BASE64编码的key
     * @return java端使用的加密结果
     *
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static String encryptBase64PublicSplit(String encryptStr, String keyData) throws Exception {
        // The joined blocks and markers are Base64-encoded together; decryptBase64PrivateSplit
        // reverses them.
        return new String(Base64.encode(encryptPublicSplit(encryptStr.getBytes(), Base64.decode(keyData, Base64.DEFAULT)), Base64.DEFAULT)).replace("\n", "").replace("\\", "");
    }

    /**
     * 加密<br/>
     * 通过公钥分段加密<br/>
     * 由于RSA加密原始长度 最大值为117; <br/>
     * 故而 在数据 大于 117的值的时候 需要 <b>分段</b><br/>
     * 同时也可解决 原始数据 大与 加密快大小的 加密<br/>
     *
     * @param content
     *            加密数据
     * @param keyBytes
     *            密钥
     * @return 加密结果
     *
     * @exception NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidKeyException,BadPaddingException,IllegalBlockSizeException
     */
    public static byte[] encryptPublicSplit(byte[] content, byte[] keyBytes) throws Exception {

        int allLen = content.length;
        // Mirrors encryptPrivateSplit with public-key blocks: short input gives one block with no
        // marker, and longer input is chunked at 117 bytes.
        if (allLen <= ENCRYPT_BLOCK_SIZE) {
            // 小于一段加密块大小时 一次性加密
            return encryptPublicBlock(content, keyBytes);
        }

        List<Byte> byteList = new ArrayList<Byte>(2048);

        byte[] tempBuffer;
        // The first buffer is full size; later buffers are resized below so the last chunk holds
        // only the remaining bytes.
        byte[] data = new byte[ENCRYPT_BLOCK_SIZE];
        for (int i = 0, countId = 0, blockCount = 0; i < allLen; i++) {
            // 每块加密数据长度
            data[countId] = content[i];
            countId++;

            // 分段加密
            if (countId == ENCRYPT_BLOCK_SIZE || (i == (allLen - 1))) {
                countId = 0;
                // 分段计数
                blockCount++;
                // A marker is added before every block except the first, so decryptPrivateSplit
                // can split on it.
                if (blockCount != 1) {
                    // 为多余一次才追加
                    for (byte item : SPLIT_MARKER) {
                        // 加入分段标识
                        byteList.add(item);
                    }
                }
                // 将加密数据放入
                tempBuffer = encryptPublicBlock(data, keyBytes);
                for (byte item : tempBuffer) {
                    // 加入加密数据
                    byteList.add(item);
                }

                // For 300 bytes the buffers are 117, 117 and 66 bytes, giving 396 bytes of output.
                if (i == (allLen - 1)) {
                    // 结束
                    data = null;
                } else {
                    // 重新设置
                    data = new byte[Math.min(ENCRYPT_BLOCK_SIZE, (allLen - i - 1))];
                }
            }
        }
        // 返回结果集
        data = new byte[byteList.size()];
        // Unboxes the collected bytes into the result array.
        int index = 0;
        for (byte item : byteList) {
            data[index] = item;
            index++;
        }
        return data;
    }


    /**
     * 生成密钥对
     *
     * @return 密钥对
     */
    public static KeyPair generateKeyPair(int keySize) {
        KeyPairGenerator keyPairGen = null;
        try {
            keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
            // keySize is used as given. The split methods still chunk at 117 bytes whatever size
            // is generated here, because ENCRYPT_BLOCK_SIZE is fixed from KEY_SIZE.
            keyPairGen.initialize(keySize);
            // For RSA keys, getPublic().getEncoded() yields X.509 bytes and
            // getPrivate().getEncoded() yields PKCS#8 bytes, the formats the methods above parse.
            return keyPairGen.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns null when the RSA algorithm is unavailable, so callers need to check for
            // null before using the pair.
            return null;
        }
    }


}
