package com.melsania.parser;

import com.melsania.rules.melsaNiaEntityResolver;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.serialisers.IndentSerialiser;

import java.io.File;
import java.io.FileInputStream;

import org.apache.log4j.Logger;
import org.apache.xerces.impl.XMLErrorReporter;
import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.impl.xs.XSAttributeDecl;
import org.apache.xerces.impl.xs.XSAttributeGroupDecl;
import org.apache.xerces.impl.xs.XSAttributeUseImpl;
import org.apache.xerces.impl.xs.XSComplexTypeDecl;
import org.apache.xerces.impl.xs.XSDDescription;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.impl.xs.XSModelGroupImpl;
import org.apache.xerces.impl.xs.XSParticleDecl;
import org.apache.xerces.parsers.XMLGrammarCachingConfiguration;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSTypeDefinition;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class builds a memory representation of an XML Schema, reflecting the
 * schema tree.
 * 
 * It uses the Xerces XML schema parser.
 * 
 * The parser returns a SchemaParser object which can output the schema structure
 * as a text representation or as a DOM Document which can, for example, be
 * serialized to XML.
 */
public class SchemaParser
{
	private static final Logger cat= Logger.getLogger(SchemaParser.class);
	private static final boolean debug= cat.isDebugEnabled();
	
	protected XSDNode schemaTree;

	/**
	 * Creates the parser tree for the element named after the schema file
	 * (the file name without its extension).
	 * 
	 * @param filename the name of the schema file
	 * @param path the path containing the schema
	 * @throws Exception
	 */
	public SchemaParser(String filename, String path)
		throws Exception
	{
		// A null root element makes the other constructor take the name from the file name.
		this(filename, path, null);
	}

	/**
	 * Creates a SchemaParser object containing a tree representation of the 
	 * specified schema and root element. This is represented as an XSDNode
	 * object, which contains the root element of the tree.
	 * 
	 * @param filename the name of the main schema file
	 * @param path the path containing the schema
	 * @param rootEl the name of the root element in the XML schema. This may be
	 * null or empty, in which case the file name without its extension is
	 * used as the root element name. 
	 * @throws Exception
	 */
	public SchemaParser(String filename, String path, String rootEl)
		throws Exception
	{
		FileInputStream istr = null;
		try
		{
			// Obtain a configuration with caching enabled.
			//
			XMLParserConfiguration config= new XMLGrammarCachingConfiguration();
	
			// Use the reporter from the configuration to create an
			// error reporter that the loader can use
			//
			XMLErrorReporter errors= (XMLErrorReporter) config.getProperty(
							"http://apache.org/xml/properties/internal/error-reporter");
	
			XMLSchemaLoader loader= new XMLSchemaLoader();
			
			melsaNiaEntityResolver ler = new melsaNiaEntityResolver();
			// The resolver gets the path before a trailing separator is added below, so it sees
			// the caller's value.
			ler.setPath(path);
			loader.setEntityResolver(ler);		
	
			// A XSDDescription is used to identify the grammar, so a URI
			// isn't needed.
			//
	
			XMLInputSource is= new XMLInputSource(new XSDDescription());
			
			// Read in the schema
			//
			if (!path.endsWith("/") && !path.endsWith("\\")) {
				// A separator is added only when missing: "schemas" and "a.xsd" give
				// "schemas/a.xsd" on Unix.
				path+= File.separator;
			}
			
			istr = new FileInputStream(path + filename);
			is.setByteStream(istr);
			
			SchemaGrammar grammar = (SchemaGrammar)loader.loadGrammar(is);
			if (grammar == null) {
				throw new Exception("Unable to load schema grammar from XML schema file " + filename);
			}
			
			if (rootEl == null || rootEl.length() == 0) {
				// The name stops at the last dot, so "Air.v2.xsd" gives "Air.v2". A name with no dot
				// is used whole.
				int dot = filename.lastIndexOf('.');
				rootEl = dot < 0 ? filename : filename.substring(0, dot);
			}

			// Localize the type of the top level element in this schema
			//
			XSElementDecl decl = grammar.getGlobalElementDecl(rootEl);
			// Only global element declarations are found; a locally declared name ends in the
			// exception below.
			if (decl != null) {
				this.schemaTree = buildSchemaTree(decl);
			}
			else
				throw new Exception("Root element " + rootEl + " not found in XML schema file " + filename);
		}
		finally {
			// Close failures are only logged, so they never replace an exception already thrown
			// from the try block.
			try {
				if (istr != null)
					istr.close();
			} catch(Throwable x) {
				cat.error("Unable to close XML Schema file: " + x.getMessage());
			}
		}
	}

	public String toString()
	{
		StringBuffer buffer= new StringBuffer();
		// Gives an empty string when no tree was built.
		if( schemaTree!=null )
			schemaTree.toString(buffer, 0);
		return buffer.toString();
	}

	public XSDNode getRoot(){
		return schemaTree;
	}

	/**
	 * Creates a memory representation of the XML schema as a table of elements
	 * hierarchically arranged. The order of elements and attributes
	 * is preserved.
	 * 
	 * @param doc the document where the schema structure should be added
	 */
	public void toDocument( Document doc )
	{
		// Either branch appends to the Document itself, so doc must not already have a document
		// element.
		if( schemaTree==null )
		{
			Element error= doc.createElement("Error");
			error.appendChild(doc.createTextNode("Schema document is empty!"));
			doc.appendChild(error);
		}
		else
		{
			Element elem= doc.createElement("Schema");
			doc.appendChild(elem);
			schemaTree.toDocument(elem, null);
		}
	}

	/**
	 * Parses a schema and returns a tree representation of it.
	 * 
	 * @param decl the root element declared in the XML schema
	 * @return the root tree node containing a tree representation of the 
	 * parsed schema.
	 * @throws Exception
	 */
	private XSDNode buildSchemaTree( XSElementDecl decl )
		throws Exception
	{
		// Holds the element declarations from the root down to the element being parsed. It is
		// used both to detect cycles and to report where parsing failed.
		Stack xpath= new Stack();
		try
		{
			XSDNode root= new XSDNode(null, decl);
			xpath.push(decl);
			parseChildNodes(xpath, root, decl);
			xpath.pop();
			return root;
		}
		catch( Throwable th )
		{
			// Pops are skipped once an exception propagates, so the stack still holds the failing
			// path, e.g. "/Root/Child".
			String path = xpath.getXPath();
			if (debug)
				cat.debug(th.getMessage(), th);
			// Any Throwable, including a StackOverflowError, is rethrown as an Exception carrying
			// that path.
			throw new Exception("Error parsing schema element " + path + ": " + th.getMessage() );
		}
	}
	
	/**
	 * Parses all the child elements in the specified element, creating nodes
	 * in the schema tree for all the children.
	 * 
	 * @param xpath the hierarchical path of the current schema tree element
	 * @param parent the parent node of the current schema tree element
	 * @param decl the current element as declared in the XML schema
	 */
	private void parseElement(Stack xpath, XSDNode parent, XSElementDecl decl)	{
		// An element declaration already on the current path gets no node at all, not even an
		// empty one.
		if (!xpath.contains(decl)) {
			//make sure we don't get into a loop of an embedded element having same type as its parent...
			xpath.push(decl);
			XSDNode element= new XSDNode(parent, decl);
			parent.addChild(element);
			parseChildNodes(xpath, element, decl);
			xpath.pop();
		}
		else if (debug) 
			cat.debug("Cyclic include/import at " + xpath.getXPath() + "/" + decl.getName() + ", bailing out...");		
	}
	
	/**
	 * Parses all the child elements in the element of the specified particle,
	 * creating nodes in the schema tree for all the children.
	 * 
	 * @param xpath the hierarchical path of the current schema tree element
	 * @param parent the parent node of the current schema tree element
	 * @param decl the particle holding the current element
	 */
	private void parseElement(Stack xpath, XSDNode parent, XSParticleDecl decl)	{
		// This cast holds because this overload is only called for PARTICLE_ELEMENT particles.
		XSElementDecl fElement = (XSElementDecl) decl.fValue;
		
		if (!xpath.contains(fElement)) {
			//make sure we don't get into a loop of an embedded element having same type as its parent...
			xpath.push(fElement);
			XSDNode element= new XSDNode(parent, fElement);
			// Occurrence bounds come from the particle. The root element, built from the other
			// overload, never has them set here.
			element.maxOccurs = decl.maxEffectiveTotalRange();
			element.minOccurs = decl.minEffectiveTotalRange();
			parent.addChild(element);
			parseChildNodes(xpath, element, fElement);
			xpath.pop();
		}
		else if (debug) 
			cat.debug("Cyclic include/import at " + xpath.getXPath() + "/" + fElement.getName() + ", bailing out...");		
	}
	
	/**
	 * Parses all the attributes for a specified node.
	 * 
	 * @param xpath the hierarchical path of the current schema tree element
	 * @param node the parent node of the current attribute
	 * @param attrib the declaration of an attribute group from the schema
	 */	
	private void parseAttributes(Stack xpath, XSDNode node, XSAttributeGroupDecl attrib)	{
		XSObjectList attributes = attrib.getAttributeUses();
		for (int i = 0; i < attributes.getLength(); i++) {
			XSAttributeUseImpl attUse = (XSAttributeUseImpl)attributes.item(i);
			
			//create a new XSAttribute object
			XSAttributeDecl attrib2 = (XSAttributeDecl)attUse.getAttrDeclaration();
			XSDNode attr = new XSDNode(node, attrib2);
			
			//add this object to the tree
			node.addChild(attr);
		}
	}
		
	private void parseChildNodes(Stack xpath, XSDNode node, XSElementDecl fElement){
		// Simple-typed elements have no attributes or child elements to add.
		if (fElement.getTypeDefinition().getTypeCategory() != XSTypeDefinition.COMPLEX_TYPE)
			return;
		
		XSComplexTypeDecl fComplexType = (XSComplexTypeDecl)fElement.getTypeDefinition();
		
		//attributes
		if (fComplexType.getAttrGrp() != null){
			// Attributes are added before the particle's children, so they come first in the
			// node's child list.
			parseAttributes(xpath, node, fComplexType.getAttrGrp());
		}

		XSParticleDecl fParticle = (XSParticleDecl)fComplexType.getParticle();
		if (fParticle != null) {
			// PARTICLE_ELEMENT is passed as the parent type so that the top model group gets its
			// own node.
			parseParticle(xpath, node, fParticle, XSParticleDecl.PARTICLE_ELEMENT);
		}
	}

	private void parseParticle(Stack xpath, XSDNode parent, XSParticleDecl decl, short parentType){
		XSModelGroupImpl group = null;
		XSDNode node = parent;
		XSParticleDecl fParticle = null;
		
		switch (decl.fType){
			// Empty and wildcard particles add no nodes.
			case XSParticleDecl.PARTICLE_EMPTY:
				break;
			case XSParticleDecl.PARTICLE_ELEMENT:
				parseElement(xpath, parent, decl);
				break;
			case XSParticleDecl.PARTICLE_WILDCARD:
				break;
			case XSParticleDecl.PARTICLE_MODELGROUP:
				group = (XSModelGroupImpl)decl.fValue;
				// nested model groups are flattened into the outermost group node
				if (parentType != XSParticleDecl.PARTICLE_MODELGROUP) {
					// For a sequence holding a choice, the choice's elements become direct
					// children of the sequence node.
					node = new XSDNode(parent, decl);
					parent.addChild(node);
				}
					
				for (int i=0; i<group.fParticles.length; i++) {
					fParticle = group.fParticles[i];
					parseParticle(xpath, node, fParticle, XSParticleDecl.PARTICLE_MODELGROUP);
				}
				break;
			default:
				cat.debug("************Other Particle:"+decl.fType);
				break;
		}
	}

	public static void main(String args[]) 
	{
		try
		{
			// Arguments are path, file and an optional root. With fewer than two, the exception is
			// caught and printed below. The root is used only when exactly three are given.
			String rootPath = args[0];
			String schemaFilename = args[1];
			
			String rootEl = null;
			if(args.length == 3)
				rootEl = args[2];
			
			Document doc= DOMUtilities.newDocument();
			SchemaParser schemaParser = null;
			if(rootEl != null)
				schemaParser= new SchemaParser(schemaFilename, rootPath, rootEl);
			else
				schemaParser= new SchemaParser(schemaFilename, rootPath);
				
			schemaParser.toDocument(doc);
			IndentSerialiser serialiser= new IndentSerialiser();
			serialiser.serialise(doc, System.out);
		}
		catch (Throwable ex)
		{
		     System.err.println("Erro: " + ex.getMessage());
		     ex.printStackTrace();
		}
	}
	
	private class Stack extends java.util.Stack
	{
		public String getXPath(){
			// toArray runs from the bottom of the stack upward, so the path reads root first:
			// "/Root/Child/Leaf".
			XSElementDecl[] array = (XSElementDecl[]) toArray(new XSElementDecl[size()]);
			StringBuffer buf= new StringBuffer();
			for(int i=0; i<array.length; i++){
				buf.append('/');
				buf.append(array[i].getName());
			}
			return buf.toString();
		}
	}

}
