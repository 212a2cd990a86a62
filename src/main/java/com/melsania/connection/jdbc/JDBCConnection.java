/*
 * Runs XML-described database requests over JDBC and returns the results as XML documents.
 * processMessage takes the request document and reads the Mode attribute of its Database element.
 * For Create it builds an insert from the request. For Read it runs either a literal query or a
 * select assembled from the request, then renders the rows as a Database/Success/ResultSet
 * document. The inner DocumentProcessor parses a request once into the table, column values, clob
 * content and result-set options that both paths use. Each request connects and disconnects around
 * its work and updates sent and received counters; report turns other failures into a
 * ConnectionException that carries an error document.
 */
package com.melsania.connection.jdbc;

import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.database.jdbcWrapper;
import com.melsania.messaging.MessageWrapper;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.StringUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * initialise must run before processMessage, because it sets the configuration and the jdbc
 * wrapper that every request path uses.
 */
public class JDBCConnection extends Connection {
    private static final String NAMESPACE = "http://www.openjawtech.com";
    private static final Logger cat = Logger.getLogger(
            com.melsania.connection.jdbc.JDBCConnection.class);
    private static final boolean debug = cat.isDebugEnabled();
    /**
     * Looked up by URL in initialise; connect and disconnect wrap each request around it.
     */
    private jdbcWrapper jdbc;
    private JDBCConfiguration configuration;
    /**
     * The counters are created in the constructor; sent goes up before the database work for
     * Create and Read, received only after that work completes, and errors once for each failure
     * wrapped by report.
     */
    private StatisticsEntry errors = null;
    private StatisticsEntry sent = null;
    private StatisticsEntry received = null;

    public JDBCConnection(
        Configuration configuration,
        StatisticsComponent stats
    ) throws Exception {
        super(configuration, stats);
        errors = stats.newCounter("JDBCErrors");
        sent = stats.newCounter("JDBCSent");
        received = stats.newCounter("JDBCReceived");
    }

    /**
     * The cast requires a JDBCConfiguration; the same URL, fetched with a null argument, selects
     * the wrapper and is published as the endpoint value.
     */
    public void initialise(Configuration configuration) throws Exception {
        this.configuration = (JDBCConfiguration) configuration;
        jdbc = jdbcWrapper.getJdbcWrapper(this.configuration.getURL(null));
        endpoint.setValue(this.configuration.getURL(null));
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Dispatches on Mode: only Create and Read do work; Update, Delete, any other value, and a
     * missing Mode all throw.
     */
    public Document processMessage(MessageWrapper wrapper, String msgName)
        throws ConnectorException
    {
        if(debug) cat.debug("JDBCConnection: message = " + msgName);
        String supplier = configuration.getSupplier();
        // Outer handler: a ConnectorException passes through unchanged, and any other exception is
        // converted by report, which also increments the error counter.
        try {
            Document request = getRequestDocument(wrapper, supplier, 0);
            Document response = null;
            // The inner try makes sure a disconnect is attempted on any failure, and it swallows
            // errors from that disconnect, so the original exception is the one rethrown.
            try {
                String mode = getMode(request);
                if(mode.equals("Create")) {
                    sent.increment();
                    connect();
                    create(request);
                    disconnect();
                    received.increment();
                    response = createResponse();
                }
                else if(mode.equals("Read")) {
                    sent.increment();
                    connect();
                    DocumentProcessor proc = new DocumentProcessor(request,
                        configuration.getTable());
                    ResultSet result = read(request, proc);
                    // The DOM renderer is chosen only when at least one result column is flagged
                    // xml="true"; otherwise the string-built renderer handles every value as text.
                    if (proc.getResultSetXMLColumns().size() > 0)
                        response = createResponse(result, proc);
                    else
                        response = createResponse_old(result, proc);
                    // Disconnect comes only after the response is built, because the renderers
                    // read the ResultSet, and a JDBC ResultSet needs its connection open.
                    disconnect();
                    received.increment();
                }
                else if(mode.equals("Update")) {
                    throw new Exception("Update mode is not yet suppported.");
                }
                else if(mode.equals("Delete")) {
                    throw new Exception("Delete mode is not yet suppported.");
                }
                else {
                    throw new Exception("Illegal value '" +
                        mode + "' for Mode attribute.");
                }
            }
            catch(Exception e) {
                try { disconnect(); }
                catch(Throwable x) { }
                throw e;
            }
            return getResponse(response, wrapper, supplier, 0);
        }
        catch(ConnectorException ex) { throw ex; }
        catch(Exception ex) { throw report(ex); }
    }

    /**
     * Reply for a successful Create: a Database element with an empty Success child and no row
     * data.
     */
    public Document createResponse() throws Exception {
        Document doc = DOMUtilities.newDocument();
        Element _database = doc.createElementNS(NAMESPACE, "Database");
        doc.appendChild(_database);
        Element _success = doc.createElementNS(NAMESPACE, "Success");
        _database.appendChild(_success);
        return doc;
    }

    /**
     * Builds the Read reply as DOM: one Row per result row and one child per non-null column,
     * named after the column, so a NULL column is simply absent from its row. A column name that
     * is not a legal XML element name makes createElementNS fail, and that failure is rethrown
     * below.
     */
    public Document createResponse(ResultSet results, DocumentProcessor proc) throws Exception {
        try {
            ResultSetMetaData meta = results.getMetaData();
            int colCount = meta.getColumnCount();
            if(debug) cat.debug("There are " + colCount + " columns in the table.");
            String columns[] = new String[colCount];
            int types[] = new int[colCount];
            for(int i=0; i<colCount; i++) {
                if(debug) cat.debug("Reading name of column " + i + " of " + colCount);
                // JDBC columns are numbered from 1, so slot i holds column i+1.
                columns[i] = meta.getColumnName(i+1);
                if(debug) cat.debug("Name of column " + i + " is " + columns[i]);
            }

            Document doc = DOMUtilities.newDocument();
            Element _database = doc.createElementNS(NAMESPACE, "Database");
            doc.appendChild(_database);
            Element _success = doc.createElementNS(NAMESPACE, "Success");
            _database.appendChild(_success);
            Element _resultSet = doc.createElementNS(NAMESPACE, "ResultSet");
            _database.appendChild(_resultSet);

            while(results.next()) {
                Element _row = doc.createElementNS(NAMESPACE, "Row");
                _resultSet.appendChild(_row);
                for(int i=0; i<colCount; i++) {
                    String value = results.getString(i+1);
                    if(value!=null) {
                        Element _column = doc.createElementNS(NAMESPACE, columns[i]);
                        _row.appendChild(_column);
                        // Only values longer than one character in an xml-flagged column are
                        // parsed. For example, "<a>1</a>" becomes a nested a element, while "x"
                        // stays plain text.
                        if (value.length() > 1 && proc.getResultSetXMLColumns().contains(columns[i])) {
                            try {
                                Document parsed = DOMUtilities.parse(value);
                                Element root = parsed.getDocumentElement();
                                Node node = doc.importNode(root, true);
                                _column.appendChild(node);
                            }
                            catch (Exception e) {
                                // An unparseable value is kept verbatim in a CDATA section instead
                                // of failing the whole response.
                                cat.error("Unable to parse database column '" + columns[i] + "': " + value);
                                Text cdata = doc.createCDATASection(value);
                                _column.appendChild(cdata);
                            }
                        }
                        else {
                            Text text = doc.createTextNode(value);
                            _column.appendChild(text);
                        }
                    }
                }
            }
            return doc;
        }
        catch(Exception e) {
            // The original exception is kept as the cause, so report can append its message.
            String errmsg =  "Error formatting database result set: " + e.getMessage();
            cat.error(errmsg);
            if (debug) cat.debug(e.getMessage(), e);
            throw new Exception(errmsg,e);
        }
    }

    /**
     * Text-based renderer: builds the XML as a string under a default namespace and then parses
     * it, so each value goes through escapeString before it is embedded.
     */
    public Document createResponse_old(ResultSet results, DocumentProcessor proc) throws Exception {
        try {
            ResultSetMetaData meta = results.getMetaData();
            int colCount = meta.getColumnCount();
            if(debug) cat.debug("There are " + colCount + " columns in the table.");
            String columns[] = new String[colCount];
            int types[] = new int[colCount];
            for(int i=0; i<colCount; i++) {
                if(debug) cat.debug("Reading name of column " + i + " of " + colCount);
                columns[i] = meta.getColumnName(i+1);
                if(debug) cat.debug("Name of column " + i + " is " + columns[i]);
            }

            StringBuffer xml = new StringBuffer();
            xml.append("<Database xmlns=\"" + NAMESPACE + "\">\n");
	        xml.append("  <Success/>\n");
            xml.append("  <ResultSet>\n");
            while(results.next()) {
                xml.append("    <Row>\n");
                for(int i=0; i<colCount; i++) {
                    String value = results.getString(i+1);
                    if(value!=null) {
                        xml.append("      <");
                        xml.append(columns[i]);
                        xml.append('>');
                        xml.append(escapeString(value));
                        xml.append("</");
                        xml.append(columns[i]);
                        xml.append(">");
                    }
                }
                xml.append("</Row>\n");
            }
            xml.append("  </ResultSet>\n");
            xml.append("</Database>");
            // Parsing the assembled string is the only validation here; a column name that is not
            // a legal element name fails at this point and is reported as a parse error.
            return DOMUtilities.parse(xml.toString());
        }
        catch(Exception e) {
            String errmsg =  "Error parsing database result set: " + e.getMessage();
            cat.error(errmsg);
            if (debug) cat.error("Exception : ", e);
            throw new Exception(errmsg,e);
        }
    }

    /**
     * Error document Database/Errors/Error holding the exception message; if building it fails,
     * null is returned, so the ConnectionException then carries no error document.
     */
    public Document createResponse(Exception e) {
        try {
            Document doc = DOMUtilities.newDocument();
            Element _database = doc.createElementNS(NAMESPACE, "Database");
            doc.appendChild(_database);
            Element _errors = doc.createElementNS(NAMESPACE, "Errors");
            _database.appendChild(_errors);
            Element _error = doc.createElementNS(NAMESPACE, "Error");
            _errors.appendChild(_error);
            Text text = doc.createTextNode(e.getMessage());
            _error.appendChild(text);
            return doc;
        }
        catch (Throwable x) {
            return null;
        }
    }

    /**
     * Builds a one-line diagnostic with the supplier code, the JDBC URL, the message and the
     * message of the immediate cause, one level deep only. Full stack traces are logged only in
     * debug. It returns the exception instead of throwing it, so callers write throw report(ex).
     */
    private ConnectorException report(Exception e) throws ConnectorException {
        StringBuffer err = new StringBuffer();
        err.append("Unable issue SQL request. Type=Supplier, Code=");
        err.append(configuration.getSupplier());
        err.append(", JDBC URL=");
        err.append(configuration.getURL(null));
        err.append(", Error=");
        err.append(e.getMessage());
        Throwable t = e.getCause();
        if(t!=null) {
            err.append(", Cause: ");
            err.append(t.getMessage());
        }
        if(debug) {
            cat.error("Exception : ", e);
            if(t!=null) cat.error("Exception : ", t);
        }
        String errmsg = err.toString();
        errors.increment();
        return new ConnectionException(errmsg, e, createResponse(e));
    }

    /**
     * Failures from _connect are wrapped again with the URL, so the final report names the
     * database that could not be reached.
     */
    private void connect() throws Exception {
        try {
            jdbc._connect(true);
        }
        catch (Exception e) {
            cat.error(e.getMessage());
            throw new Exception("Unable to connect to database: "
                + configuration.getURL(null), e);
        }
    }

    /**
     * Never throws, since errors are only logged; this lets processMessage call it on its failure
     * path without hiding the original exception.
     */
    private void disconnect() {
        try {
            jdbc._disconnect();
        }
        catch (Exception e) {
            cat.error(e.getMessage());
        }
    }

    /**
     * A missing Database element and an empty Mode are both errors. DOM getAttribute returns an
     * empty string for an absent attribute, so the length check also covers that case.
     */
    private String getMode(Document doc) throws Exception {
        Element database = (Element)DOMUtilities.getChildNode(doc, "Database");
        if(database==null) {
            throw new Exception("Could not find <Database/> element in request.");
        }
        String mode = database.getAttribute("Mode");
        if(mode==null || mode.length()==0) {
            throw new Exception("No Mode attribute found in <Database/> element.");
        }
        return mode;
    }

    /**
     * A non-empty Query element takes priority: its text is executed as given, and every other
     * option is ignored.
     */
    private ResultSet read(
        Document doc, DocumentProcessor proc
    ) throws Exception
    {
        String qry = proc.getQuery();
        if(qry!=null && qry.length()>0) {
            if(debug) cat.debug("Executing query: " + qry);
            return jdbc._executeQuery(qry);
        }

        // Otherwise a select is built. For example, result columns {A,B}, Distinct, column values
        // {ID=7}, OrderBy A and Limit 5 on table T give: select distinct A,B from T where ID='7'
        // order by A limit 5.
        String table = proc.getTable();

        HashMap columns = proc.getColumns();
        HashSet rsColumns = proc.getResultSetColumns();
        // Keys come out in HashMap iteration order, so the where conditions need not follow
        // document order.
        Object names[] = columns.keySet().toArray();

        StringBuffer query = new StringBuffer();
        query.append("select ");
        if (proc.getResultSetDistinct())
            query.append("distinct ");
        if (rsColumns.size() > 0) {
            // The select list follows HashSet iteration order, not the order of the Column
            // elements.
            Object cols[] = rsColumns.toArray();
            for (int i = 0; i < cols.length; i++) {
                query.append((String)cols[i]);
                if(i < cols.length-1) query.append(',');
            }
        }
        else {
            query.append('*');
        }
        query.append(" from ");
        query.append(table);
        if(names.length>0) {
            query.append(" where ");
            for(int i=0; i<names.length; i++) {
                String name = (String)names[i];
                String value = (String)columns.get(name);
                query.append(name);
                query.append("='");
                // Each value is quoted, and escape doubles its single quotes; column names, the
                // table, order by and limit are appended unchanged.
                query.append(escape(value));
                query.append('\'');
                if(i < names.length-1) query.append(" and ");
            }
        }

        String orderBy = proc.getResultSetOrderBy();
        if (orderBy != null) {
            query.append(" order by ");
            query.append(orderBy);
        }

        String limit = proc.getResultSetLimit();
        if (limit != null) {
            query.append(" limit ");
            query.append(limit);
        }

        String sql =  query.toString();
        if(debug) cat.debug("Executing query: " + sql);

        return jdbc._executeQuery(sql);
    }

    /**
     * Doubles every single quote, the SQL string-literal form; for example O'Neil becomes O''Neil.
     */
    public String escape(String value) {
        return StringUtilities.replace(value, "'", "''");
    }

    /**
     * Builds parallel arrays of column name, value and type for one insert. The plain columns come
     * first as strings, then, when configured, the clob content, a timestamp of now, and the New
     * flag.
     */
    private void create(Document doc) throws Exception {
        DocumentProcessor proc = new DocumentProcessor(
            doc, configuration.getTable());
        String timeColumn = proc.getTimestampColumn();
        String newColumn = proc.getNewColumn();
        String clobColumn = proc.getClobName();
        HashMap columns = proc.getColumns();
        Object names[] = columns.keySet().toArray();

        // Length is the number of plain columns plus one for each optional column with a non-empty
        // name. For example, three columns with Timestamp and New set but no Content give five
        // slots.
        int length = names.length;
        if(clobColumn!=null && clobColumn.length()>0) length++;
        if(timeColumn!=null && timeColumn.length()>0) length++;
        if(newColumn!=null && newColumn.length()>0) length++;

        String cols[] = new String[length];
        Object values[] = new Object[length];
        String types[] = new String[length];

        // pos carries over from the loop, so each optional entry lands right after the previous
        // one; these three checks must match the length computation above, or the arrays would
        // overflow or keep empty slots.
        int pos;
        for(pos=0; pos<names.length; pos++) {
            String name = (String)names[pos];
            cols[pos] = name;
            values[pos] = columns.get(name);
            types[pos] = "string";
        }
        if(clobColumn!=null && clobColumn.length()>0) {
            cols[pos] = clobColumn;
            values[pos] = proc.getClobValue();
            types[pos++] = "clob";
        }
        if(timeColumn!=null && timeColumn.length()>0) {
            cols[pos] = timeColumn;
            values[pos] = now();
            types[pos++] = "timestamp";
        }
        if(newColumn!=null && newColumn.length()>0) {
            cols[pos] = newColumn;
            // The New-flag column is always written as the string Y.
            values[pos] = "Y";
            types[pos++] = "string";
        }
        if(debug) {
            StringBuffer buf = new StringBuffer();
            buf.append("Inserting values: ");
            for(int i=0; i<cols.length; i++) {
                buf.append(cols[i]);
                buf.append('(');
                buf.append(types[i]);
                buf.append(") = [");
                buf.append(values[i]);
                buf.append(']');
                if (i < cols.length-1) {
                    buf.append(", ");
                }
            }
            cat.debug(buf.toString());
        }
        String table = proc.getTable();
        // Uses the processor's table: the request's Table attribute when it is non-empty,
        // otherwise the configured default.
        jdbc._executeInsert(table, cols, values, types);
    }

    /**
     * Current wall-clock time, to the millisecond, for the timestamp column.
     */
    private Timestamp now() {
        return new Timestamp(new Date().getTime());
    }

    /**
     * Parses a request's Database element once, in the constructor, into the fields that create
     * and read use. When the Query element has text, only the table, Timestamp and New are taken,
     * and Content, Columns and ResultSet are skipped.
     */
    private class DocumentProcessor {
        private Document doc;
        private Element content = null;
        /**
         * Maps each column name to its value from Columns/Column; if a Name appears twice, the
         * last value wins.
         */
        private HashMap columns = new HashMap();
        private String clobName = null;
        private String clobValue = null;
        private String table = null;
        private String query = null;
        private String timestamp = null;
        private String newFlag = null;
        private String rsOrderBy = null;
        private String rsLimit = null;
        /**
         * Names selected by a Read, taken from ResultSet/Columns/Column; rsXMLColumns marks the
         * ones that createResponse parses as XML.
         */
        private HashSet rsColumns = new HashSet();
        private HashSet rsXMLColumns = new HashSet();
        private boolean rsDistinct = false;

        public DocumentProcessor(
            Document doc, String table
        ) throws Exception
        {
            this.doc = doc;
            this.table = table;
            processDatabase((Element)DOMUtilities.getChildNode(doc, "Database"));
        }

        private HashMap getColumns() {
            return columns;
        }

        private String getClobName() {
            return clobName;
        }

        private String getClobValue() {
            return clobValue;
        }

        private String getTable() {
            return table;
        }

        private String getQuery() {
            return query;
        }

        private String getTimestampColumn() {
            return timestamp;
        }

        private String getNewColumn() {
            return newFlag;
        }

        private String getResultSetOrderBy() {
            return rsOrderBy;
        }

        private String getResultSetLimit() {
            return rsLimit;
        }

        private HashSet getResultSetColumns() {
            return rsColumns;
        }

        private HashSet getResultSetXMLColumns() {
            return rsXMLColumns;
        }

        private boolean getResultSetDistinct() {
            return rsDistinct;
        }

        private void processDatabase(Element database)
            throws Exception
        {
            if(database==null) {
                throw new Exception("Could not find <Database/> element in request.");
            }

            // An empty Table attribute keeps the default passed in; Timestamp and New are stored
            // even when empty, and create treats empty as absent.
            if (database.getAttribute("Table").length() > 0)
                table = database.getAttribute("Table");
            timestamp = database.getAttribute("Timestamp");
            newFlag = database.getAttribute("New");

            // A Query with non-empty text stops all further parsing.
            Element query = (Element)DOMUtilities.getChildNode(database, "Query");
            if(query!=null) {
                String sql = DOMUtilities.getTextContent(query);
                if (sql!=null && sql.length()>0) {
                    this.query = sql;
                    return;
                }
            }

            // Content must be processed before Columns, because XPath columns are evaluated
            // against the element it stores.
            processContent((Element)DOMUtilities.getChildNode(database, "Content"));
            processColumns((Element)DOMUtilities.getChildNode(database, "Columns"));
            processResultSet((Element)DOMUtilities.getChildNode(database, "ResultSet"));
        }

        private void processResultSet(Element resultset) {
            if (resultset == null) {
                return;
            }

            String distinct = resultset.getAttribute("Distinct");
            // Only the exact string true turns distinct on.
            rsDistinct = (distinct!=null && distinct.equals("true"));

            String orderBy = resultset.getAttribute("OrderBy");
            if (orderBy!= null && orderBy.length()>0) {
                rsOrderBy = orderBy;
            }

            String limit = resultset.getAttribute("Limit");
            if (limit!= null && limit.length()>0) {
                rsLimit = limit;
            }

            Element columns = (Element)DOMUtilities.getChildNode(resultset, "Columns");
            if (columns == null) {
                return;
            }

            // getElementsByTagName searches all descendants, not only direct children, so nested
            // Column elements count too.
            NodeList nodes = columns.getElementsByTagName("Column");
            if (nodes == null) {
                return;
            }
            for (int i=0; i<nodes.getLength(); i++) {
                Element column = (Element) nodes.item(i);
                String name = column.getAttribute("Name");
                if (name != null && name.length() > 0) {
                    rsColumns.add(name);
                }
                String xml = column.getAttribute("xml");
                // The xml flag is recorded under the name apart from the Name check above.
                if (xml != null && xml.equals("true")) {
                    rsXMLColumns.add(name);
                }
            }
        }

        /**
         * A missing Columns element is allowed and leaves the map empty: a Read then has no where
         * clause, and a Create inserts only the optional columns.
         */
        private void processColumns(Element columns)
            throws Exception
        {
            if(columns==null) {
                cat.debug("Could not find <Columns/> element in request.");
                return;
            }

            NodeList nodes = columns.getElementsByTagName("Column");
            if(nodes==null) {
                cat.debug("No <Column/> elements found inside <Columns/> element.");
                return;
            }
            for(int i=0; i<nodes.getLength(); i++) {
                processColumn((Element)nodes.item(i));
            }
        }

        /**
         * Order of precedence: a non-empty Value attribute is used as given; otherwise a non-empty
         * XPath is evaluated; otherwise the empty string is stored. A missing Name is an error.
         */
        private void processColumn(Element column)
            throws Exception
        {
            if(column==null) {
                cat.debug("Could not find <Column/> element in request.");
                return;
            }
            String name = column.getAttribute("Name");
            if(name==null || name.length()==0) {
                throw new Exception("Name attribute missing in <Column/> element.");
            }
            String value = column.getAttribute("Value");
            String xpath = column.getAttribute("XPath");

            if (value==null || value.length()==0) {

                if (xpath==null || xpath.length()==0) {
                    value = "";
                    if(debug) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("Storing empty string under name '");
                        buf.append(name);
                        buf.append("' as no Value or XPath specified.");
                        cat.debug(buf.toString());
                    }
                }
                else {
                    // XPath needs Content; it is evaluated from the parent of the stored element,
                    // which is the Content element itself.
                    if (content==null) {
                        throw new Exception("No <Content/> element found for XPath in <Column/> element.");
                    }
                    Node node = content.getParentNode();
                    value = MelsaNiaXPathAPI.selectSingleNodeAsString(node, xpath);
                    if(debug) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("Storing value '");
                        buf.append(value);
                        buf.append("' under name '");
                        buf.append(name);
                        buf.append("' after applying XPath expression: ");
                        buf.append(xpath);
                        cat.debug(buf.toString());
                    }
                }
            }
            else {
                if(debug) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("Storing value '");
                    buf.append(value);
                    buf.append("' under name '");
                    buf.append(name);
                    cat.debug(buf.toString());
                }
            }
            columns.put(name, value);
        }

        /**
         * Keeps the last element child of Content as the content; text and other node types are
         * ignored, and a Content with no element child is an error.
         */
        private void processContent(Element content)
            throws Exception
        {
            if(content==null) {
                clobName = null;
                clobValue = null;
                cat.debug("Could not find <Content/> element in request");
                return;
            }

            clobName = content.getAttribute("Column");
            if(clobName==null) {
            cat.debug("Could not find Column attribute in <Content/> element. XML content will not be stored in database!");
            }

            NodeList nodes = content.getChildNodes();
            for(int i=0; i<nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if(node.getNodeType()==Node.ELEMENT_NODE) {
                    this.content = (Element)node;
                }
            }
            if(this.content==null) {
                throw new Exception("No XML elements found inside <Content/> element.");
            }

	       // The serialised element becomes the clob value; create writes it only when the Column
	       // name is non-empty.
	       if(clobName!=null) {
                clobValue = DOMUtilities.serialise(this.content);
            }
        }
    }
}
