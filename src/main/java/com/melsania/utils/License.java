package com.melsania.utils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Implements a licensing mechanism. Your app can use this to verify
 * that the license file is present and valid. If not, it will call
 * System.exit(-1).
 */
public class License
    implements Runnable {

    static final Logger cat = Logger.getLogger(BeanBase.class);
    static final boolean debug = cat.isDebugEnabled();

    // This is the static certificate with the license keypair.
    private final static String temp = 
        "MIIDATCCAmqgAwIBAgIBATANBgkqhkiG9w0BAQQFADBPMQswCQYDVQQGEwJJRTEPMA0GA1UEBxMGRHVibGluMR0wGwYDVQQKExRPcGVuSmF3IFRlY2hub2xvZ2llczEQMA4GA1UEAxMHUm9vdCBDQTAeFw0wNDA4MDQwNzM3NTVaFw0wNzA4MDQwNzM3NTVaMGcxCzAJBgNVBAYTAklFMQ8wDQYDVQQHEwZEdWJsaW4xHTAbBgNVBAoTFE9wZW5KYXcgVGVjaG5vbG9naWVzMRQwEgYDVQQLEwtEZXZlbG9wbWVudDESMBAGA1UEAxMJTGljZW5zaW5nMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1bnLETlMEA0YmOO4qV7eo5XcIhWHUrTj7kWipUW0DCr1y2kcj3ybFDQJjDT+qMB1HhZRWuVfOYTtUBsfibMNjueHrxvsi1wMwNX0viGfuxcWr3PKZVNVUyqK8D7XwxLxLJ9ksJuMQykxfapKIrq/Kv7X+A2VucK4pgQAP2IpZ9QIDAQABo4HUMIHRMAkGA1UdEwQCMAAwLAYJYIZIAYb4QgENBB8WHU9wZW5TU0wgR2VuZXJhdGVkIENlcnRpZmljYXRlMB0GA1UdDgQWBBR1sOl6GhzRUHRtFRavRJp2drs5ZTB3BgNVHSMEcDBugBTlbQ0NISdKB87fYLaOyYUVfJdEKqFTpFEwTzELMAkGA1UEBhMCSUUxDzANBgNVBAcTBkR1YmxpbjEdMBsGA1UEChMUT3BlbkphdyBUZWNobm9sb2dpZXMxEDAOBgNVBAMTB1Jvb3QgQ0GCAQAwDQYJKoZIhvcNAQEEBQADgYEAhTMk0bsB6/Ns5kUU1YJJjKJfaIhetgP/Mbf3NmtFccclFpL0kJqCtIbc2J9BR38q1AkhCUA7gv3GtfA9S7KZDIB0fBslEbwDI99yspYGqU0NNg1tz5t2juM5/7B5MA3AZDAG1v0sYpuZGcLP/Zh0hLMlsmF5dHgP+nJSCF1r5u0=";

    // Timestamp format.
    private final static String DATE_FORMAT = "yyyy.MM.dd";

    // The fields that are included in the signature.
    private final static String[] keys = { "NAME",
                                           "IP-ADDRESS",
                                           "EXPIRES",
                                           "CPUS" };

    // The license file values received from the constructor.
    private final Properties values;

    /**
     * Constructor with the license file ('filename').
     * If the license is invalid, it will call System.exit(-1).
     * If the license is OK, it will return, but will also start a
     * thread which verifies the license every 30 minutes (just
     * in case the IP address or expiration changes, or something).
     */
    public License(String filename) {
        super();
        values = load(filename);
        if(!verifySignatures()) {
            kill("License signatures do not verify!");
        }
        
        // The signatures are checked only once, here. The thread re-checks only the data (IP
        // address, expiry, CPUs) and never the signatures again.
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Loads the file without any check and starts no thread, so the command-line verify can print
     * a status instead of ending the process.
     */
    private License(String filename, boolean verify) {
        super();
        values = load(filename);
    }

    /**
     * The thread which continuously verifies the values.
     */
    public void run() {
        // Loops until the process exits. An interrupt only cuts the current wait short, and the
        // next check runs at once.
        while(true) {
            String errmsg = verifyData();
            if(errmsg != null) {
                kill(errmsg);
            }
            try {
                // 1800000 ms = 30 × 60 × 1000, i.e. 30 minutes between checks.
                Thread.sleep(1800000L);
            }
            catch(InterruptedException e) {}
        }
    }

    /**
     * Never returns null. A missing or unreadable file yields an empty Properties.
     */
    private static Properties load(String filename) {
        Properties props = new Properties();
        try {
            FileInputStream istr = new FileInputStream(filename);
            props.load(istr);
            istr.close();
        }
        catch(Exception e) {
            // an unreadable file leaves the properties empty,
            // so the verification will fail.
        }
        return props;
    }

    /**
     * Gets one of the license values.
     * The supported properties are:
     * <ul>
     * <li>NAME</li>
     * <li>IP-ADDRESS</li>
     * <li>EXPIRES</li>
     * <li>CPUS</li>
     * </ul>
     */
    public String getProperty(String name) {
        return values.getProperty(name);
    }

    /**
     * System.exit ends the whole JVM, not just the calling thread, so callers never get control
     * back.
     */
    private void kill(String errmsg) {
        cat.error(errmsg);
        cat.error("Your license is invalid! Terminating...");
        System.exit(-1);
    }

    /**
     * Verifies the license file.
     *
     * @return A string containing 'OK' (for a valid file) or an error message.
     */
    public String verify() {
        // Signatures are checked first, so a file that fails both checks reports only the
        // signature message.
        if(!verifySignatures()) {
            return "The signatures are invalid.";
        }
        String errmsg = verifyData();
        if(errmsg != null) {
            return errmsg;
        }
        else {
            return "OK";
        }
    }

    // Returns null if the license is valid, otherwise an error message.
    private String verifyData() {
        try {

            // Verify the IP address.
            String ipaddress = values.getProperty("IP-ADDRESS");
            // A name that resolves to several addresses matches if any one of them is bound to a
            // local interface.
            InetAddress[] addrs = InetAddress.getAllByName(ipaddress);
            boolean found = ipaddress.equals("127.0.0.1");
            Enumeration nics = NetworkInterface.getNetworkInterfaces();
            while(!found && nics.hasMoreElements()) {
                NetworkInterface nic = (NetworkInterface)nics.nextElement();
                Enumeration ips = nic.getInetAddresses();
                while(!found && ips.hasMoreElements()) {
                    InetAddress ip = (InetAddress)ips.nextElement();
                    for(int i=0; i<addrs.length; i++) {
                        if(ip.equals(addrs[i])) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if(!found) {
                return "Your IP-address does not match your license file ("+ipaddress+")";
            }

            // Check for expiration.
            String expires = values.getProperty("EXPIRES");
            // 0000.00.00 means the license never expires. Otherwise the date parses to local
            // midnight at the start of that day, so the license is already expired for the whole
            // of its EXPIRES day.
            if(!expires.equals("0000.00.00")) {
                SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
                Date validto = formatter.parse(expires);
                Date now = new Date();
                if(now.after(validto)) {
                    return "Your license expired at: "+formatter.format(validto);
                }
            }

            // Check for CPU limitation.
            int maxcpus = Integer.parseInt(values.getProperty("CPUS"));
            int syscpus = Runtime.getRuntime().availableProcessors();
            // Having exactly CPUS processors passes. Only more than CPUS fails.
            if(syscpus>maxcpus) {
                return "Your license allows a maximum of "+maxcpus+" CPUs (you have "+syscpus+")";
            }

            // The license file is OK!
            return null;
        }
        catch(Throwable e) {
            // Every failure becomes an error message rather than an exception, so run() and
            // verify() treat it as an invalid license.
            return "Error verifying license: "+e.getMessage();
        }
    }

    // Returns true if the signatures are valid.
    private boolean verifySignatures() {
        try {

            // Get the certificate.
            X509Certificate cert = getCertificate();
            PublicKey pkey = cert.getPublicKey();

            // Check the signature of the data in the license file.
            byte[] digest1 = digest(values);
            // This local temp hides the certificate field of the same name only inside this
            // method.
            String temp = values.getProperty("DATA_SIGNATURE");
            byte[] dsig = Base64.decode(temp);
            if(!verify(pkey, digest1, dsig)) {
                return false;
            }

            // Check the signature of this "License" class.
            String name = License.class.getName().replace('.','/')+".class";
            byte[] digest2 = digest(License.class, name);
            temp = values.getProperty("CODE_SIGNATURE");
            byte[] csig = Base64.decode(temp);
            if(verify(pkey, digest2, csig)) {
                return true;
            }
            else {
                return false;
            }

        }
        catch(Throwable e) {
            // Any exception, such as a missing signature property, counts as invalid.
            return false;
        }
    }

    // Gets the license certificate.
    private X509Certificate getCertificate()
        throws Exception {
        // The key in this certificate checks both signatures, so it must pair with the private key
        // that cmd_sign used.
        byte[] binary = Base64.decode(temp);
        CertificateFactory fact =
            CertificateFactory.getInstance("X.509");
        ByteArrayInputStream istream = new ByteArrayInputStream(binary);
        return (X509Certificate)fact.generateCertificate(istream);
    }

    // Used for generating the 'temp' for the certificate file.
    private static void dumpCertificate(X509Certificate cert) {
        // Prints Java source for the temp field, 64 Base64 characters per quoted line. For
        // example, 150 characters give lines of 64, 64 and 22, with the last line ending in a
        // semicolon.
        try {
            byte[] encoded = cert.getEncoded();
            String base64 = Base64.encode(encoded);
            StringBuffer buf = new StringBuffer();
            buf.append("    private final static String temp =\n");
            int i = 0;
            while(i<base64.length()) {
                buf.append("        \"");
                int left = base64.length() - i;
                if(left>64) {
                    buf.append(base64.substring(i,i+64));
                    buf.append("\"+\n");
                    i += 64;
                }
                else {
                    buf.append(base64.substring(i,i+left));
                    buf.append("\";\n");
                    i += left;
                }
            }
            System.out.println(buf.toString());
        }
        catch(Throwable e) {
            System.err.println("Error dumping certificate file: "+e.getMessage());
            e.printStackTrace();
        }
    }

    // Signs the data.
    // Returns a Base64 encoded string with the signature.
    private static String sign(PrivateKey pkey, byte[] data)
        throws Exception {
        String keyalg = pkey.getAlgorithm();
        // The algorithm name comes from the key, e.g. an RSA key gives SHA1withRSA. verify builds
        // the name the same way, so both keys must be of the same type.
        Signature sig = Signature.getInstance("SHA1with"+keyalg);
        sig.initSign(pkey);
        sig.update(data);
        byte[] signature = sig.sign();
        return Base64.encode(signature);
    }

    // Verifies the data.
    // Returns true if the signature is OK.
    private boolean verify(PublicKey key, byte[] data, byte[] signature) {
        try {
            String keyalg = key.getAlgorithm();
            Signature sig = Signature.getInstance("SHA1with"+keyalg);
            sig.initVerify(key);
            sig.update(data);
            return sig.verify(signature);
        }
        catch(Throwable e) {
            return false;
        }
    }

    // Digests the license values in 'props'.
    private static byte[] digest(Properties props)
        throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // Values are fed in the fixed order of keys, and missing ones are skipped. The two
        // signature properties are not part of the digest, so they can be stored in the same file.
        for(int i=0; i<keys.length; i++) {
            String value = props.getProperty(keys[i]);
            if(value != null) {
                // ISO-8859-1 maps each char to one byte, so the digest does not depend on the
                // platform's default charset.
                sha1.update(value.getBytes("iso-8859-1"));
            }
        }
        return sha1.digest();
    }

    // Digests this file (License.class).
    private static byte[] digest(Class clazz, String cname)
        throws Exception {
        // Hashes the class file as the class loader serves it, so signer and checker must load the
        // same compiled bytes.
        ClassLoader loader = clazz.getClassLoader();
        InputStream istream = loader.getResourceAsStream(cname);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        int max = 2048;
        byte[] buffer = new byte[max];
        int read;
        while((read = istream.read(buffer, 0, max))>0) {
            sha1.update(buffer, 0, read);
        }
        return sha1.digest();
    }

    // Reads the private key from a PKCS#12 keystore file, optionally dumping its certificate.
    private static PrivateKey readP12(String filename, char[] password, boolean dump) {
        try {
            PrivateKey pkey;
            KeyStore kstore = KeyStore.getInstance("PKCS12");
            kstore.load(new FileInputStream(filename), password);
            Enumeration aliases = kstore.aliases();
            // Only the first alias is used. An empty store or any error prints a message and
            // returns null.
            if(aliases.hasMoreElements()) {
                String alias = (String)aliases.nextElement();
                X509Certificate cert = (X509Certificate)kstore.getCertificate(alias);
                if(dump) {
                    dumpCertificate(cert);
                }
                pkey = (PrivateKey)kstore.getKey(alias, password);
                return pkey;
            }
            else {
                System.err.println("No private key found in PKCS#12 keystore "+filename);
                return null;
            }
        }
        catch(Throwable e) {
            System.err.println("Unable to unpack PKCS#12 keystore: "+e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    // Signs the license file with the key from a PKCS#12 keystore.
    private static void cmd_sign(String filename,
                                 String p12file,
                                 char[] password) {
        try {
            Properties props = load(filename);
            PrivateKey pkey = readP12(p12file, password, false);
            if(pkey == null) {
                return;
            }
            // Signs the same two digests that verifySignatures checks, then rewrites the file in
            // place. The comment and timestamp that store adds do not affect the digest, which
            // reads only the listed keys.
            byte[] digest1 = digest(props);
            props.setProperty("DATA_SIGNATURE", sign(pkey, digest1));
            String name = License.class.getName().replace('.','/')+".class";
            byte[] digest2 = digest(License.class, name);
            props.setProperty("CODE_SIGNATURE", sign(pkey, digest2));
            props.store(new FileOutputStream(filename), "xDistributor license file");
            System.out.println("License file is now signed.");

        }
        catch(Exception e) {
            System.err.println("Unable to sign license file: "+e.getMessage());
            e.printStackTrace();

        }
    }

    // Verifies a license file from the command line.
    private static void cmd_verify(String filename) {
        License license = new License(filename, false);
        System.out.println("License status: "+license.verify());
    }

    // Dumps the certificate of a P12 file.
    private static void cmd_update(String p12file, char[] password) {
        readP12(p12file, password, true);
    }

    // Prints a usage message.
    private static void usage() {
        System.out.println("Usage:");
        System.out.println("  license verify <filename>");
        System.out.println("  license sign <filename> <keystore> <password>");
        System.out.println("  license update <keystore> <password>");
        System.exit(-1);
    }

    public static void main(String[] args) {
        // usage exits the JVM, so nothing after a failed argument check runs.
        if(args.length<2) { usage(); }
        String command = args[0];
        String filename = args[1];
        if(command!=null && command.equals("verify")) {
            cmd_verify(filename);
        }
        else if(command!=null && command.equals("sign")) {
            if(args.length<4) {
                usage();
            }
            String p12file = args[2];
            char[] password = args[3].toCharArray();
            cmd_sign(filename, p12file, password);
        }
        else if(command!=null && command.equals("update")) {
            if(args.length<3) {
                usage();
            }
            String p12file = args[1];
            char[] password = args[2].toCharArray();
            cmd_update(p12file, password);
        }
        else {
            usage();
        }
    }

}
