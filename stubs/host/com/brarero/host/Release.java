package com.brarero.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

/**
 * Makes a release of the app for the stand-in update server (README): an APK whose manifest names
 * the app's package, build version and version (packaged by aapt), signed with the key the host's
 * phone has the app installed with (phone.p12 beside this package) or with another keystore, into
 * a folder as PACKAGE-BUILDVERSION-VERSION.apk. From the project's folder:
 * java stubs/host/com/brarero/host/Release.java BUILD VERSION [KEYSTORE PASSWORD]
 * writes into target/releases.
 */
public class Release {
    public static final String PACKAGE = "com.brarero.appmerge";
    /** The phone's key (PKCS12, one entry). */
    public static final File KEYSTORE = new File("stubs/host/phone.p12");
    public static final String PASSWORD = "phone-host";

    public static void main(String[] args) throws Exception {
        File keystore = args.length > 2 ? new File(args[2]) : KEYSTORE;
        String password = args.length > 3 ? args[3] : PASSWORD;
        System.out.println(make(new File("target/releases"), Integer.parseInt(args[0]), args[1], keystore, password));
    }

    /** The first key of the keystore, with its certificate chain. */
    public static KeyStore.PrivateKeyEntry key(File keystore, String password) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, password.toCharArray());
        }
        return (KeyStore.PrivateKeyEntry) store.getEntry(store.aliases().nextElement(),
                new KeyStore.PasswordProtection(password.toCharArray()));
    }

    public static File make(File folder, int build, String version, File keystore, String password)
            throws IOException, GeneralSecurityException, InterruptedException {
        folder.mkdirs();
        File work = Files.createTempDirectory("release").toFile();
        File manifest = new File(work, "AndroidManifest.xml");
        File unsigned = new File(work, "unsigned.apk");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + PACKAGE + "\" android:versionCode=\"" + build + "\" android:versionName=\"" + version + "\"/>")
                .getBytes(StandardCharsets.UTF_8));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk"),
                "-F", unsigned.getPath()).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt failed");
        }
        KeyStore.PrivateKeyEntry key = key(keystore, password);
        JarSigner signer = new JarSigner.Builder(key.getPrivateKey(), CertificateFactory.getInstance("X.509")
                .generateCertPath(Arrays.asList(key.getCertificateChain()))).build();
        File apk = new File(folder, PACKAGE + "-" + build + "-" + version + ".apk");
        try (ZipFile in = new ZipFile(unsigned); OutputStream out = new FileOutputStream(apk)) {
            signer.sign(in, out);
        }
        manifest.delete();
        unsigned.delete();
        work.delete();
        return apk;
    }
}
