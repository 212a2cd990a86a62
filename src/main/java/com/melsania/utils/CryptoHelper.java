/*
 * Encrypts text with a named public key and decrypts it with the matching private key, passing
 * ciphertext around as Base64. Keys are loaded lazily: getPublicKey and getPrivateKey first check
 * the shared in-memory maps, and on a miss loadKeys reads SecurityPolicy.xml under the XDISTHOME
 * property, finds the Keystore entry by name and loads a certificate, JKS or PKCS12 file into
 * those maps. The cipher is chosen from the key's algorithm, with RSA padding taken from runtime
 * configuration or from the caller. The public encrypt and decrypt methods log failures and return
 * an empty string, reset clears both caches, and main wraps encrypt and decrypt for standard
 * input.
 */
package com.melsania.utils;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Support for public/private key encryption.
 * 
 */
public class CryptoHelper
{
  private static final Logger cat = Logger.getLogger(CryptoHelper.class);
  private static final boolean debug = cat.isDebugEnabled();
  
  /**
   * Private keys keyed by keystore name and filled only by loadKeystore; the map is synchronized
   * because getPrivateKey reads it outside the class lock.
   */
  private static Map privateKeys = Collections.synchronizedMap(new HashMap());

  // Asymmetric public keys can be kept in memory
  private static Map publicKeys  = Collections.synchronizedMap(new HashMap());

  /**
   * Protected rather than private so a subclass such as CreditCardHelper can extend this static
   * helper.
   */
  protected CryptoHelper()
  {
    // Nothing..
  }
  
  /**
   * Replaces both maps, so the next getPublicKey or getPrivateKey call misses and reads its keys
   * again through the policy file.
   */
  public static synchronized void reset()
  {
    privateKeys = Collections.synchronizedMap(new HashMap());
    publicKeys  = Collections.synchronizedMap(new HashMap());
  }


  // Attempt to make sure the bouncycastle security
  // provider is installed.
  static
  {
    // Runs once when the class is initialised; a failure is only logged, and ciphers from the
    // platform's default providers can still be used.
    try
    {
      final BouncyCastleProvider provider = new BouncyCastleProvider();
      final String providerName = provider.getName();
      // Checked by provider name so a second copy is never registered.
      if (Security.getProvider(providerName) == null)
      {
        Security.addProvider(provider);
      }
    }
    catch (Throwable t)
    {
      cat.error("Unable to install BouncyCastle security provider!");
    }
  }
  
  // Load SecurityPolicy.xml
  private static Document loadSecurityPolicy()
  {
    // Builds XDISTHOME/config/melsania/system/SecurityPolicy.xml; if the property is unset,
    // StringBuffer appends the text "null".
    final StringBuffer buf = new StringBuffer();
    buf.append(System.getProperty("XDISTHOME"));
    buf.append(File.separator);
    buf.append("config");
    buf.append(File.separator);
    buf.append("melsania");
    buf.append(File.separator);
    buf.append("system");
    buf.append(File.separator);
    buf.append("SecurityPolicy.xml");
    
    String path = buf.toString();

    // Parse the keystore container
    try
    {
      return DOMUtilities.parse(new File(path));
    }
    catch (Exception e)
    {
      cat.debug(e.getMessage(), e);
      cat.error("Unable to read keystores from "+path+": "+e.getMessage());
      // loadKeys treats null as failure and loads no keys.
      return null;
    }
  }
  
  // Load an X509 cert
  private static boolean loadCertificate(String path, String keyname)
  {
    InputStream istr = null;
    
    try
    {
      // Read a public certificate.
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      istr = new FileInputStream(path);
      // Only the first certificate in the file is used; a file with none throws an index
      // exception, which the catch turns into false.
      Object [] certs = factory.generateCertificates(istr).toArray();
      X509Certificate cert = (X509Certificate) certs[0];
      // A CERT entry fills only publicKeys, so it supports encryption, while decryption finds no
      // private key and returns an empty string.
      publicKeys.put(keyname, cert.getPublicKey());
      return true;
    }
    catch (Throwable t)
    {
      cat.error("Unable to read certificate "+path+" : "+t.getMessage(), t);
      return false;
    }
    finally
    {
      // Closes the stream on success and on failure; an error while closing is ignored.
      try { if (istr != null) istr.close(); } catch(Throwable t) { /* ignore */ }
    }
  }
  
  // Load a JKS or PKCS12
  private static boolean loadKeystore(String format, 
                                      String path,  
                                      String keyname, 
                                      String password)
  {
    InputStream istr = null;
    
    try
    {
      // Read the keystore
      KeyStore kstore = KeyStore.getInstance(format);
      istr = new FileInputStream(path);
      // The same password opens the store here and recovers the private key below.
      kstore.load(istr, password.toCharArray());

      // Does the requested key exist in this store?
      Enumeration aliases = kstore.aliases();
      // An empty store is rejected, and a non-empty keyname must exist as an alias.
      if (aliases.hasMoreElements() == false) return false;
      if (keyname != null     &&
          keyname.length() != 0 &&
          kstore.containsAlias(keyname) == false)
      {
        return false;
      }

      // Read the public key (the certificate chain) and private key (must be present)
      X509Certificate cert = (X509Certificate)kstore.getCertificateChain(keyname)[0];
      // The public key comes from the first certificate in the alias's chain.
      publicKeys.put(keyname, cert.getPublicKey());

      // KeyStore.getKey returns null when the alias is not a key entry; null is then stored, and
      // getPrivateKey reports the key as missing.
      Key privateKey = kstore.getKey(keyname, password.toCharArray());
      privateKeys.put(keyname, privateKey);
      return true;
    }
    catch (Throwable t)
    {
      cat.error("Unable to read keystore "+path+" : "+t.getMessage(), t);
      return false;
    }
    finally
    {
      try { if (istr != null) istr.close(); } catch(Throwable t) { /* ignore */ }
    }
  }
  
  // Attempt to load the required keys/certificates
  private static synchronized boolean loadKeys(String keyname, String password)
  {
    // Synchronized so loads do not overlap; a thread that missed the cache at the same time loads
    // again after the first one ends, overwriting the same entries.
    Document policy = null;
    
    // Parse the security policy document
    policy = loadSecurityPolicy();
    if (policy == null)
    {
      cat.error("Unable to load security policy!");
      return false;
    }

    // Find the requested keystore and its path
    String xpath = "/SecurityPolicy/Keystores/Keystore[@Name = '"+keyname+"']";
    // Takes the first Keystore element whose Name attribute equals keyname.
    Element keystore = (Element)MelsaNiaXPathAPI.selectSingleNode(policy, xpath);
    if (keystore == null)
    {
      cat.error("Keystore "+keyname+" not found!");
      return false;
    }
    
    // Validate the Keystore/@File attribute
    String path = keystore.getAttribute("File");
    // DOM getAttribute returns an empty string for a missing attribute, so the length test also
    // covers an absent File.
    if (path == null || path.length() == 0)
    {
      cat.error("@Path attribute of keystore "+keyname+" cannot be empty!");
      return false;
    }
    // A relative path is taken from the folder of SecurityPolicy.xml
    if (!new File(path).isAbsolute())
      path = new File(System.getProperty("XDISTHOME"), "config/melsania/system/" + path).getPath();
    
    // Validate the Keystore/@Type attribute
    String type = keystore.getAttribute("Type");
    if (type == null || type.length() == 0)
    {
      cat.error("@Type attribute of keystore "+keyname+
                " must be set to 'JKS', 'PKCS12' or 'CERT'!");
      return false;
    }
       
    // Load the keystore
    if (type.equals("CERT"))
      return loadCertificate(path, keyname);

    // Type matching is case-sensitive: "jks" falls through to the error below.
    if (type.equals("PKCS12"))
      return loadKeystore("PKCS12", path, keyname, password);

    if (type.equals("JKS"))
      return loadKeystore("JKS", path, keyname, password);

    cat.error("@Type attribute of keystore "+keyname+
              " must be set to 'JKS', 'PKCS12' or 'CERT'!");
    return false;
  }

  // Attempt to get a public key
  private static PublicKey getPublicKey(String keyname, String password)
  {
    // A cache hit avoids reparsing the policy; on a miss the boolean from loadKeys is ignored and
    // the map lookup decides, so a failed load yields null.
    PublicKey publicKey = (PublicKey)publicKeys.get(keyname);
    if (publicKey != null)
      return publicKey;

    loadKeys(keyname, password);
    return (PublicKey)publicKeys.get(keyname);
  }

  // Get the desired cipher
  private static Cipher getCipher(Key key) throws Exception
  {
    String keyalg = key.getAlgorithm();
    if (keyalg.equals("RSA"))
    {
      // Padding comes from runtime configuration: "JVMDEFAULT" uses the provider's default RSA
      // transformation, while for example "PKCS1Padding" gives "RSA/ECB/PKCS1Padding".
      String pad = ConfigBeanRuntime.getInstance().getRSAPaddingAlgorithm();
      if (pad.equals("JVMDEFAULT"))
      {
        return Cipher.getInstance("RSA");
      }
      
      return Cipher.getInstance("RSA/ECB/" + pad);
    }
    
    // A DSA key can only sign, so it is rejected; other algorithms are passed to
    // Cipher.getInstance by name.
    if (keyalg.equals("DSA"))
      throw new Exception("Cannot encrypt/decrypt using Digital Signature Algorithm (DSA) key!");
  
    return Cipher.getInstance(keyalg);
  } 

  // Get the desired cipher
  private static Cipher getCipher(Key key, String padding) throws Exception
  {
    String keyalg = key.getAlgorithm();
    if (keyalg.equals("RSA"))
    {
      // A null padding throws NullPointerException here, which the calling decrypt catches and
      // turns into null.
      if (padding.equals("JVMDEFAULT"))
      {
        return Cipher.getInstance("RSA");
      }
      return Cipher.getInstance("RSA/ECB/" + padding);
    }
    
    if (keyalg.equals("DSA"))
      throw new Exception("Cannot encrypt/decrypt using Digital Signature Algorithm (DSA) key!");
  
    return Cipher.getInstance(keyalg);
  }

  
  // Do the actual work of encrypting a string using a public key
  private static String encrypt(PublicKey key, String cleartext)
  {
    try
    {
      // RSA caps the input at the key size minus padding overhead, so a string whose UTF-8 bytes
      // are too long fails in doFinal and yields null.
      byte [] cleartext_bin = cleartext.getBytes("UTF-8");
      Cipher  cipher = getCipher(key);
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte [] ciphertext_bin = cipher.doFinal(cleartext_bin);
      // Base64 text is the form decrypt decodes on input.
      return Base64.encode(ciphertext_bin);
    }
    catch (Exception e)
    {
      cat.debug(e.getMessage(), e);
      cat.error("Error encrypting data: "+e.getMessage());
      return null;
    }
  }
  
  // Encrypt text using the named public key
  public static String encrypt(String  cleartext,
                               String  keyname,
                               String  password)
  {
    // Empty input gives the same empty result as a failure; CreditCardHelper checks for empty
    // input before calling.
    if (cleartext == null || cleartext.length() == 0) return "";
    
    // The password is used only when the key is not yet cached.
    PublicKey publicKey = getPublicKey(keyname, password);
    if (publicKey == null)
    {
      cat.error("Unable to find public key for "+keyname+" in security policy.");
      return "";
    }
    
    String ciphertext = encrypt(publicKey,cleartext);
    if (ciphertext == null)
    {
      cat.error("Unable to encrypt data using public key for "+keyname);
      return "";
    }
    
    return ciphertext;
  }

  // Attempt to get a private key
  private static PrivateKey getPrivateKey(String keyname, String password)
  {
    // Same lazy lookup as getPublicKey, against the private-key map.
    PrivateKey privateKey = (PrivateKey)privateKeys.get(keyname);
    if (privateKey != null)
      return privateKey;

    loadKeys(keyname, password);
    return (PrivateKey)privateKeys.get(keyname);
  }

  // Do the actual work of decrypting data using a private key
  private static String decrypt(PrivateKey key, String ciphertext)
  {
    try
    {
      // Reverses the Base64 step of encrypt before running the cipher.
      byte   []ciphertext_bin = Base64.decode(ciphertext);
      Cipher   cipher         = getCipher(key);
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte   []cleartext_bin = cipher.doFinal(ciphertext_bin);
      // Decodes as UTF-8, matching the encoding used by encrypt.
      return new String(cleartext_bin,"UTF-8");
    }
    catch (Exception e)
    {
      cat.debug(e.getMessage(), e);
      cat.error("Error decrypting data: "+e.getMessage());
      return null;
    }
  }
  
  // Do the actual work of decrypting data using a private key with specified padding
  private static String decrypt(PrivateKey key, String ciphertext, String padding)
  {
    try
    {
      byte   []ciphertext_bin = Base64.decode(ciphertext);
      // Uses the caller's padding instead of the configured one, so ciphertext made with another
      // padding can still be read.
      Cipher   cipher         = getCipher(key, padding);
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte   []cleartext_bin = cipher.doFinal(ciphertext_bin);
      return new String(cleartext_bin,"UTF-8");
    }
    catch (Exception e)
    {
      cat.debug(e.getMessage(), e);
      cat.error("Error decrypting data: "+e.getMessage());
      return null;
    }
  }
  
  // Decrypt text using the named private key
  public static String decrypt(String ciphertext,
                               String  keyname,
                               String  password)
  {
    if (ciphertext == null || ciphertext.length() == 0) return "";

    // Without a private key, for example for a CERT keystore, the result is an empty string.
    PrivateKey privateKey = getPrivateKey(keyname, password);
    if (privateKey == null)
    {
      cat.error("Unable to locate private key for "+keyname+" in security policy.");
      return "";
    }
   
    String cleartext = decrypt(privateKey, ciphertext);    
    if (cleartext == null)
    {
      cat.error("Unable to decrypt data using private key for "+keyname);
      return "";
    }
    
    return cleartext;
  }
  
  // Decrypt text with specified padding
  public static String decrypt(String ciphertext,
                               String  keyname,
                               String  password,
                               String padding)
  {
    if (ciphertext == null || ciphertext.length() == 0) return "";

    // Same steps as the three-argument decrypt, apart from the explicit padding.
    PrivateKey privateKey = getPrivateKey(keyname, password);
    if (privateKey == null)
    {
      cat.error("Unable to locate private key for "+keyname+" in security policy.");
      return "";
    }

    String cleartext = decrypt(privateKey, ciphertext, padding);
    if (cleartext == null)
    {
      cat.error("Unable to decrypt data using private key for "+keyname);
      return "";
    }

    return cleartext;
  }
  
  // Read all of standard input as ASCII text
  private static String readStandardInput()
  {
    try
    {
      ByteArrayOutputStream ostr = new ByteArrayOutputStream();
      byte [] buf = new byte[32];
      int     len = 0;
      // Reads 32-byte chunks until read returns -1 at end of input; any trailing newline is kept
      // and becomes part of the data.
      while ((len = System.in.read(buf,0,buf.length)) > 0)
      {
        ostr.write(buf,0,len);
      }
      buf = ostr.toByteArray();
      // ASCII decoding replaces any byte above 127 with a replacement character.
      return new String(buf,0,buf.length,"ASCII");
    }
    catch (Throwable t)
    {
      System.err.println("ERROR: "+t.getMessage());
      return null;
    }
  }

  public static void main(String argv[])
  {
    // Expects mode, keyname and password; fewer arguments throw ArrayIndexOutOfBoundsException,
    // and a mode other than ENCRYPT or DECRYPT prints nothing.
    String mode     = argv[0];
    String keyname  = argv[1];
    String password = argv[2];
    String data     = null;

    if (mode.equals("ENCRYPT"))
    {
      data = readStandardInput();
      // On failure, encrypt returns an empty string, so an empty line is printed.
      System.out.println(encrypt(data, keyname, password));
    }
    else
    if (mode.equals("DECRYPT"))
    {
      data = readStandardInput();
      System.out.println(decrypt(data, keyname, password));
    }
  }
}
