package com.melsania.tables.views;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.tables.TableBase;
import com.melsania.tables.TableException;
import com.melsania.utils.DOMUtilities;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A version of the table hierarchy tailored to the needs of table views -
 * read-only tables built from the data of other tables. No update methods
 * are supported.
 */
public class ViewTable
extends TableBase
{
	/** The filename this {@link ViewTable} was loaded from. */
	private String filename = null;
	/** The time the file was last modified when this table loaded it. */
	private long timestamp;
	/** Reference to the {@link ConfigBeanBase} this table is a part of. */
	private ConfigBeanBase config;

	/**
	 * Create a new {@link ViewTable}.
	 * @param config the {@link ConfigBeanBase} this table belongs to.
	 * @param type the type this table is accessible from.
	 * @param code the code this table is accessible from.
	 * @param table the name of this table.
	 * @param filename that filename to load the table from.
	 * @param doc the {@link Document} read from the file.
	 * @throws TableException if an error occurs.
	 */
	public ViewTable(ConfigBeanBase config, String type, String code,
	 String table, String filename, Document doc)
	throws TableException
	{
		super(config,type,code,table);
		this.filename = filename;

		// Grab the file last modified time
		File file = new File(filename);
		// File.lastModified returns 0 for a file that does not exist.
		timestamp = file.lastModified();
		this.config = config;

		// Only parse the file if it exists. If it does not exist, the view
		// has no metadata or content.
		if (file.exists())
		{
			try
			{
				// Parse the metadata from the document.
				parse(doc.getDocumentElement(),filename);
			}
			catch (Exception e)
			{
				// Every failure, including a TableException, is rewrapped with the view name, type
				// and code.
				throw new TableException
				 ("Error parsing view "+table+" for "+type+" "+code+": "
				 +e.getMessage(),e);
			}
		}
		init();
	}
	/**
	 * Gets the {@link ConfigBeanBase} this table belongs to.
	 * @return the {@link ConfigBeanBase} this table belongs to.
	 */
	public ConfigBeanBase getConfigBean()
	{
		return config;
	}
	/**
	 * Parses the root node in a document.
	 * @param table the root element of the document being parsed.
	 * @param filename the name of the file the document was read from.
	 * @throws TableException if the file is malformed.
	 */
	private void parse(Element table, String filename)
	throws TableException
	{
		String local = DOMUtilities.getLocalName(table);
		if (!local.equals("RuleTableView"))
		{
			throw new TableException("Unexpected element "+local+" found in "+filename);
		}

		// Get and validate the name of the table
		String name = table.getAttribute("Name");
		// A missing attribute arrives from DOM as an empty string, not null. A missing Name or
		// Type or Code is therefore reported by the mismatch checks below.
		if (name == null)
		{
			throw new TableException
			 ("Mandatory Name attribute not set on <RuleTableView/>"
			 +" element in "+filename);
		}
		if (!name.equals(getName()))
		{
			throw new TableException
			 ("Table in "+filename+" has wrong name (should be "+getName()
			 +" and not "+name);
		}

		// Get and validate the table type
		String type = table.getAttribute("Type");
		if (type == null)
		{
			throw new TableException
			 ("Mandatory Type attribute not set on <RuleTableView/>"
			 +" element in "+filename);
		}

		// Get and validate the code
		String code = table.getAttribute("Code");
		if (code == null)
		{
			throw new TableException
			 ("Mandatory Code attribute not set on <RuleTableView/>"
			 +" element in "+filename);
		}
		if (!type.equals(getType()) || !code.equals(getCode()))
		{
			throw new TableException
			 ("Table in "+filename+" has wrong client/supplier code -"
			 +" should belong to "+getType()+" "+getCode()+" but is marked as"
			 +" beloging to "+type+" "+code);
		}

		// Now get the metadata and the content
		NodeList children = table.getChildNodes();
		// Only MetaData child elements are read. If several are present, the last one wins.
		for (int i=0; i<children.getLength(); i++)
		{
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element)node;
				String ename = DOMUtilities.getLocalName(element);
				if (ename.equals("MetaData"))
				{
					metadata = new ViewMetaData(this,element);
				}
			}
		}

		// Process the content once metadata are complete
		content = new ViewContent(this);
	}
	/** {@inheritDoc} */
	public void lock()
	throws TableException
	{
		// Locking always fails, while unlock is a no-op and locked() is always false.
		throw new TableException("Rule table views cannot be locked!");
	}
	/** {@inheritDoc} */
	public void unlock()
	{
		// Do nothing
	}
	/** {@inheritDoc} */
	public boolean locked()
	{
		return false;
	}
	/** {@inheritDoc} */
	public long getLastModified()
	{
		return timestamp;
	}
	/** {@inheritDoc} */
	public void commit()
	throws TableException
	{
		// A view is read only, so no commit operation makes sense.
		throw new TableException("You cannot update views!");
	}
	/** {@inheritDoc} */
	public Document toDocument()
	{
		Document doc = super.toDocument();
		Element root = doc.getDocumentElement();
		// Marks the serialised table as a view.
		root.setAttribute("View","true");
		return doc;
	}
}
