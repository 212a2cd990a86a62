package com.melsania.compiler;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.configurator.ConfigBeanBase;

import java.io.File;
import java.io.FileWriter;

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

    private ConfigBeanBase bean() throws Exception
    {
        File system = home.newFolder("config", "melsania", "system");
        FileWriter out = new FileWriter(new File(system, "MelsaNiaConfig.xml"));
        out.write("<MelsaNiaConfig><SystemProperties><BuildLibDirectory>" + home.newFolder("lib")
            + "</BuildLibDirectory></SystemProperties></MelsaNiaConfig>");
        out.close();
        System.setProperty("XDISTHOME", home.getRoot().getPath());
        return new ConfigBeanBase();
    }

    @Test
    public void compilesIntoTheCompiledRulesFolder() throws Exception
    {
        new MelsaNiaCompiler(bean()).compileClass("Client", "DEMO",
            "package com.melsania.rules.Client.CDEMO;\n\npublic class OTAPingRQAggregationRules {\n}\n");
        assertTrue(new File(home.getRoot(),
            "config/compiledRules/Client/DEMO/com/melsania/rules/Client/CDEMO/OTAPingRQAggregationRules.class").isFile());
    }

    @Test
    public void reportsTheCompilerErrors() throws Exception
    {
        try
        {
            new MelsaNiaCompiler(bean()).compileClass("Client", "DEMO",
                "package com.melsania.rules.Client.CDEMO;\n\npublic class Broken {\n\t// ### RULE =Choose\n\tint x = missing();\n}\n");
            fail("compiled a class calling a missing method");
        }
        catch (CompilationException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Compilation Failure: An error occurred in the Choose rule: ")
                && e.getMessage().indexOf("missing()") > 0);
        }
    }
}
