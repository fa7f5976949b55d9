/*
 * Decrypts Base64 AES-CBC text using a string key and IV, and hashes text to lowercase MD5 hex.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto and hashing helpers.
 */
public class CryptoUtils {

    public static String decryptAes(String key, String iv, String encryptedData) {
        try {
            // With no padding, the decoded ciphertext must be a multiple of 16 bytes, and the
            // plaintext keeps any fill bytes at its end.
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            // Key and IV are taken as UTF-8 bytes: the key must give 16, 24 or 32 bytes and the IV
            // 16. Any failure returns null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] doFinal = cipher.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP));
            return new String(doFinal, StandardCharsets.UTF_8);
        } catch (Exception exc) {
            return null;
        }
    }

    public static String md5Hex(String text) {
        // Null or empty text gives an empty string, as does a missing MD5 algorithm.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] digest = instance.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 255 makes the byte unsigned, and single digits get a leading zero: byte -1
                // gives ff and byte 5 gives 05, so a digest yields 32 characters.
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException exc) {
            return "";
        }
    }
}
