/*
 * Stand-in for okgo's HttpsUtils (com.lzy.okgo, not served by any registry): builds the
 * SSLSocketFactory and trust manager for an OkHttpClient from a client key store and the
 * server certificates to trust.
 */
package com.lzy.okgo.https;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /** Android reads BKS; a JDK reads PKCS12 and JKS. */
    private static final String[] KEY_STORE_TYPES = {"BKS", "PKCS12", "JKS"};

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param bksFile      the client's key store, or null for none
     * @param password     its password
     * @param certificates the server certificates to trust; none trusts the system's
     * @throws IllegalArgumentException when the key store or a certificate cannot be read
     */
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream... certificates) {
        try {
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(loadKeyStore(readAll(bksFile), password.toCharArray()), password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            // With no certificates, trusted stays null and the trust manager falls back to the
            // system's trust store. okgo's HttpsUtils differs here: given no certificates, it
            // accepts any server certificate.
            KeyStore trusted = null;
            if (certificates.length > 0) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    Certificate certificate = factory.generateCertificate(certificates[i]);
                    certificates[i].close();
                    trusted.setCertificateEntry("certificate" + i, certificate);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLParams params = new SSLParams();
            for (TrustManager manager : tmf.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    params.trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
            return params;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static KeyStore loadKeyStore(byte[] data, char[] password) throws GeneralSecurityException {
        GeneralSecurityException failure = new KeyStoreException("no key store type reads the file");
        // The key store is read as BKS, then PKCS12, then JKS, and the first type that loads is
        // used. okgo's HttpsUtils reads the client key store as BKS only.
        for (String type : KEY_STORE_TYPES) {
            try {
                KeyStore keyStore = KeyStore.getInstance(type);
                keyStore.load(new ByteArrayInputStream(data), password);
                return keyStore;
            } catch (GeneralSecurityException | IOException e) {
                failure.addSuppressed(e);
            }
        }
        throw failure;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
