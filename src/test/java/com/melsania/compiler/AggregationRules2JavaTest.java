/*
 * Generates Java source for a service's rules by running the precompiled stylesheet
 * AggregationRules2Java, then checks that source as text and that it parses. translate sets up the
 * XSLTC factory and passes the aggregation name, user id and user type. parse gives the source to
 * the JDK's compiler as an in-memory file and requires no diagnostics and the client's package.
 * The tests cover the sample switch rule choosing a supplier, value and assignment rules with a
 * disabled rule left out, and pass-through against a service that aggregates responses with a
 * template.
 */
package com.melsania.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.utils.StringUtilities;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Collections;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;

/**
 * The service file to rules source step, run as CompiledRulesInterface and ParallelCompiler load
 * the translet (XSLTC use-classpath): the source parses and holds the rules of each kind.
 */
public class AggregationRules2JavaTest
{
    /** The sample home's ping service: a switch rule sends Test requests to TEST, others to LOOP. */
    private static final String PING = "src/main/xdisthome/config/melsania/Client/DEMO/services/OTA_PingRQ.xml";

    /**
     * A request rule-set with two rules. The enabled rule copies EchoData into a value named echo
     * and sets EchoToken to the int 1. The rule marked enabled='false' must leave no doNotSend
     * call in the source.
     */
    private static final String VALUES =
        "<aggregation name='OTA_PingRQ'>"
        + "<Message name='OTA_PingRQ' type='MessageWrapper' xsdOffset='/OTA_PingRQ'>"
        + "<xmlValue name='EchoData' xpathExp='EchoData' type='string'/></Message>"
        + "<ruleset name='standard1' description='Values' reqOrResp='Request Message' type='standard'>"
        + "<rule name='echo'><actionPart><objectMethodCall name='keep' objectRef='reqWrapper' methodName='setValue'>"
        + "<constant value='echo'/><xmlNodeValue objectRef='reqWrapper' name='EchoData'/></objectMethodCall>"
        + "<xmlNodeAssignment objectRef='reqWrapper' xpathExp='/OTA_PingRQ/@EchoToken'><constant value='1' type='int'/>"
        + "</xmlNodeAssignment></actionPart></rule>"
        + "<rule name='never' enabled='false'><actionPart><objectMethodCall objectRef='reqWrapper' methodName='doNotSend'/>"
        + "</actionPart></rule>"
        + "</ruleset></aggregation>";

    /**
     * This service has a response template, an option XPath and an aggregation rule-set for
     * responses, which makes the generated class not pass-through.
     */
    private static final String AGGREGATE =
        "<aggregation name='Search'><responseTemplate><SearchRS Count='0'/><optionXpath xpathExp='/SearchRS/Option'/>"
        + "</responseTemplate><ruleset name='a' reqOrResp='Response Message' type='aggregation'/></aggregation>";

    /** Runs the translet as rules.CompiledRulesInterface does. */
    private static String translate(StreamSource service, String name) throws Exception
    {
        // Xalan's XSLTC factory is created directly rather than through the JAXP lookup, so the
        // attributes below are the ones XSLTC understands.
        TransformerFactory factory = new org.apache.xalan.xsltc.trax.TransformerFactoryImpl();
        // With use-classpath, the factory loads the translet class from the class path instead of
        // compiling a stylesheet; package-name gives the package it is looked up in.
        factory.setAttribute("use-classpath", Boolean.TRUE);
        factory.setAttribute("package-name", "com.melsania.compiler");
        Transformer transformer = factory.newTransformer(new StreamSource("AggregationRules2Java"));
        // The class name takes the letters of the aggregation name only: OTA_PingRQ gives
        // OTAPingRQ, so the first test expects OTAPingRQAggregationRules.
        transformer.setParameter("name", StringUtilities.lettersOnly(name));
        transformer.setParameter("aggregation", name);
        // User id and type decide the package, com.melsania.rules.Client.CDEMO, which parse
        // asserts.
        transformer.setParameter("userId", "DEMO");
        transformer.setParameter("userType", "Client");
        StringWriter out = new StringWriter();
        transformer.transform(service, new StreamResult(out));
        return out.toString();
    }

    /** Parses the source with the JDK's compiler and returns its only class. */
    private static ClassTree parse(final String source) throws Exception
    {
        // The URI only names the in-memory file; its content is always the generated source.
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///Rules.java"), JavaFileObject.Kind.SOURCE)
        {
            public CharSequence getCharContent(boolean ignoreEncodingErrors)
            {
                return source;
            }
        };
        // Diagnostics are collected rather than printed, so the assertion can show them in its
        // message.
        DiagnosticCollector diagnostics = new DiagnosticCollector();
        JavacTask task = (JavacTask) ToolProvider.getSystemJavaCompiler().getTask(null, null, diagnostics, null, null,
            Collections.singletonList(file));
        // parse() runs only the parsing phase, so syntax is checked but names and types are not
        // resolved.
        CompilationUnitTree unit = (CompilationUnitTree) task.parse().iterator().next();
        assertEquals(diagnostics.getDiagnostics().toString(), 0, diagnostics.getDiagnostics().size());
        // The generated class is taken to be the first type declared.
        assertEquals("com.melsania.rules.Client.CDEMO", unit.getPackageName().toString());
        return (ClassTree) unit.getTypeDecls().get(0);
    }

    @Test
    public void requestRuleChoosesTheSupplier() throws Exception
    {
        String source = translate(new StreamSource(PING), "OTA_PingRQ");
        assertEquals("OTAPingRQAggregationRules", parse(source).getSimpleName().toString());
        // the default stage's switch rules, unless the request is a two-phase commit or rollback
        assertTrue(source, source.indexOf("if (phase != MessageWrapper.TWO_PHASE_COMMIT && phase != MessageWrapper.TWO_PHASE_ROLLBACK) ruleset") > 0);
        // The expected text includes the exact tabs, newlines and generated comments, so any
        // change in the stylesheet's layout fails this check.
        assertTrue(source, source.indexOf("if (equal(reqWrapper.getNodeValue(\"/*/@Target\"), \"Test\")) {\n"
            + "\t\t\t\t// ### METHOD CALL=Send to TEST\n\t\t\t\t// reqWrapper.addDestination(constant TEST)\n"
            + "\t\t\t\treqWrapper.addDestination(\"TEST\");\n\t\t\t} else {") > 0);
        assertTrue(source, source.indexOf("reqWrapper.addDestination(\"LOOP\");") > 0);
    }

    @Test
    public void ruleSetsValues() throws Exception
    {
        String source = translate(new StreamSource(new StringReader(VALUES)), "OTA_PingRQ");
        parse(source);
        // the xmlValue EchoData of the request Message
        assertTrue(source, source.indexOf("reqWrapper.setValue(\"echo\", reqWrapper.getNodeValue(\"/OTA_PingRQ/EchoData\"));") > 0);
        // The int constant 1 appears as string(1) in the generated assignment.
        assertTrue(source, source.indexOf("reqWrapper.setNodeValue(\"/OTA_PingRQ/@EchoToken\", true, string(1));") > 0);
        // A disabled rule generates no code at all.
        assertTrue(source, source.indexOf("doNotSend") < 0);
    }

    @Test
    public void passThroughUnlessRulesAggregate() throws Exception
    {
        String source = translate(new StreamSource(PING), "OTA_PingRQ");
        parse(source);
        // The ping service gives a pass-through class that reports no response options.
        assertTrue(source, source.indexOf("public boolean isPassThru() {\n\t\treturn true;") > 0);
        assertTrue(source, source.indexOf("if (name.equals(\"hasResponseOptions\")) return \"false\";") > 0);

        source = translate(new StreamSource(new StringReader(AGGREGATE)), "Search");
        parse(source);
        assertTrue(source, source.indexOf("public boolean isPassThru() {\n\t\treturn false;") > 0);
        assertTrue(source, source.indexOf("if (name.equals(\"optionXpath\")) return \"/SearchRS/Option\";") > 0);
        // The template is stored URL-encoded. This takes the text after the first 'return "'
        // following "responseTemplate" (8 is the length of 'return "') up to the next quote.
        // Decoding it must give back the element, with its quotes now double.
        String template = source.substring(source.indexOf("return \"", source.indexOf("\"responseTemplate\"")) + 8);
        assertEquals("<SearchRS Count=\"0\"/>", URLDecoder.decode(template.substring(0, template.indexOf('"')), "UTF-8"));
    }
}
