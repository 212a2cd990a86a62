package com.melsania.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Finds a library jar on the class path by its base name (e.g. "log4j" for log4j-1.2.17.jar) and
 * takes its version from the file name, or from its manifest when the name has none (log4j.jar).
 * Class path entries that are folders (WEB-INF/classes, target/classes) are passed over.
 */
public class VersionScanner
{
    /** The libraries the start-up banner reports besides Axis, Xerces and Xalan. */
    private static final String[] JARS = {
        "log4j", "castor-xml", "serializer", "commons-codec", "commons-net", "jsch", "mail", "activation",
        "nekohtml", "bcprov-jdk18on", "ant", "mariadb-java-client" };

    private String path;

    private String version;

    public static String[] getJARNames()
    {
        return JARS.clone();
    }

    /**
     * @throws FileNotFoundException when no jar of that name is on the class path.
     */
    public VersionScanner(String name) throws Exception
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Enumeration manifests = loader.getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements())
        {
            URL url = (URL) manifests.nextElement();
            String location = url.toExternalForm();
            int end = location.indexOf("!/");
            if (!location.startsWith("jar:") || end < 0)
                continue;
            String jar = location.substring(4, end);
            String file = jar.substring(jar.lastIndexOf('/') + 1);
            if (!file.endsWith(".jar") || !(file.equals(name + ".jar")
                    || (file.startsWith(name + "-") && Character.isDigit(file.charAt(name.length() + 1)))))
                continue;

            path = jar.startsWith("file:") ? new File(new URI(jar)).getPath() : jar;
            if (!file.equals(name + ".jar"))
            {
                version = file.substring(name.length() + 1, file.length() - 4);
                return;
            }
            InputStream istr = url.openStream();
            try
            {
                Attributes main = new Manifest(istr).getMainAttributes();
                version = main.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
                if (version == null)
                    version = main.getValue(Attributes.Name.SPECIFICATION_VERSION);
                if (version == null)
                    version = "unknown";
            }
            finally
            {
                istr.close();
            }
            return;
        }
        throw new FileNotFoundException(name + " jar not found on the class path");
    }

    public String getJARPath()
    {
        return path;
    }

    public String getVersion()
    {
        return version;
    }

    /**
     * False for a snapshot (development) build.
     */
    public boolean isRelease()
    {
        return version.toUpperCase().indexOf("SNAPSHOT") < 0;
    }
}
