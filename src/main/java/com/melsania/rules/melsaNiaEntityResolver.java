/*
 * Resolves schema entities for Xerces by opening files from a configured directory. Each resolved
 * input source is kept in a table keyed by its literal system id.
 */
package com.melsania.rules;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

import org.apache.xerces.impl.xs.XSDDescription;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLInputSource;

public class melsaNiaEntityResolver implements XMLEntityResolver
{
        String path;
        Hashtable openedFiles = new Hashtable();


        public void setPath ( String path)
        {
            // A trailing slash or backslash is accepted as is; otherwise the platform separator is
            // appended, and null becomes an empty prefix.
            if ( path != null && ! path.endsWith("/") && ! path.endsWith("\\"))
                  path = path +System.getProperty("file.separator");
            this.path = path;
            if (this.path ==null)
              this.path = "";

        }

        public XMLInputSource resolveEntity(XMLResourceIdentifier resourceIdentifier)
        throws XNIException, IOException
        {
            // A system id seen before returns the stored input source object rather than opening
            // the file again.
            XMLInputSource is = (XMLInputSource) openedFiles.get(resourceIdentifier.getLiteralSystemId());
            if (is != null) return is;

            String fullPath = path+resourceIdentifier.getLiteralSystemId();
            is = new XMLInputSource( new XSDDescription());
            FileInputStream fileStream = new FileInputStream(fullPath);
            is.setByteStream(fileStream);
            is.setPublicId(resourceIdentifier.getPublicId());
            is.setSystemId(resourceIdentifier.getLiteralSystemId());
            is.setBaseSystemId(resourceIdentifier.getBaseSystemId());
            // A missing or unreadable file throws an IOException to the parser before this line,
            // so nothing is cached in that case.
            openedFiles.put ( resourceIdentifier.getLiteralSystemId(), is);
            return is;
        }
}
