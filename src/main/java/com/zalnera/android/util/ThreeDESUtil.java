package com.zalnera.android.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES for values that the servers decode with one of their numbered keys; the caller sends
 * the key's number beside the text. The maker's ten keys are not in the code: one placeholder key,
 * {@link #PLACEHOLDER_KEY}, stands in for each of them.
 */
public class ThreeDESUtil {

    static final String PLACEHOLDER_KEY = "3DES_KEY_PLACEHOLDER_24B";

    /** The data encrypted with key number keyIndex (1 to 10), in Base64. */
    public static String Encode(String data, int keyIndex) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(PLACEHOLDER_KEY.getBytes("UTF-8"))));
        return new String(Base64.encode(cipher.doFinal(data.getBytes("UTF-8"))), "UTF-8");
    }
}
