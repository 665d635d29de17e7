/*
 * Parses one fixed X.509 certificate once per class and runs CertHostnameVerifier.INSTANCE against
 * hosts chosen to separate its rules. DNS hosts match only subject alternative names, not the
 * common name, with letter case and a trailing dot ignored. IP hosts match only IP entries. A
 * wildcard stands for exactly one whole leftmost label, and matchesHostPattern is also called
 * directly on a two-wildcard pattern.
 */
package app.tls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;
import org.junit.Test;

/** CertHostnameVerifier's rules on a real certificate (made once with openssl). */
public class CertHostnameVerifierTest {
    // CN=cn-only.test; SAN: DNS:*.example.com, DNS:f*.test.org, DNS:192.168.1.1, DNS:Exact.Test.net, IP:10.0.0.1
    private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIB0TCCAXegAwIBAgIUVJMaagMnhBDMPmN0Np8GGQVsNxwwCgYIKoZIzj0EAwIw\n"
            + "FzEVMBMGA1UEAwwMY24tb25seS50ZXN0MCAXDTI2MTIxNzE3NDgyNloYDzIxMjYx\n"
            + "MTIzMTc0ODI2WjAXMRUwEwYDVQQDDAxjbi1vbmx5LnRlc3QwWTATBgcqhkjOPQIB\n"
            + "BggqhkjOPQMBBwNCAAQZRIDTnDZwbjFm8I4IKrbQh+osZtwafCddaY2TbyeawMEs\n"
            + "B9QwLiw2uBy0TNe4HaW+yPbTsrmREgL5YZ61+jiko4GeMIGbMB0GA1UdDgQWBBQ6\n"
            + "ZbU40pnEubW6XH4Gdhanb4ZRLzAfBgNVHSMEGDAWgBQ6ZbU40pnEubW6XH4Gdhan\n"
            + "b4ZRLzAPBgNVHRMBAf8EBTADAQH/MEgGA1UdEQRBMD+CDSouZXhhbXBsZS5jb22C\n"
            + "C2YqLnRlc3Qub3JnggsxOTIuMTY4LjEuMYIORXhhY3QuVGVzdC5uZXSHBAoAAAEw\n"
            + "CgYIKoZIzj0EAwIDSAAwRQIhAIPCEpybZGswza7jsL/f/W9wyLRKbK2I2cBNsxT1\n"
            + "HhhoAiB7nVaGY9fNa5bZvetERYRMxPDhZeizhy6ok9yeT5QrWg==\n"
            + "-----END CERTIFICATE-----\n";

    private static X509Certificate cert;
    /**
     * The shared instance, used without any further setup.
     */
    private final CertHostnameVerifier verifier = CertHostnameVerifier.INSTANCE;

    @BeforeClass
    public static void loadCertificate() throws Exception {
        // The PEM text is ASCII, and CertificateFactory reads the PEM framing itself.
        cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(PEM.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void dnsNamesComeFromSubjectAlternativeNamesOnly() {
        assertTrue(verifier.verifyCertificate("exact.test.net", cert));
        assertTrue(verifier.verifyCertificate("EXACT.test.net.", cert));
        // cn-only.test appears only as the common name, so it is rejected.
        assertFalse(verifier.verifyCertificate("cn-only.test", cert));
        assertFalse(verifier.verifyCertificate("other.test.net", cert));
    }

    @Test
    public void ipAddressesMatchOnlyIpEntries() {
        assertTrue(verifier.verifyCertificate("10.0.0.1", cert));
        assertFalse(verifier.verifyCertificate("192.168.1.1", cert));
        assertFalse(verifier.verifyCertificate("10.0.0.2", cert));
    }

    @Test
    public void wildcardStandsForOneWholeLeadingLabel() {
        assertTrue(verifier.verifyCertificate("a.example.com", cert));
        // One label before example.com is required: two labels, or none, fail.
        assertFalse(verifier.verifyCertificate("a.b.example.com", cert));
        assertFalse(verifier.verifyCertificate("example.com", cert));
        // f*.test.org has a wildcard inside a label, which does not match foo.test.org.
        assertFalse(verifier.verifyCertificate("foo.test.org", cert));
        // A pattern with two wildcards does not match.
        assertFalse(verifier.matchesHostPattern("a.example.com", "*.*.com"));
    }
}
