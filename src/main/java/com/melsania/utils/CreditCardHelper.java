package com.melsania.utils;

import java.security.MessageDigest;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Safely handle credit-card numbers in memory.
 * 
 */
public class CreditCardHelper extends CryptoHelper
{
  private static final Logger cat = Logger.getLogger(CreditCardHelper.class);
  private static final boolean debug = cat.isDebugEnabled();

  private CreditCardHelper()
  {
    // Static
  }

  // Validate a node whose text content
  // claims to be a credit card number
  public static boolean validate(Node node)
  {
    return validate(DOMUtilities.getTextContent(node));
  }

  // Validate an attribute whose value
  // claims to be a credit card number
  public static boolean validate(Attr attr)
  {
    return validate(attr.getValue());
  }
  
  public static boolean validate(String cnumber)
  {
    try
    {
      if (cnumber == null     ||
          cnumber.length() < 11 )
        return false;

      while(cnumber.length() < 20)
        cnumber = '0'+cnumber;
        
      // Sum the digits of the CC number.
      int checksum = 0;
      for (int i=19; i>=0; i--)
      {
        int digit = new Integer(cnumber.substring(i,i+1));
        if (i % 2 == 0)
          digit *= 2;
        checksum += (digit / 10) + (digit % 10);
      }
  
      // The CC number is now checked against the sum.
      return (checksum != 0) && (checksum % 10 == 0);
    }
    catch (Throwable t)
    {
      return false;
    }
  }
  
  // Scramble a node whose text content
  // claims to be a credit card number
  public static void scramble(Node node)
  {
    String cnumber = DOMUtilities.getTextContent(node);
    if ((cnumber = scramble(cnumber)) == null) return;
    DOMUtilities.setTextContent(node,cnumber);
  }

  // Scramble an attribute whose value
  // claims to be a credit card number
  public static void scramble(Attr attr)
  {
    String cnumber = attr.getValue();
    if ((cnumber = scramble(cnumber)) == null) return;
    attr.setValue(cnumber);
  }
  
  public static String scramble(String cnumber)
  {
    final char[] cleartext = cnumber.toCharArray();
    final int    len = cleartext.length;

    // Check the length
    if (len < 10 || len > 20) return null;
    
    // If it contains anything other than digits,
    // assume it is not a card number and leave it unchanged.
    for (int i=0; i<len; i++)
    {
      if (cleartext[i] < '0' ||
          cleartext[i] > '9' ) return null;
    }
    
    // OK, change all but the last four digits to stars
    for (int i=0; i < len-4; i++) cleartext[i] = '*';
    return (new String(cleartext));
  }

  // Replace the node's text content with its digest
  public static void digest(Node node)
  {
    String cnumber = DOMUtilities.getTextContent(node);
    if ((cnumber = digest(cnumber)) == null) return;
    DOMUtilities.setTextContent(node,cnumber);
  }

  // Replace the attribute's value with its digest
  public static void digest(Attr attr)
  {
    String cnumber = attr.getValue();
    if ((cnumber = digest(cnumber)) == null) return;
    attr.setValue(cnumber);
  }
  
  // Return the hex-encoded SHA-1 digest of the string,
  // or the string itself if it is empty or digesting fails.
  public static String digest(String cnumber)
  {
    if (cnumber == null || cnumber.length() == 0)
    {
      return cnumber;
    }
    
    try
    {
      // Compute the message digest.
      byte[] binary = cnumber.getBytes("UTF-8");
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      return HexCoder.encode(digest.digest(binary));
    }
    catch (Throwable t)
    {
      return cnumber;
    }
  }
  
  // Encrypt @CreditCardNum [public key]
  public static boolean encrypt(Node node,
                                String keyname,
                                String password)
  {
    if (node == null) return false;
    
    // If this is an attribute, just change it.
    if (node instanceof Attr)
    {
      Attr attr = (Attr)node;
      String cleartext = attr.getValue();
      if (cleartext == null || cleartext.length() == 0)
      {
        return true;
      }

      String ciphertext = encrypt(cleartext, keyname, password);
      if (ciphertext == null || ciphertext.length() == 0) return false;
      attr.setValue(ciphertext);
      return true;
    }
    
    // Otherwise, we get and set the text content.
    String cleartext = DOMUtilities.getTextContent(node);
    if (cleartext == null || cleartext.length() == 0)
    {
      return true;
    }

    String ciphertext = encrypt(cleartext, keyname, password);
    if (ciphertext == null || ciphertext.length() == 0) return false;
    DOMUtilities.setTextContent(node, ciphertext);
    return true;
  }  

  // Encrypt @CreditCardNum [public key]
  public static boolean encrypt2(Attr attr, String keyname, String password)
  {
    String cleartext = attr.getValue();
    if (cleartext == null || cleartext.length() == 0)
    {
      return true;
    }

    String ciphertext = encrypt(cleartext, keyname, password);
    if (ciphertext == null || ciphertext.length() == 0) return false;
    attr.setValue(ciphertext);
    return true;
  }

  // Decrypt @CreditCardNum [private key]
  public static boolean decrypt(Node node, String keyname, String password)
  {
    if (node == null) return false;

    if (node instanceof Attr)
    {
      Attr attr = (Attr)node;
      String ciphertext = attr.getValue();
      if (ciphertext == null || ciphertext.length() == 0) return true;
      String cleartext = decrypt(ciphertext, keyname, password);
      if (cleartext == null || cleartext.length() == 0) return false;
      attr.setValue(cleartext);
      return true;
    }
    
    String ciphertext = DOMUtilities.getTextContent(node);
    if (ciphertext == null || ciphertext.length() == 0) return true;
    String cleartext = decrypt(ciphertext, keyname, password);
    if (cleartext == null || cleartext.length() == 0 ) return false;
    DOMUtilities.setTextContent(node, cleartext);
    return true;
  }
  
  // Decrypt @CreditCardNum [private key]
  public static boolean decrypt2(Attr attr, String keyname, String password)
  {
    String ciphertext = attr.getValue();
    if (ciphertext == null || ciphertext.length() == 0) return true;
    String cleartext = decrypt(ciphertext, keyname, password);
    if (cleartext == null || cleartext.length() == 0 ) return false;
    attr.setValue(cleartext);
    return true;
  }
  
  // Decrypt @CreditCardNum [private key with specified padding]
  public static String decryptPadding(Node node, 
                                      String keyname,
                                      String password,
                                      String padding)
  {
    if (node == null) return "";
    
    if (node instanceof Attr)
    {
      Attr attr = (Attr)node;
      String ciphertext = attr.getValue();
      if (ciphertext == null || ciphertext.length() == 0) return "";
      String cleartext  = decrypt(ciphertext, keyname, password, padding);
      if (cleartext == null || cleartext.length() == 0)   return "";
      return cleartext;
    }
    
    // Otherwise, we decrypt the text content.
    String ciphertext = DOMUtilities.getTextContent(node);
    if (ciphertext == null || ciphertext.length() == 0) return "";
    String cleartext = decrypt(ciphertext, keyname, password, padding);
    if (cleartext == null || cleartext.length() == 0)   return "";
    return cleartext;
  }
 
  // Decrypt text [private key with specified padding]
  public static String decryptPadding(String ciphertext,
                                      String keyname,
                                      String password,
                                      String padding)
  {
    if (ciphertext == null || ciphertext.length() == 0) return "";
    String cleartext  = decrypt(ciphertext, keyname, password, padding);
    if (cleartext == null || cleartext.length() == 0)   return "";
    return cleartext;
  }
  
}
