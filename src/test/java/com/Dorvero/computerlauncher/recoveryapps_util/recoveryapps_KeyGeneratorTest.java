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
    public TemporaryFolder t = new TemporaryFolder();

    /** Job 15: generate writes a matching RSA key pair (X.509 public, PKCS#8 private). */
    @Test
    public void generate() throws Exception {
        File a = t.newFile(), b = t.newFile();
        try (FileOutputStream pu = new FileOutputStream(a); FileOutputStream pr = new FileOutputStream(b)) {
            new recoveryapps_KeyGenerator().generate(pu, pr);
        }
        KeyFactory f = KeyFactory.getInstance("RSA");
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(f.generatePrivate(new PKCS8EncodedKeySpec(readAllBytes(b.toPath()))));
        s.update(new byte[9]);
        byte[] sig = s.sign();
        s.initVerify(f.generatePublic(new X509EncodedKeySpec(readAllBytes(a.toPath()))));
        s.update(new byte[9]);
        assertTrue(s.verify(sig));
    }
}
