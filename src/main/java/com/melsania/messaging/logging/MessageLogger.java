/*
 * Writes each logged message, given as a string or a DOM node, to its own file under a per-run
 * directory, and lets callers list and read those files back. One lazily created shared instance
 * fixes the root directory once. The log overloads build the path
 * root/supplier/tag/token+counter[_index]+extension through getFile and pass it to one of two save
 * methods. String content goes through Scrambler first, while nodes go to the shared Serialiser.
 * getLogFileList walks the same three directory levels to describe the files as XML, and
 * getLogFile uses the IDs it produces to return one file's text.
 */
package com.melsania.messaging.logging;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.utils.DOMUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MessageLogger
{
	/** LOG4J init. */
	private static Logger cat = Logger.getLogger(MessageLogger.class);
	/** LOG4J debug. */
	private static boolean debug = cat.isDebugEnabled();

    /**
     * getInstance reads this without locking; volatile makes an instance written inside
     * getInstanceSync visible, fully constructed, to other threads.
     */
    private static volatile MessageLogger singleton = null;

    /**
     * Base directory for every log file, ending in a separator and the timestamp subdirectory
     * added by the constructor; getFile, getLogFileList and getLogFile all resolve paths against
     * it.
     */
    private String root;

    private MessageLogger()
    {
        ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
        // A configured log directory takes precedence; XDISTHOME/logs/ is used only when it is
        // null.
        root = config.getLogDirectory();
        if (root == null)
        {
            try
            {
                StringBuffer buf = new StringBuffer();
                buf.append(System.getProperty("XDISTHOME"));
                buf.append(File.separator);
                buf.append("logs");
                buf.append(File.separator);

                root = buf.toString();
            }
            catch (Throwable tr)
            {
            }
        }

        // Adds the separator only if it is missing, so the timestamp becomes a subdirectory rather
        // than a suffix of the last directory name.
        if (!root.endsWith(File.separator))
        {
            root += File.separator;
        }

		// Hyphens instead of colons in the time part keep the value usable as a directory name on
		// file systems that reject colons.
		SimpleDateFormat iso = new SimpleDateFormat ("yyyy-MM-dd'T'HH-mm-ss");
		String dateTime = iso.format(new Date());

        // Each run logs into its own timestamped directory
        root += dateTime+File.separator;
    }


    /**
     * Slow path of double-checked locking: it rechecks under the class lock so that concurrent
     * first callers construct only one instance.
     */
    private static synchronized MessageLogger getInstanceSync()
    {
        if (singleton == null)
        {
            singleton = new MessageLogger();
        }

        return singleton;
    }
                                                                                                                                              
    /**
     * Returns the existing instance without locking and falls back to getInstanceSync only before
     * the first construction.
     */
    public static MessageLogger getInstance()
    {
        if (singleton != null)
        {
            return singleton;
        }
        else
        {
            return getInstanceSync();
        }
    }
    
    /**
     * The log overloads differ only in content type and in whether an index is given; each one
     * resolves a fresh file through getFile and writes it with the matching save.
     */
    public void log(String supplier, String tag, String token, int counter, String dataFormat, String document)
    {
        save(getFile(supplier, tag, token, counter, dataFormat), document);
    }

    public void log(String supplier, String tag, String token, int counter, String dataFormat, Document document)
    {
        save(getFile(supplier, tag, token, counter, dataFormat), document);
    }

    public void log(String supplier, String tag, String token, int counter, int index, String dataFormat, Node node)
    {
        save(getFile(supplier, tag, token, counter, index, dataFormat), node);
    }

    public void log(String supplier, String tag, String token, int counter, int index, String dataFormat, String document)
    {
        save(getFile(supplier, tag, token, counter, index, dataFormat), document);
    }

    public void log(String supplier, String tag, String token, int counter, String dataFormat, Node node)
    {
        save(getFile(supplier, tag, token, counter, dataFormat), node);
    }

    /**
     * Passes -1 as the index, which getFile treats as no index, so the name gets no _NN part.
     */
    private File getFile(String supp, String tag, String token, int count, String dataFormat)
    {
        return getFile(supp, tag, token, count, -1, dataFormat);
    }

    private File getFile(String supp, String tag, String token, int count, int index, String dataFormat)
    {
        String indexStr;

        // Indexes 0 to 9 are zero-padded to two digits, so 2 becomes 02 while 12 stays 12; the
        // padded value is appended only when index is 0 or more.
        if (index < 10)
        {
            indexStr = "0" + index;
        }
        else
        {
            indexStr = Integer.toString(index);
        }

        // Example: token request_after_, count 3, index 2 and format XML give
        // root/supp/tag/request_after_3_02.xml.
        StringBuffer path = new StringBuffer();
        path.append(root);
        path.append(supp);
        path.append(File.separator);
        path.append(tag);
        path.append(File.separator);
        path.append(token);
        path.append(count);
        if (index > -1)
        {
            path.append('_');
            path.append(indexStr);
        }

        String ext = getFileExtension(dataFormat, token);

        path.append(ext);
        String filename = path.toString();
        File file = new File(filename);
        // canWrite is false for a file that does not exist yet, so the supplier/tag directories
        // are created under the instance lock before the first write into them; mkdirs leaves
        // existing directories alone.
        if (file.canWrite() == false)
        {
            synchronized (this)
            {
                if (file.canWrite() == false)
                {
                    StringBuffer buf = new StringBuffer();
                    buf.append(root);
                    buf.append(supp);
                    buf.append(File.separator);
                    buf.append(tag);

                    File dirs = new File(buf.toString());
                    dirs.mkdirs();
                }
            }
        }

        // Existing files are never overwritten. Because path already ends with the extension, a
        // taken request_after_3_02.xml is retried as request_after_3_02.xmlx1.xml, then
        // request_after_3_02.xmlx2.xml, until a free name is found.
        int i=1;
        while (file.exists() == true)
        {
            file = new File(path.toString() +"x" +i +ext);
            
            i++;
        }
                
        return file;
    }

    /**
     * A null or XML format gives .xml. HTML gives .txt for the request_after_ token, .html for
     * response_before_ and .xml for any other token. Every other format gives .txt.
     */
    private String getFileExtension(String dataFormat, String token)
    {
        if (dataFormat == null)
        {
            return ".xml";
        }
        
        if (dataFormat.equals("XML"))
        {
            return ".xml";
        }
        
        if (dataFormat.equals("HTML"))
        {
            if (token.equals("request_after_"))
            {
                return ".txt";
            }
            
            if (token.equals("response_before_"))    
            {
                return ".html";
            }
            
            return ".xml";
        }   
        
        return ".txt";
    }
        
    /**
     * Writes the text as UTF-8 followed by \n\r and replaces any existing file. Write failures are
     * logged rather than thrown.
     */
    private void save(File file, String document)
    {
        // Masking happens before the file is opened, so this method writes only the scrambled form
        // of long digit runs.
        document = Scrambler.scramble(document);
        FileOutputStream ostr = null;
        
        try
        {
            ostr = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(ostr, "utf-8");
            BufferedWriter out = new BufferedWriter(writer);

            out.write(document);
            out.write("\n\r");
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Error writing message to file: ");
            buf.append(file.getPath());
            buf.append(", error: ");
            buf.append(e.getMessage());

            cat.error(buf.toString());
        }
        finally
        {
            // Closes the raw stream too, in case the writer chain failed before out.close ran;
            // closing again after a successful close is harmless.
            if (ostr != null)
            {
                try
                {
                    ostr.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    /**
     * A null node is skipped before any file is created, so no empty log file appears. This method
     * does not call Scrambler; Serialiser writes the node straight to the stream.
     */
    private void save(File file, Node node)
    {
    	if(node == null)
    		return;
    	FileOutputStream ostr = null;

        try
        {
            ostr = new FileOutputStream(file);

            Serialiser.getInstance().serialise(node, ostr);

        }
        catch (Exception e)
        {
            cat.debug(e.getMessage(), e);

            StringBuffer buf = new StringBuffer();
            buf.append("Error writing message to file: ");
            buf.append(file.getPath());
            buf.append(", error: ");
            buf.append(e.getMessage());

            cat.error(buf.toString());
        }   
        finally
        {
        	if(ostr != null)
        	{
        		try
				{
					ostr.close();
				}
				catch(Exception e)
				{
					cat.error("Cannot close stream for: '"+file.getAbsolutePath()+"' "+e.getMessage());
				}
        	}
        }        
        
    }

    
    /**
     * Builds a LogFileList document with one Supplier element per entry under root, one Message
     * element per entry inside it and one Log element per file below that. When safe is set, at
     * most 100 Log elements are added per Message. Returns null if building the document fails.
     */
    public Document getLogFileList(boolean safe)
    {
        try
        {
            Document doc = DOMUtilities.newDocument();
            Element root = doc.createElement("LogFileList");
            doc.appendChild(root);
            
            File rootFile = new File(this.root);
            File[] suppliers = rootFile.listFiles();
            // If the root directory is absent, for example before anything has been logged, the
            // result is an empty LogFileList.
            if (suppliers == null)
            {
                return doc;
            }
            
            for (int s=0; s < suppliers.length; s++)
            {
                File supplier = suppliers[s];
                Element supplierNode = doc.createElement("Supplier");
                supplierNode.setAttribute("Name", supplier.getName());
                root.appendChild(supplierNode);

                File[] messages = supplier.listFiles();
                // A plain file directly under root has no listing, so it appears as a Supplier
                // element with no children.
                if (messages == null)
                {
                    continue;
                }

                for (int m=0; m < messages.length; m++)
                {
                    File message = messages[m];
                    Element messageNode = doc.createElement("Message");
                    messageNode.setAttribute("Name", message.getName());
                    supplierNode.appendChild(messageNode);
                    
                    File[] logs = message.listFiles();
                    if (logs != null)
                    {
                        for (int l=0; l < logs.length; l++)
                        {
                            if (l >=100 && safe) {
                                break;
                            }
                            
                            // The ID takes the form supplier-message-filename, which getLogFile
                            // splits on '-' to find the file again.
                            StringBuffer logid = new StringBuffer(supplier.getName());
                            logid.append("-");
                            logid.append(message.getName());
                            logid.append("-");
                            logid.append(logs[l].getName());
                            
                            String filename = logs[l].getName();
                            // Drops the last four characters, the length of .xml or .txt, before
                            // the name is split into fields.
                            filename = filename.substring(0, filename.length()-4);
                            
                            // The field count decides the mapping: 2 parts give type and ClRQNo, 3
                            // parts add ClSideIter, and 6 parts fill all six fields. Any other
                            // count leaves type and trans empty and the numbers at 0. Example:
                            // resp_5.xml gives type resp and ClRQNo 5.
                            String[] fdets = filename.split("_");
                            String type="", trans="", CRN="0", CSI="0", CAN="0", SSI="0";
                            if (fdets.length == 2) {
                                type = fdets[0];
                                CRN = fdets[1];
                                
                            } else if (fdets.length == 3) {
                                type = fdets[0];
                                CRN = fdets[1];
                                CSI = fdets[2];
                                
                            } else if (fdets.length == 6) {
                                type = fdets[0];
                                trans = fdets[1];
                                CRN = fdets[2];
                                CSI = fdets[3];
                                CAN = fdets[4];
                                SSI = fdets[5];
                            }
                            
                            Element logNode = doc.createElement("Log");
                            logNode.setAttribute("ID", logid.toString());
                            logNode.setAttribute("Type", type);
                            logNode.setAttribute("Trans", trans);
                            logNode.setAttribute("ClRQNo", CRN);
                            logNode.setAttribute("ClSideIter", CSI);
                            logNode.setAttribute("ClAggrNo", CAN);
                            logNode.setAttribute("SpSideIter", SSI);
                            // Size is in thousands of bytes. The long division happens before
                            // Math.ceil, so 1999 bytes gives 1 and 999 bytes gives 0.
                            logNode.setAttribute("Size", ((int) Math.ceil(logs[l].length()/1000L))+"");
                            Date lastMod = new Date(logs[l].lastModified());
                            // The last-modified time is shown as month, day and time, without the
                            // year.
                            String filemod = new SimpleDateFormat("MMM dd HH:mm:ss").format(lastMod);
                            logNode.setAttribute("LastModified", filemod);
                            
                            messageNode.appendChild(logNode);
                        }
                    } 
                }
            }
            
            return doc;
        }
        catch (Exception e)
        {
            cat.error("Unable to create log file list: "+e.getMessage());
        }
        
        return null;
    }
    
    /**
     * Returns the text of the log named by an ID from getLogFileList. It returns an empty string
     * when the ID has fewer than three parts, when nothing matches or when reading fails. Only the
     * first three '-' parts are used, compared in turn against the supplier, message and file
     * names.
     */
    public String getLogFile(String details, boolean safe)
    {
        String[] dets = details.split("-");
        if (dets.length < 3)
        {
            return "";
        }
        
        File rootFile = new File(this.root);
        File[] suppliers = rootFile.listFiles();
        if (suppliers == null)
        {
            return "";
        }
        
        for (int s=0; s < suppliers.length; s++)
        {
            File supplier = suppliers[s];
            if (!dets[0].equals(supplier.getName()))
            {
                continue;
            }
        
            File[] messages = supplier.listFiles();
            if (messages == null)
            {
                // A matching supplier that cannot be listed ends the search at once instead of
                // trying the remaining entries.
                return "";
            }

            for (int m=0; m < messages.length; m++)
            {
                File message = messages[m];
                if (!dets[1].equals(message.getName()))
                {
                    continue;
                }
                    
                File[] logs = message.listFiles();
                if (logs == null)
                {
                    return "";
                }
                    
                for (int l=0; l < logs.length; l++)
                {
                    File log = logs[l];
                    if (!dets[2].equals(log.getName()))
                    {
                        continue;
                    }
                        
                    // Reads at most 100000 bytes when safe is set and 3000000 otherwise, using a
                    // single read call. Files longer than the buffer get a [TRUNCATED] marker
                    // after the decoded text.
                    int bufsize = (safe?100000:3000000);
                    byte[] bigbuf = new byte[bufsize];
                    try
                    {
                            
                        InputStream is = new FileInputStream(log);
                        try
                        {
                            int count = is.read(bigbuf, 0, bufsize);
                            if (count < 1)
                            {
                                return "";
                            }
                                
                            return new String(bigbuf, 0, count, "UTF-8")+
                                    (log.length()>bufsize?"\r\n[TRUNCATED]":"");
                        }
                        finally
                        {
                            try
                            {
                                is.close();
                            }
                            catch (IOException ignored)
                            {
                            }
                        }
                        
                    }
                    catch (IOException e)
                    {
                        cat.error("Error reading log file: "+details);
                        return "";
                    }
                }
            }
        }
            
        return "";
    }
    
    /**
     * Throwing here stops the single instance from being copied through clone.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }
    
}
