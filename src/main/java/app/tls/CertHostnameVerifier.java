/*
 * Checks that a TLS peer's certificate covers the host being connected to by matching it against
 * the certificate's subject alternative names. verify takes the first peer certificate and calls
 * verifyCertificate, which uses IP matching when the host parses as an address and DNS-name
 * matching otherwise. Both paths read names of one type through getSubjectNamesOfType, and DNS
 * names go through matchesHostPattern. The subject common name is never consulted, and the class
 * holds no state, so one shared INSTANCE serves all callers.
 */
package app.tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

public final class CertHostnameVerifier implements HostnameVerifier {
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    private CertHostnameVerifier() {
    }

    // Subject alternative names of type 7 (IP address) followed by those of type 2 (DNS name).
    public static List<String> getAllSubjectNames(X509Certificate cert) {
        List<String> subjectNamesOfType = getSubjectNamesOfType(cert, 7);
        List<String> allSubjects = getSubjectNamesOfType(cert, 2);
        List<String> names = new ArrayList<>(subjectNamesOfType.size() + allSubjects.size());
        names.addAll(subjectNamesOfType);
        names.addAll(allSubjects);
        return names;
    }

    /**
     * Collects the string values of alternative-name entries whose type tag equals type, skipping
     * entries that are null, shorter than two, or carry a null or different tag or a null value; a
     * null collection or a parse failure gives an empty list.
     */
    private static List<String> getSubjectNamesOfType(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> entries = certificate.getSubjectAlternativeNames();
            if (entries == null) {
                return Collections.emptyList();
            } else {
                Iterator<List<?>> iterator = entries.iterator();

                // The nested do-while loops form one filtered scan: each inner loop skips an entry
                // failing its check, and only a matching entry reaches the add below.
                while (true) {
                    List<?> entry;
                    Integer entryType;
                    do {
                        do {
                            do {
                                if (!iterator.hasNext()) {
                                    return result;
                                }

                                entry = iterator.next();
                            } while (entry == null);
                        } while (entry.size() < 2);
                        entryType = (Integer) entry.get(0);
                    } while (entryType == null || entryType.intValue() != type);

                    String subjectName = (String) entry.get(1);
                    if (subjectName != null) {
                        result.add(subjectName);
                    }
                }
            }
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchesDnsName(String host, X509Certificate certificate) {
        host = host.toLowerCase(Locale.US);
        Iterator<String> result = getSubjectNamesOfType(certificate, 2).iterator();
        String cn;

        do {
            if (!result.hasNext()) {
                return false;
            }

            cn = result.next();
        }
        while (!this.matchesHostPattern(host, cn));

        return true;
    }

    private boolean matchesIpAddress(String ipAddress, X509Certificate certificate) {
        List<String> addresses = getSubjectNamesOfType(certificate, 7);
        int i = 0;

        for (int n = addresses.size(); i < n; ++i) {
            if (ipAddress.equalsIgnoreCase(addresses.get(i))) {
                return true;
            }
        }

        return false;
    }

    public boolean verifyCertificate(String host, X509Certificate certificate) {
        return Util.canParseAsIpAddress(host) ? this.matchesIpAddress(host, certificate) : this.matchesDnsName(host, certificate);
    }

    public boolean matchesHostPattern(String host, String pattern) {
        // Host and pattern are each rejected if null, empty, starting with a dot or ending in two
        // dots.
        if (host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..")) {
            if (pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
                // Adding a final dot to both makes absolute and relative forms compare equal:
                // a.com and a.com. both become a.com.
                if (!host.endsWith(".")) {
                    host = host + '.';
                }

                if (!pattern.endsWith(".")) {
                    pattern = pattern + '.';
                }

                pattern = pattern.toLowerCase(Locale.US);
                if (!pattern.contains("*")) {
                    return host.equals(pattern);
                } else if (pattern.startsWith("*.") && pattern.indexOf(42, 1) == -1) {
                    if (host.length() < pattern.length()) {
                        return false;
                    } else if ("*.".equals(pattern)) {
                        return false;
                    } else {
                        String suffix = pattern.substring(1);
                        if (!host.endsWith(suffix)) {
                            return false;
                        } else {
                            // The wildcard may only stand for a single label
                            int prefixLength = host.length() - suffix.length();
                            return prefixLength <= 0 || host.lastIndexOf('.', prefixLength - 1) == -1;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the first certificate, the peer's own, is checked; an SSLException, such as the
            // one thrown for an unverified peer, is reported as no match.
            Certificate certificate = session.getPeerCertificates()[0];
            return this.verifyCertificate(hostname, (X509Certificate) certificate);
        } catch (SSLException e) {
            return false;
        }
    }
}
