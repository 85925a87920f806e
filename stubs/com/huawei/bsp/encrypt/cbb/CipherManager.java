package com.huawei.bsp.encrypt.cbb;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform's CipherManager: AES-GCM with a key derived from the system property cipher.key
 * and the key name; the cipher text is Base64 of IV + data.
 */
public final class CipherManager {
    private static final int IV_LEN = 12;

    private static final int TAG_BITS = 128;

    private CipherManager() {
    }

    public static CipherManager getInstance(int version) {
        return new CipherManager();
    }

    public char[] encrypt(char[] plain, KeyType keyType, String keyName) throws CipherException {
        try {
            byte[] iv = new byte[IV_LEN];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(keyType, keyName), new GCMParameterSpec(TAG_BITS, iv));
            byte[] data = cipher.doFinal(new String(plain).getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(iv.length + data.length).put(iv).put(data).array();
            return Base64.getEncoder().encodeToString(out).toCharArray();
        } catch (GeneralSecurityException e) {
            throw new CipherException("encrypt failed", e);
        }
    }

    public char[] decrypt(char[] encrypted, KeyType keyType, String keyName) throws CipherException {
        try {
            byte[] in = Base64.getDecoder().decode(new String(encrypted));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(keyType, keyName), new GCMParameterSpec(TAG_BITS, in, 0, IV_LEN));
            byte[] plain = cipher.doFinal(in, IV_LEN, in.length - IV_LEN);
            return new String(plain, StandardCharsets.UTF_8).toCharArray();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CipherException("decrypt failed", e);
        }
    }

    public void releaseKeyInMemory() {
        // keys are derived per call, nothing is held
    }

    private static SecretKeySpec key(KeyType keyType, String keyName) throws GeneralSecurityException {
        String secret = System.getProperty("cipher.key", "queryadapter-cipher-key") + "/" + keyType + "/" + keyName;
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
