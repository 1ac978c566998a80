/*
 * An X509 trust manager that passes every client chain but hands server chains to the platform's
 * default trust manager. That default manager is looked up again on every server check, and both
 * lookup and check failures reach callers as CertificateException.
 */
package openvidu.capture;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AcceptAllTrustManager implements X509TrustManager {
    /**
     * Only the null checks run here, so any non-null client chain and auth type return without an
     * exception.
     */
    @Override
    public void checkClientTrusted(@NotNull X509Certificate[] chain, @NotNull String authType) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(authType, "authType");
    }

    @Override
    public void checkServerTrusted(@NotNull X509Certificate[] chain, @NotNull String authType) throws CertificateException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(authType, "authType");
        try {
            defaultTrustManager().checkServerTrusted(chain, authType);
        } catch (GeneralSecurityException e) {
            // A CertificateException from the delegate passes through unchanged. Any other
            // GeneralSecurityException, such as the KeyStoreException from the lookup, is wrapped,
            // so callers only see CertificateException.
            throw e instanceof CertificateException ? (CertificateException) e : new CertificateException(e);
        }
    }

    static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted CA store.
        factory.init((KeyStore) null);
        // The first X509TrustManager among the returned managers is used; if there is none, the
        // lookup fails with the KeyStoreException below.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    @Override
    @NotNull
    public X509Certificate[] getAcceptedIssuers() {
        // A fresh empty array is returned on each call, so no accepted issuers are advertised.
        return new X509Certificate[0];
    }
}
