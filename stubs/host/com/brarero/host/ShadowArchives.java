package com.brarero.host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host phone's reading of an APK file (Robolectric here, see README; registered in
 * robolectric.properties "shadows="): Android's own parser gives its package and version from its
 * manifest, and its signers come from its JAR signature, as a phone checks them. An APK that is
 * not signed, or whose entries do not match their signature, gives null when its signatures are
 * asked for, as on a phone.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowArchives extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String path, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
        if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
            info.signatures = signers(path);
            if (info.signatures == null) {
                return null;
            }
        }
        return info;
    }

    /** The certificates of the signers that signed every entry of the APK, or null. */
    private static Signature[] signers(String path) {
        CodeSigner[] signers = null;
        try (JarFile jar = new JarFile(path, true)) {
            for (JarEntry entry : Collections.list(jar.entries())) {
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    in.readAllBytes();
                }
                if (entry.getCodeSigners() == null
                        || signers != null && !Arrays.equals(signers, entry.getCodeSigners())) {
                    return null;
                }
                signers = entry.getCodeSigners();
            }
            if (signers == null) {
                return null;
            }
            Signature[] signatures = new Signature[signers.length];
            for (int i = 0; i < signers.length; i++) {
                signatures[i] = new Signature(signers[i].getSignerCertPath().getCertificates().get(0).getEncoded());
            }
            return signatures;
        } catch (IOException | GeneralSecurityException | SecurityException e) {
            return null;
        }
    }
}
