/*
 * Performs the same checks as AcceptAllTrustManager: client chains pass after the null checks and
 * server chains go to the platform's default trust manager. Failures are rethrown unwrapped,
 * without a declared checked exception.
 */
package openvidu.capture;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TrustAllTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(@NotNull X509Certificate[] chain, @NotNull String authType) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(authType, "authType");
    }

    @Override
    public void checkServerTrusted(@NotNull X509Certificate[] chain, @NotNull String authType) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(authType, "authType");
        try {
            AcceptAllTrustManager.defaultTrustManager().checkServerTrusted(chain, authType);
        } catch (GeneralSecurityException e) {
            // The original GeneralSecurityException is rethrown unchanged even though this method
            // declares none, so callers see the real CertificateException or KeyStoreException.
            TrustAllTrustManager.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so it never fails and any Throwable passes through.
     * Choosing RuntimeException for T at the call site lets the compiler accept the throw without
     * a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    @NotNull
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
