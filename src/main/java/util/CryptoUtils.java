/*
 * Applies AES in ECB mode with PKCS5 padding under one fixed key. sign encrypts UTF-8 text and
 * Base64-encodes the result, and decrypt reverses both steps, so decrypt(sign(s)) gives s back.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final byte[] KEY = "demoAppKey123456".getBytes(StandardCharsets.UTF_8);

    public static String sign(String text) {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String data) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            // Any cipher failure, such as bad padding from mismatched input, is rethrown
            // unchecked, so callers never get null.
            throw new RuntimeException(e);
        }
    }
}
