/*
 * Encrypts UTF-8 text with DES and returns it as a lowercase hex string. Both password and IV are
 * forced to exactly eight characters by paddingKey. Keys derived from a padded password are kept
 * in a shared static cache so repeated calls reuse them. On any failure the public entry points
 * print the stack trace and return null instead of throwing.
 */
package unnamed;

import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {
    /**
     * Keyed by the already padded password, so "abc" and "abc00000" share one entry; the shown
     * code only adds entries and never removes them.
     */
    public static Map<String, Key> keyCache = new HashMap<>();

    public static String encrypt(String password, String plainText, String iv) {
        return encryptWithMode(password, plainText, iv, "DES/CBC/PKCS5Padding");
    }




    public static String encryptWithMode(String password, String plainText, String iv,
                                  String cipherModePadding) {
        // A null plainText is not checked here; its NullPointerException is caught below and also
        // yields null.
        if (password == null) {
            return null;
        }



        byte[] bytes;
        // 加密数据
        String data;

        // For example, "abc" becomes "abc00000", and "abcdefghij" becomes "abcdefgh".
        String pwd = paddingKey(password);
        try {
            bytes = encryptBytes(getDesKey(pwd),
                    plainText.getBytes("utf-8"), iv, cipherModePadding);
            data = toHex(bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Each byte becomes two hex digits, so the output is twice the input length. For example, byte
     * -1 becomes 255, giving "ff", and byte 10 becomes "a" with a leading "0", giving "0a".
     */
    public static String toHex(byte[] buf) throws Exception {
        int length = buf.length;
        StringBuffer sb = new StringBuffer(length * 2);
        for (int j = 0; j < length; j++) {
            int n = buf[j];

            if (n < 0) {
                n += 256;
            }

            if (n < 16) {
                sb.append("0");
            }

            sb.append(Integer.toString(n, 16));
        }
        return sb.toString();
    }

    public static byte[] encryptBytes(Key key, byte[] plainText, String iv,
                                String cipherModePadding) {
        try {

            Cipher cipher = Cipher.getInstance(cipherModePadding);

            // The IV gets the same eight-character padding or truncation as the key, so CBC
            // receives an eight-byte IV for ASCII input.
            iv = paddingKey(iv);

            IvParameterSpec ivp = new IvParameterSpec(iv.getBytes("utf-8"));


            cipher.init(Cipher.ENCRYPT_MODE, key, ivp);


            return cipher.doFinal(plainText);

        } catch (Exception e) {
            e.printStackTrace();
            // Any cipher or encoding failure surfaces as this RuntimeException, which
            // encryptWithMode catches and turns into null.
            throw new RuntimeException("desc encrypt");
        }
    }

    public static String paddingKey(String password) {
        if (password.length() < 8) {
            StringBuilder sb = new StringBuilder(password);
            for (int i = sb.length(); i < 8; i++) {
                sb.append('0');
            }
            return sb.toString();
        } else {
            return password.substring(0, 8);
        }
    }

    /**
     * The first call for a given string builds the key through SecretKeyFactory; later calls
     * return the cached instance.
     */
    public static Key getDesKey(String desc) throws Exception {
        Key key = keyCache.get(desc);
        if (key == null) {
            DESKeySpec des = new DESKeySpec(desc.getBytes("utf-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            key = keyFactory.generateSecret(des);
            keyCache.put(desc, key);

        }

        return key;
    }
}
