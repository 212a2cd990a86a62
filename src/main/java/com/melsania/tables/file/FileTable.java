package com.melsania.tables.file;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.io.LockedFileException;
import com.melsania.io.LockedFileUpdate;
import com.melsania.tables.TableBase;
import com.melsania.tables.TableException;
import com.melsania.utils.DOMUtilities;

import java.io.File;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a rule table's metadata and content, held in a file rather than in the
 * database. All the data is contained in memory and saved to the file on commit.
 * 
 */
public class FileTable extends TableBase {

    private static final Logger logger = Logger.getLogger(FileTable.class);
    private static final boolean debug = logger.isDebugEnabled();

    private String filename;
    /**
     * Holds the file's last-modified time as this table knows it. It is passed to each save and
     * replaced by the value the save returns.
     */
    private long timestamp;
    private ConfigBeanBase config;
    /**
     * Written to the file as the Locked attribute on every commit.
     */
    private boolean locked = false;

    /**
     * Creates a new rule table instance backed by the given file. If the file does not exist,
     * an empty table is created.
     * @param config The server config.
     * @param type The type of the supplier whose table this is.
     * @param code The code of the supplier whose table this is.
     * @param table The name of the table.
     * @param doc The table document tree (as parsed from persistent store).
     * @param filename The file name of the table.
     * @throws TableException If the table document cannot be parsed.
     */
    public FileTable(ConfigBeanBase config, String type, String code, String table, Document doc, String filename)
            throws TableException {
        super(config, type, code, table);
        this.filename = filename;

        //check if file exists, if not create a fresh one
        File file = new File(filename);
        // File.lastModified returns 0 when the file does not exist.
        timestamp = file.lastModified();
        this.config = config;
        // The supplied document is parsed only when the file exists. Otherwise the table starts
        // with no columns or rows, and username and address come from the server config.
        if (file.exists()) {
            try {
                parse(doc.getDocumentElement(), filename, false);
            } catch (TableException te) {
                // A TableException passes through unchanged; anything else is wrapped with the
                // file name.
                throw te;
            } catch (Exception e) {
                throw new TableException("Error parsing file table document: " + filename + ": " + e.getMessage(), e);
            }
        } else {
            this.metadata = new FileMetaData(this, (Element) null);
            this.content = new FileContent(this, null);
            this.username = config.getUsername();
            this.address = config.getAddress();
        }
        init();
    }

    /**
     * Creates a new rule table instance from the given document.
     * @param config The server config.
     * @param type The type of the supplier whose table this is.
     * @param code The code of the supplier whose table this is.
     * @param table The name of the table.
     * @param filename The file name of the table.
     * @param doc The table document tree (as parsed from persistent store).
     * @throws Exception If the table document cannot be parsed.
     */
    public FileTable(ConfigBeanBase config, String type, String code, String table, String filename, Document doc)
            throws Exception {
        super(config, type, code, table);
        this.filename = filename;
        // This constructor parses doc without looking at the file and starts with timestamp 0.
        timestamp = 0;
        this.config = config;
        parse(doc.getDocumentElement(), filename, false);
        init();
    }

    /**
     * Creates a new rule table instance without a file.
     * @param config The server config.
     * @param type The type of the supplier whose table this is.
     * @param code The code of the supplier whose table this is.
     * @param table The name of the table.
     */
    protected FileTable(ConfigBeanBase config, String type, String code, String table) throws TableException {
        super(config, type, code, table);
        // No metadata or content is set here, and init is not called.
        this.filename = null;
        timestamp = 0;
        this.config = config;
    }

    /**
     * Parses the Table DOM element and possibly the MetaData DOM element, and sets this
     * table's address, username, metadata and content.
     * <p>
     * This method can be overridden (by calling super.parse(...)) to deal with a derived class's custom sections.
     *
     * @param table The Table DOM element.
     * @param filename The table filename, used in error messages.
     * @param preserveMetadata If true, the MetaData section is not parsed.
     * @throws TableException If the table element is invalid.
     */
    protected void parse(Element table, String filename, boolean preserveMetadata) throws TableException {
        // check for correct top-level tag
        String name = DOMUtilities.getLocalName(table);
        // The root must be RuleTable, and Name, Type and Code must match the values this table was
        // created with.
        if (!name.equals("RuleTable")) {
            throw new TableException("Unexpected element " + name + " found in " + filename);
        }

        // check correct table name
        name = table.getAttribute("Name");
        if (name == null) {
            throw new TableException("Mandatory Name attribute not set on <Table/> element in " + filename);
        }
        if (!name.equals(getName())) {
            throw new TableException("Table in " + filename + " has wrong name (should be " + getName() + " and not " + name);
        }

        // check correct table type and code
        String type = table.getAttribute("Type");
        if (type == null) {
            throw new TableException("Mandatory Type attribute not set on <Table/> element in " + filename);
        }
        String code = table.getAttribute("Code");
        if (code == null) {
            throw new TableException("Mandatory Code attribute not set on <Table/> element in " + filename);
        }
        if (!type.equals(getType()) || !code.equals(getCode())) {
            throw new TableException("Table in " + filename + " has wrong client/supplier code - " +
                    "should belong to " + getType() + " " + getCode() + " but is marked as beloging to " + type + " " + code);
        }

        // parse basic table attributes
        this.username = table.getAttribute("Username");
        this.address = table.getAttribute("Address");
        String locked = table.getAttribute("Locked");
        // Only the exact text "true" locks the table. An empty or absent attribute leaves the
        // current lock state as it is.
        if ((locked != null) && (locked.length() > 0)) {
            try {
                this.locked = "true".equals(locked);
            } catch (Throwable th) {
                this.locked = false;
            }
        }

        // parse <Table/>'s children
        NodeList list = table.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) node;
                name = DOMUtilities.getLocalName(element);
                // With preserveMetadata set, the MetaData section is skipped and the current
                // metadata kept. Children other than MetaData and Content are ignored.
                if (name.equals("MetaData") && (preserveMetadata == false)) {
                    this.metadata = parseMetaData(element);
                } else if (name.equals("Content")) {
                    this.content = parseContent(element);
                }
            }
        }
    }

    /**
     * Parses the Content DOM element in a Table DOM element and returns the associated
     * FileContent object. This method can be overridden to deal with a derived class's content class.
     * @param element The DOM element
     * @return The FileContent object
     * @throws TableException If there is a problem parsing
     */
    protected FileContent parseContent(Element element) throws TableException {
        return new FileContent(this, element);
    }

    /**
     * Parses the MetaData DOM element in a Table DOM element and returns the associated
     * FileMetaData object. This method can be overridden to deal with a derived class's metadata class.
     * @param element The DOM element
     * @return The FileMetaData object
     * @throws TableException If there is a problem parsing
     */
    protected FileMetaData parseMetaData(Element element) throws TableException {
        return new FileMetaData(this, element);
    }

    /**
     * Locks the table and commits the change.
     */
    public synchronized void lock() throws TableException {
        // Commits only when the state actually changes, so repeated calls do not rewrite the file.
        if (!locked) {
            locked = true;
            try {
                commit();
            } catch (TableException te) {
                locked = false;
                throw te;
            }
        }
    }

    /**
     * Unlocks the table and commits the change.
     */
    public synchronized void unlock() throws TableException {
        if (locked) {
            locked = false;
            try {
                commit();
            } catch (TableException te) {
                locked = true;
                throw te;
            }
        }
    }

    /**
     * Returns true if the table is locked.
     *
     * @return True if the table is locked, false otherwise.
     */
    public boolean locked() {
        return locked;
    }

    /**
     * Commits all changes to the table by saving it to its file, then re-initialises the table.
     * @throws TableException If the file cannot be saved
     */
    public void commit() throws TableException {
        // update XML tree
        Document doc = toDocument();
        Element root = doc.getDocumentElement();
        // Set on the generated document just before saving, so the saved file always carries the
        // current lock state.
        root.setAttribute("Locked", Boolean.toString(locked));

        // save file
        String username = config.getUsername();
        String address = config.getAddress();
        String type = "rule table";
        int version = 3;
        try {
            LockedFileUpdate saver = new LockedFileUpdate(username, address, type, version);
            // The previously known timestamp goes into the save, and the returned one is kept for
            // the next save.
            timestamp = saver.save(filename, doc, timestamp);
        } catch (LockedFileException le) {
            // The LockedFileException's message and cause are kept, but not the exception itself.
            throw new TableException(le.getMessage(), le.getCause());
        }
        // init runs only after a successful save.
        init();
    }

    /**
     * Returns the last-modified timestamp of the table file.
     */
    public long getLastModified() {
        return timestamp;
    }
}
