package com.melsania.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a text file (UTF-8) whole, e.g. a canned response of the test supplier. A relative
 * name is taken from the XDISTHOME folder.
 */
public class MelsaNiaFileInterface
{
    private final String filename;

    public MelsaNiaFileInterface(String filename)
    {
        this.filename = filename;
    }

    public String readFile() throws IOException
    {
        File file = new File(filename);
        if (!file.isAbsolute())
            file = new File(System.getProperty("XDISTHOME"), filename);
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
