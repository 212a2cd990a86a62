package com.melsania.messaging;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

public class StylesheetResolver implements URIResolver {

  private final static Logger cat = Logger.getLogger(StylesheetResolver.class);

  private File parent;

  public StylesheetResolver(String templateName) {
    File template = new File(templateName);
    // Null when templateName has no directory part, in which case href is looked up relative to
    // the working directory.
    parent = template.getParentFile();
  }
  
 /**
   * Resolve a path using the configured directory and then from the current
   * working directory.
   *
   * @param href  the path to resolve
   * @param base  not used
   * @return      a StreamSource if the file can be found, otherwise null.
   */
  public Source resolve(String href, String base)
    throws TransformerException
  {
    try {
      File file = new File(parent, href);
      // Falls back to href as given only when the path under the template directory is not a
      // regular file.
      if (!file.isFile())
        file = new File(href);

      // The opened stream goes to the caller and is not closed here.
      return new StreamSource(new FileInputStream(file));
    } catch (Exception e) {
      String dir = null;
      if (parent != null)
        dir = parent.getAbsolutePath();

      cat.error("Exception resolving: '" + href
        + "' in the context of: '" + dir + "'", e);

      // Per the URIResolver contract, null lets the transformer try to resolve href itself.
      return null;
    }
  }
}
