/*
 * Encrypts and decrypts text with DES in CBC mode with PKCS5 padding, and carries the ciphertext
 * as Base64. encode turns the string into bytes, encrypts them through encrypt and Base64-encodes
 * the result. decode reverses this: it Base64-decodes, calls decrypt and builds a string. Both
 * directions build the key and the IV from the same key string, so a value only decodes with the
 * key that encoded it. Checked crypto errors in encrypt, and any exception in decode, come back as
 * an empty string instead of being thrown.
 */
package com.alvovik.account.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {
    /**
     * 算法/模式/补码方式
     */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * DES算法中 长度必须为8位的字符串
     */
    public static final String KEY = "CHANGEME";


    /**
     * 加密
     *
     * @param key  加密的key
     * @param data 要加密的数据
     * @return Base64 编码的密文
     */
    public static String encode(String key, String data) {
        // getBytes uses the platform default charset, and decode rebuilds the text with new
        // String(bytes) in that same charset, so both ends must run with matching defaults.
        return encrypt(key, data.getBytes());
    }

    /**
     * 加密
     *
     * @param key  加密的key
     * @param data 要加密的数据
     * @return Base64 编码的密文，失败时为空字符串
     */
    private static String encrypt(String key, byte[] data) {
        try {
            // DESKeySpec reads the first eight key bytes and throws InvalidKeyException if there
            // are fewer. The same bytes also form the IV, which CBC needs to be exactly eight
            // bytes long, so in practice the key must encode to exactly eight bytes.
            DESKeySpec deSKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(deSKeySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] bytes = cipher.doFinal(data);
            // Base64.DEFAULT inserts line breaks and a trailing newline into the encoded text.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only after one of the checked exceptions above; the empty string is the failure
        // value callers see. Unchecked exceptions, such as a NullPointerException from a null key,
        // are not caught and propagate.
        return "";
    }

    /**
     * 解密
     *
     * @param key  解密的key
     * @param data 要解密的数据
     * @return 明文字节
     * @throws Exception 解密失败时抛出
     */
    private static byte[] decrypt(String key, byte[] data) throws Exception {
        byte[] result = null;
        try {
            DESKeySpec deSKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(deSKeySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            result = cipher.doFinal(data);
            return result;
        } catch (Exception e) {
            // Every failure, checked or not, is rethrown wrapped in a plain Exception, so decode
            // decides how it is handled.
            throw new Exception(e);
        }
    }

    public static String decode(String key, String data) {
        byte[] unsignedBytes;
        // Stays empty if Base64 decoding or decryption fails, because the catch below swallows
        // every exception. A caller therefore cannot tell a failure apart from a ciphertext of the
        // empty string.
        String result = "";
        try {
            byte[] bytes;
            if (System.getProperty("os.name") != null && (System.getProperty("os.name")
                    .equalsIgnoreCase("sunos") || System.getProperty("os.name").equalsIgnoreCase("linux"))) {
                bytes = Base64.decode(data, Base64.DEFAULT);
                unsignedBytes = decrypt(key, bytes);
            } else {
                bytes = Base64.decode(data, Base64.DEFAULT);
                unsignedBytes = decrypt(key, bytes);
            }
            result = new String(unsignedBytes);
        } catch (Exception ignored) {
        }
        return result;
    }
}
