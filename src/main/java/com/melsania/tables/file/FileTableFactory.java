/*
 * Keeps rule tables as XML files in a per-type, per-code folder and creates, deletes, lists and
 * loads them. The folder comes from the XDISTHOME system property and the config set.
 * getTableFolder and getTableFile build every path, and isWithin rejects any that resolve outside
 * their base folder. getTableCached keeps parsed tables in a shared map keyed by generateKey and
 * reparses a file only when its timestamp is newer than the cached table's. getTable always parses
 * afresh, and deleteTable drops the cache entry once the file is gone.
 */
package com.melsania.tables.file;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.tables.Table;
import com.melsania.tables.TableException;
import com.melsania.tables.TableFactory;
import com.melsania.tables.views.ViewTable;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FileTableFactory
	extends TableFactory
{
    /**
     * debug is read once when the class loads, so later changes to the logger level do not switch
     * the debug messages below on or off.
     */
    private static final Logger cat = Logger.getLogger(FileTableFactory.class);
    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Maps generateKey strings to loaded Table objects. Only getTableCached adds entries and only
     * deleteTable removes them; createTable and getTable never touch it.
     */
    private Map cache = Collections.synchronizedMap(new HashMap());

    public FileTableFactory(ConfigBeanBase config)
    {
        super(config);
    }

    /**
     * Joins the three parts with "##--##", e.g. ("A", "B", "t") gives "A##--##B##--##t". A null
     * type adds nothing, so it gives the same key as an empty type. The table part is used as
     * given, while getTableFile lowercases it, so "Rates" and "rates" share a file but get
     * separate cache keys.
     */
    private String generateKey(String type, String code, String table)
    {
        StringBuffer buf = new StringBuffer();
        if (type != null)
        {
            buf.append(type);
        }
        buf.append("##--##");
        buf.append(code);
        buf.append("##--##");
        buf.append(table);
        return buf.toString();
    }

    /**
     * Makes the table folder if needed and refuses to overwrite an existing file. It then builds a
     * FileTable with no document and commits it before returning it.
     */
    public Table createTable(String type, String code, String table)
        throws Exception
    {
        File folder = new File(getTableFolder(type, code));
        if (!folder.exists())
        {
            folder.mkdirs();
        }

        String filename = getTableFile(type, code, table);
        File file = new File(filename);

        if (file.exists())
        {
            throw new Exception(new StringBuffer()
                .append("File used to store table ")
                .append(table)
                .append(" (")
                .append(filename)
                .append(") already exists!")
                .toString());
        }

        // This constructor takes the document before the file name; the overload below uses the
        // other argument order.
        FileTable tbl = new FileTable(config, type, code, table, (Document)null, filename);
        tbl.commit();

        return tbl;
    }

    /**
     * Type, code and name come from the root element's attributes; an absent attribute yields an
     * empty string under DOM rules. Unlike the other overload, it neither creates the folder nor
     * checks for an existing file.
     */
    public Table createTable(Document table)
        throws Exception
    {
        Element root = table.getDocumentElement();

        String type = root.getAttribute("Type");
        String code = root.getAttribute("Code");
        String name = root.getAttribute("Name");

        String filename = getTableFile(type, code, name);

        FileTable tbl = new FileTable(config, type, code, name, filename, table);
        tbl.commit();

        return tbl;
    }

    public void deleteTable(String type, String code, String table)
        throws Exception
    {
        String filename = getTableFile(type, code, table);
        File file = new File(filename);
        if (!file.exists())
        {
            throw new Exception(new StringBuffer()
                .append("File used to store table ")
                .append(table)
                .append(" (")
                .append(filename)
                .append(") does not exist!")
                .toString());
        }

        // If the file cannot be deleted this throws before the cache is touched, so a cached copy
        // of the table stays available.
        if (!file.delete())
        {
            throw new Exception(new StringBuffer()
                .append("File used to store table ")
                .append(table)
                .append(" (")
                .append(filename)
                .append(") could not be deleted.")
                .toString());
        }

        // The key is built from the table name as passed, so a cached entry under a different
        // letter case is not removed.
        String key = generateKey(type, code, table);
        if (cache.containsKey(key))
        {
            cache.remove(key);
        }
    }

    /**
     * Returns the cached table unless the file on disk is newer. Otherwise it parses the file and
     * replaces the cache entry, so the caller may receive the same shared object on repeated
     * calls.
     */
    public Table getTableCached(String type, String code, String table)
        throws TableException
    {
        String filename = getTableFile(type, code, table);
        File file = new File(filename);
        if (!file.exists())
        {
            throw new TableException(new StringBuffer()
                .append("File used to store table ")
                .append(table)
                .append(" (")
                .append(filename)
                .append(") does not exist!")
                .toString());
        }

        String key = generateKey(type, code, table);
        Table tbl = (Table)cache.get(key);

        if (tbl != null)
        {
            // Equal times count as unmodified. For example, if the cached table holds 1000 and the
            // file holds 1000, the cached table is returned. If the file holds 1500, control falls
            // through to the parse below.
            long loaded  = tbl.getLastModified();
            long updated = file.lastModified();

            if (updated <= loaded)
            {
                if (debug)
                {
                    cat.debug(new StringBuffer()
                        .append("Not re-loadding ")
                        .append(type)
                        .append(" ")
                        .append(code)
                        .append("'s table ")
                        .append(table)
                        .append(" as it has not been modified since it was last loaded.")
                        .toString());
                }
                return tbl;
            }
            else
            {
                if (debug)
                {
                    cat.debug(new StringBuffer()
                        .append("Re-loadding ")
                        .append(type)
                        .append(" ")
                        .append(code)
                        .append("'s table ")
                        .append(table)
                        .append(" as it has been modified (")
                        .append(file.lastModified())
                        .append(") since it was last loaded (")
                        .append(tbl.getLastModified())
                        .append(").")
                        .toString());
                }

            }
        }
        else
        {
            if (debug)
            {
                cat.debug(new StringBuffer()
                    .append("Loadding ")
                    .append(type)
                    .append(" ")
                    .append(code)
                    .append("'s table ")
                    .append(table)
                    .append(" as new table into cache.")
                    .toString());
            }
        }

        // Reached both on a cache miss and when the file is newer, and the new table overwrites
        // any old entry under the same key.
        try
        {
            Document doc = DOMUtilities.parse(file);

            Element root = doc.getDocumentElement();
            String local = DOMUtilities.getLocalName(root);
            // The root element's local name picks the class, so a file with any other root throws
            // here and nothing is cached.
            if (local.equals("RuleTableView"))
            {
                tbl = new ViewTable(config, type, code, table, filename, doc);
                cache.put(key, tbl);
            }
            else if (local.equals("RuleTable"))
            {
                tbl = new FileTable(config, type, code, table, doc, filename);
                cache.put(key, tbl);
            }
            else
            {
                throw new TableException(new StringBuffer()
                    .append("File ")
                    .append(filename)
                    .append(" does not contain a rule table or a view!")
                    .toString());
            }

            return tbl;
        }
        catch (TableException e)
        {
            // Rethrown as is so that the wrap below does not nest a TableException inside another.
            throw e;
        }
        catch (Exception e)
        {
            throw new TableException(new StringBuffer()
                .append("Unable to parse view/table ")
                .append(filename)
                .append(": ")
                .append(e.getMessage())
                .toString(), e);
        }
    }

    /**
     * Uses the same existence check and root-name dispatch as getTableCached, but never reads or
     * updates the cache.
     */
    public Table getTable(String type, String code, String table)
        throws TableException
    {
        String filename = getTableFile(type, code, table);
        File file = new File(filename);
        if (!file.exists())
        {
            throw new TableException(new StringBuffer()
                .append("File used to store table ")
                .append(table)
                .append(" (")
                .append(filename)
                .append(") does not exist!")
                .toString());
        }

        try
        {
            Document doc = DOMUtilities.parse(file);

            Element root = doc.getDocumentElement();
            String local = DOMUtilities.getLocalName(root);
            if (local.equals("RuleTableView"))
            {
                return new ViewTable(config, type, code, table, filename, doc);
            }
            else if (local.equals("RuleTable"))
            {
                return new FileTable(config, type, code, table, doc, filename);
            }
            else
            {
                throw new TableException(new StringBuffer()
                    .append("File ")
                    .append(filename)
                    .append(" does not contain a rule table or a view!")
                    .toString());
            }
        }
        catch (TableException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new TableException(new StringBuffer()
                .append("Unable to parse view/table ")
                .append(filename)
                .append(": ")
                .append(e.getMessage())
                .toString(), e);
        }
    }

    /**
     * Returns an empty array rather than throwing when the folder is absent or is not a directory.
     */
    public String[] getTables(String type, String code)
        throws Exception
    {
        String folder = getTableFolder(type, code);
        File dir = new File(folder);

        if (!dir.exists())
        {
            return new String[0];
        }
        if (!dir.isDirectory())
        {
            return new String[0];
        }

        ArrayList list = new ArrayList();
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            String name = files[i].getName();
            // Only .xml files are counted, so other files in the folder never appear as tables.
            if (!name.endsWith(".xml"))
            {
                continue;
            }

            int sep = name.lastIndexOf(File.separator);
            if (sep > -1)
            {
                name = name.substring(sep);
            }

            // The dot always exists here because the name ends with ".xml"; "a.b.xml" becomes
            // "a.b".
            int dot = name.lastIndexOf('.');
            name = name.substring(0, dot);
            list.add(name);
        }

        int count = list.size();
        String[] tables = new String[count];
        for (int i = 0; i < count; i++)
        {
            tables[i] = (String)list.get(i);
        }

        return tables;
    }

    /**
     * The name is trimmed and lowercased, so " Rates " maps to the folder plus "rates.xml". The
     * isWithin check makes a name such as "../other" throw instead of naming a file outside the
     * folder.
     */
    private String getTableFile(String type, String code, String table)
        throws TableException
    {
        StringBuffer path = new StringBuffer();

        String folder = getTableFolder(type, code);
        path.append(folder);
        path.append(table
            .trim()
            .toLowerCase());
        path.append(".xml");

        if (!isWithin(new File(folder), new File(path.toString())))
        {
            throw new TableException(new StringBuffer()
                .append("Table ")
                .append(table)
                .append(" does not resolve to a file within ")
                .append(folder)
                .toString());
        }

        return path.toString();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The base gets a
     * trailing separator so that a sibling does not count as inside, e.g. "/x/tables2/a.xml" does
     * not match base "/x/tables". An IOException becomes a TableException.
     */
    private static boolean isWithin(File base, File child)
        throws TableException
    {
        try
        {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator))
            {
                basePath = basePath + File.separator;
            }
            return child.getCanonicalPath().startsWith(basePath);
        }
        catch (IOException e)
        {
            throw new TableException("Unable to resolve table path: " + e.getMessage(), e);
        }
    }

    /**
     * Builds XDISTHOME/sets/<set>/config/<type>/<code>/tables/ when a config set is given,
     * otherwise XDISTHOME/config/melsania/<type>/<code>/tables/. The result always ends with a
     * separator, so getTableFile appends the file name directly.
     */
    private String getTableFolder(String type, String code)
        throws TableException
    {
        String home;
        // Every path-building method runs through here, so a missing property makes all table
        // operations fail with this exception.
        if ((home = System.getProperty("XDISTHOME")) == null)
        {
            throw new TableException("SessionConnector: XDISTHOME not defined");
        }

        StringBuffer buf = new StringBuffer();
        buf.append(home);
        buf.append(File.separator);

        /**
         * Use the set's config folder if in an xDIST Set
         */
        String set = config.getConfigSet();
        if (set != null && set.length() != 0)
        {
            buf.append("sets");
            buf.append(File.separator);
            buf.append(set);
            buf.append(File.separator);
            buf.append("config");
        }
        else
        {
            buf.append("config");
            buf.append(File.separator);
            buf.append("melsania");
        }

        // The base is captured before type and code are appended. The check below therefore stops
        // a type or code such as ".." from moving the folder out of the config root.
        String base = buf.toString();

        buf.append(File.separator);
        buf.append(type);
        buf.append(File.separator);
        buf.append(code);
        buf.append(File.separator);
        buf.append("tables");
        buf.append(File.separator);

        if (!isWithin(new File(base), new File(buf.toString())))
        {
            throw new TableException(new StringBuffer()
                .append("Table folder for ")
                .append(type)
                .append(" ")
                .append(code)
                .append(" does not resolve to a folder within ")
                .append(base)
                .toString());
        }

        return buf.toString();
    }
}
