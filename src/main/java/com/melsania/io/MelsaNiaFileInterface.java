package com.melsania.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a text file (UTF-8) whole, e.g. a canned response of the test supplier.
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
        return new String(Files.readAllBytes(new File(filename).toPath()), "UTF-8");
    }
}
