/*
 * Compiles Java source into a client's compiled-rules folder and checks the class file or the
 * error. sampleHome is also used by the loader test. It copies the sample home into a temporary
 * folder and adds a build library folder to its configuration. It then points XDISTHOME at the
 * copy and only after that creates the configuration bean. One test expects the class file at a
 * path built from user type, user id and package. The other expects a CompilationException that
 * names the rule from the source comment.
 */
package com.melsania.compiler;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.configurator.ConfigBeanBase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compiling rule classes with the JDK's compiler (through the sun.tools.javac.Main stand-in).
 */
public class MelsaNiaCompilerTest
{
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * A copy of the sample home whose MelsaNiaConfig.xml names a (here empty) build library folder;
     * the test's own class path gives the compiler the classes the rules use.
     */
    public static ConfigBeanBase sampleHome(TemporaryFolder folder) throws Exception
    {
        final Path from = new File("src/main/xdisthome").toPath();
        final Path to = folder.getRoot().toPath();
        // Files.walk holds the directory open, so the stream is closed after the copy.
        Stream files = Files.walk(from);
        for (Iterator i = files.iterator(); i.hasNext();)
        {
            Path file = (Path) i.next();
            // Only files are copied, and each file's parent folders are created first, so empty
            // folders are not copied.
            if (!Files.isDirectory(file))
            {
                Files.createDirectories(to.resolve(from.relativize(file)).getParent());
                Files.copy(file, to.resolve(from.relativize(file)));
            }
        }
        files.close();
        Path config = to.resolve("config/melsania/system/MelsaNiaConfig.xml");
        String text = new String(Files.readAllBytes(config), "UTF-8");
        // The library element is inserted just before ClusterName, so the configuration must
        // contain that tag; without it, nothing is inserted.
        text = text.replace("<ClusterName>", "<BuildLibDirectory>" + folder.newFolder("lib") + "</BuildLibDirectory>\n    <ClusterName>");
        Files.write(config, text.getBytes("UTF-8"));
        // XDISTHOME names the copy before the bean is created on the next line.
        System.setProperty("XDISTHOME", to.toString());
        return new ConfigBeanBase();
    }

    @Test
    public void compilesIntoTheCompiledRulesFolder() throws Exception
    {
        new MelsaNiaCompiler(sampleHome(home)).compileClass("Client", "DEMO",
            "package com.melsania.rules.Client.CDEMO;\n\npublic class OTAPingRQAggregationRules {\n}\n");
        // The class goes under config/compiledRules, then the user type and user id, then its
        // package path.
        assertTrue(new File(home.getRoot(),
            "config/compiledRules/Client/DEMO/com/melsania/rules/Client/CDEMO/OTAPingRQAggregationRules.class").isFile());
    }

    @Test
    public void reportsTheCompilerErrors() throws Exception
    {
        try
        {
            new MelsaNiaCompiler(sampleHome(home)).compileClass("Client", "DEMO",
                "package com.melsania.rules.Client.CDEMO;\n\npublic class Broken {\n\t// ### RULE =Choose\n\tint x = missing();\n}\n");
            fail("compiled a class calling a missing method");
        }
        catch (CompilationException e)
        {
            // The rule name Choose comes from the "### RULE =" comment above the failing line, and
            // the message must quote the failing call, missing().
            assertTrue(e.getMessage(), e.getMessage().startsWith("Compilation Failure: An error occurred in the Choose rule: ")
                && e.getMessage().indexOf("missing()") > 0);
        }
    }
}
