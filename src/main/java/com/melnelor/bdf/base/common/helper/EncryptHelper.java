/*
 * Both methods encode the input text as UTF-8 and return null for null input. md5 hex-encodes the
 * 16-byte digest. encrypt builds a new AES/ECB/PKCS5Padding cipher on each call with the one
 * process-wide key and Base64-encodes the output. Any GeneralSecurityException is rethrown as
 * IllegalStateException.
 */
package com.melnelor.bdf.base.common.helper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具：md5 摘要（小写十六进制）和 AES 加密（同一密钥，Base64 文本；相同输入得到相同密文）。
 */
public final class EncryptHelper {

    /** 密钥取自环境变量 BDF_ENCRYPT_KEY（16、24 或 32 个字符），未设置时为原来的默认密钥。 */
    private static final byte[] AES_KEY = System.getenv().getOrDefault("BDF_ENCRYPT_KEY", "melnelor.bdf.key").getBytes(StandardCharsets.UTF_8);

    private EncryptHelper() {
    }

    public static String md5(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatting a byte with %02x uses its unsigned value, so each byte gives exactly
                // two digits (for example -1 becomes ff) and the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of the setting, so AES accepts it only when that encoding
            // is 16, 24 or 32 bytes long; any other length makes init throw, which surfaces as
            // IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
