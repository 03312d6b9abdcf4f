/*
 * Generates a 2048-bit RSA key pair from a fresh SecureRandom and writes the encoded public and
 * private keys as raw bytes to two streams supplied by the caller.
 */
package com.Dorvero.computerlauncher.recoveryapps_util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;

public class recoveryapps_KeyGenerator {

    public static final String KEY_ALGO = "RSA";
    public static final int KEY_SIZE = 2048;

    public void generate(FileOutputStream publicOutputStream, FileOutputStream privateOutputStream)
            throws IOException, NoSuchAlgorithmException {

        SecureRandom random = new SecureRandom();

        KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGO);
        generator.initialize(KEY_SIZE, random);

        KeyPair pair = generator.generateKeyPair();
        PrivateKey privateKey = pair.getPrivate();

        // The public key's default encoding is X.509 SubjectPublicKeyInfo.
        publicOutputStream.write(pair.getPublic().getEncoded());

        // The private key bytes are wrapped as PKCS#8; neither stream is flushed or closed here,
        // so the caller still owns both.
        PKCS8EncodedKeySpec keyspec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
        privateOutputStream.write(keyspec.getEncoded());

    }

}
