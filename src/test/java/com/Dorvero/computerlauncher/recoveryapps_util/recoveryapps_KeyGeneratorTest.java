/*
 * Checks that generate() writes a usable RSA key pair. A signature made with the private key must
 * verify with the public key, which holds only if both files parse in their stated encodings and
 * the keys belong together.
 */
package com.Dorvero.computerlauncher.recoveryapps_util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import static java.nio.file.Files.readAllBytes;
import static org.junit.Assert.assertTrue;

public class recoveryapps_KeyGeneratorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** generate() writes a matching RSA key pair (X.509 public, PKCS#8 private). */
    @Test
    public void generate() throws Exception {
        File publicFile = folder.newFile(), privateFile = folder.newFile();
        // The streams are closed before the files are read back, so all written bytes are on disk.
        try (FileOutputStream publicOut = new FileOutputStream(publicFile); FileOutputStream privateOut = new FileOutputStream(privateFile)) {
            new recoveryapps_KeyGenerator().generate(publicOut, privateOut);
        }
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(readAllBytes(privateFile.toPath()))));
        // Signs nine zero bytes; the same nine bytes must be fed in again before verify().
        signature.update(new byte[9]);
        byte[] signed = signature.sign();
        signature.initVerify(keyFactory.generatePublic(new X509EncodedKeySpec(readAllBytes(publicFile.toPath()))));
        signature.update(new byte[9]);
        assertTrue(signature.verify(signed));
    }
}
