/*
 * Renders the rule-set translet for an inline BusinessRuleSet holding one field of each of five
 * types and checks chosen lines of the Java it writes. It then saves the source to a temporary
 * folder and runs the system Java compiler on it. Parsing is checked in every run. Code generation
 * runs only when the rule runtime and the imported classes are on the test classpath, and it must
 * then write the class file under its package path.
 */
package com.melsania.businessrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.melsania.compiler.TransletsTest;
import com.sun.source.util.JavacTask;

/**
 * The rule-set translet writes the Java source of a rule set's CompiledBusinessRuleSet class.
 */
public class BusinessRuleSet2JavaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesJavaThatCompiles() throws Exception {
        // The name 'Air Fare-v2' has both a space and a dash, and both become underscores in the
        // class and logger names asserted below.
        String java = TransletsTest.render("com.melsania.businessrules", "BusinessRuleSet2Java",
                "<BusinessRuleSet Name='Air Fare-v2' SearchType='Multiple'><Fields>"
                + "<Field Type='Name' Name='Rule' Query='true'>@Name</Field>"
                + "<Field Type='DateRange' Name='Travel' From='@Start' To='@End'/>"
                + "<Field Type='Status' Name='Status'/>"
                + "<Field Type='Value' Name='Carrier' Value='@Carrier'/>"
                + "<Field Type='Cabin' Name='Cabin'>Y</Field></Fields></BusinessRuleSet>");
        assertTrue(java, java.contains("\npublic class Air_Fare_v2 extends CompiledBusinessRuleSet {"));
        assertTrue(java, java.contains("Logger.getLogger (Air_Fare_v2.class);"));
        assertTrue(java, java.contains("values.put(\"Travel_End\", to);"));
        assertTrue(java, java.contains("values.put(\"Cabin\",\"Y\");"));

        File dir = tmp.getRoot();
        File source = new File(dir, "Air_Fare_v2.java");
        FileWriter out = new FileWriter(source);
        out.write(java);
        out.close();
        // getSystemJavaCompiler returns null on a runtime without a compiler, so this test needs a
        // JDK.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> errors = new DiagnosticCollector<JavaFileObject>();
        StandardJavaFileManager files = javac.getStandardFileManager(errors, null, null);
        // The cast to JavacTask lets parse and generate run as separate steps, so syntax errors
        // are reported before any missing-class errors.
        JavacTask task = (JavacTask) javac.getTask(null, files, errors,
                Arrays.asList("-d", dir.getPath(), "-XDsuppressNotes", "-cp", System.getProperty("java.class.path")), null,
                files.getJavaFileObjects(source));
        task.parse();
        // A DiagnosticCollector's list prints as "[]" only when nothing was reported; the source
        // itself is the failure message.
        assertEquals(java, "[]", errors.getDiagnostics().toString());
        // the full compile needs the rule runtime and the packages the source imports on the classpath
        Assume.assumeTrue(onClassPath("com.melsania.businessrules.runtime.CompiledBusinessRuleSet")
                && onClassPath("com.melsania.statistics.StatisticsCentral")
                && onClassPath("com.melsania.xpath.MelsaNiaXPathAPI"));
        // generate finishes compilation and writes class files under the -d folder, reporting any
        // errors into the same collector.
        task.generate();
        assertEquals(java, "[]", errors.getDiagnostics().toString());
        // The class is expected under the runtime package path, so the generated source must
        // declare package com.melsania.businessrules.runtime.
        assertTrue(new File(dir, "com/melsania/businessrules/runtime/Air_Fare_v2.class").exists());
    }

    /**
     * Looks up the class file as a resource through the test's class loader, so it finds a class
     * without loading or initialising it.
     */
    private static boolean onClassPath(String name) {
        return BusinessRuleSet2JavaTest.class.getClassLoader().getResource(name.replace('.', '/') + ".class") != null;
    }
}
