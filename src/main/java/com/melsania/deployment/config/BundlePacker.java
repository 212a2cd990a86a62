package com.melsania.deployment.config;

import com.melsania.compiler.ParallelCompiler;
import com.melsania.configurator.ConfigException;
import com.melsania.configurator.ServicesBean;
import com.melsania.deployment.DeploymentException;
import com.melsania.security.jar.JarSigner;
import com.melsania.utils.Base64;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The BundlePacker class builds on the BundleCloner class by adding methods to
 * pack configuration objects into a deployment bundle, replacing the deployment
 * parameters of a cluster, and to compress, sign and encode the packed bundle.<br><br>
 * A bundle can be packed by using the following methods:
 * <ol>
 * <li>packMelsaNiaConfig(), sets the base configuration</li>
 * <li>packConfig(), packs individual Client or Supplier objects.</li>
 * <li>packHelperMethods(), packs the helper method classes.</li>
 * <li>packTransforms(), packs the transforms of a type and code.</li>
 * </ol>
 *
 */
public class BundlePacker extends BundleCloner
{
    private static Logger cat = Logger.getLogger(BundlePacker.class);

    /** Token to identify deployment parameters within configurations. */
    private final static String TOKEN = "@@";
    
    /** Deployment parameter values from the specified cluster. */
    private Map parameters;
	
    /**
     * Construct a BundlePacker object to build on the specified source configuration.
     * 
     * @param source The source configuration.
     * @param cluster The name of the cluster whose parameters are replaced in the configurations.
     * @param clientUsername
     * @param clientAddress
     * @throws ConfigException
     * @throws DeploymentException
     */
    public BundlePacker(String source, String cluster, String clientUsername, String clientAddress) throws ConfigException, DeploymentException
    {
        super(source, "##", "", clientUsername, clientAddress);
        
        // Cluster parameters are loaded before the temporary folder is cleared. An unknown cluster
        // therefore fails with a DeploymentException and leaves any existing folder untouched.
        parameters = getParameters(cluster);

        // remove the temporary folder (if it exists)
        File dir = new File(getTempFolder());
        // Packing always starts from an empty temporary folder, because compress() archives
        // everything under it. Files left over from an earlier pack would otherwise end up in the
        // new bundle.
        if (dir.exists()) deleteDir(dir);
    }
    
    /**
     * <p>This constructor creates a BundlePacker on the specified source configuration
     * without loading any cluster parameters or removing the temporary folder.</p>
  	 *
     * @param clientUsername
     * @param clientAddress
     * @throws ConfigException
     * @throws DeploymentException
     */
    protected BundlePacker(String source, String clientUsername, String clientAddress) throws ConfigException, DeploymentException
    {
        // Neither loads cluster parameters nor clears the temporary folder, so parameters stays
        // null for objects built this way.
        super(source, "##", "", clientUsername, clientAddress);
    }
    
    /**
     * Get the path to the temporary folder for this packed deployment.
     *  
     * @return The path.
     */
    public String getTempFolder()
    {
        // StringBuffer appends the text "null" when XDISTHOME is unset. With XDISTHOME=/opt/xdist
        // on Unix the result is /opt/xdist/config.temp.
        StringBuffer buf = new StringBuffer();
        buf.append(System.getProperty("XDISTHOME"));
        buf.append(File.separator);
        buf.append("config.temp");
        return buf.toString();
    }
    
    /**
     * No processing is done by the packer.
     */
    protected void process(String desc) throws DeploymentException, ConfigException
    {
    }

    /**
     * @return Document containing the clients and suppliers of the source configuration.
     */
    public Document getClientsSuppliers()
    {
        return super.source.getClientsSuppliers();
    }
    
    /**
     * Get the parameters and their values from the specified cluster. This list is
     * used in the replacement process for creating production configurations.
     *  
     * @param cluster The name of the cluster.
     * @return The map of parameters as name, value pairs.
     * @throws ConfigException
     * @throws DeploymentException
     */
    private Map getParameters(String cluster) throws ConfigException, DeploymentException
    {
        Document ojconfig = super.root.getConfig();

        HashMap parameters = new HashMap();

        // The Cluster element itself must exist or packing is refused. A cluster with no
        // ParameterValue children is accepted and yields an empty map.
        Element e = (Element)MelsaNiaXPathAPI.selectSingleNode(ojconfig, "/MelsaNiaConfig/RulesDeployment/Clusters/Cluster[@Name = '" + cluster + "']");
        if (e == null)
            throw new DeploymentException("Cluster " + cluster + " does not exist or is not configured properly.");
        
        NodeList nodes = MelsaNiaXPathAPI.selectNodeList(ojconfig, "/MelsaNiaConfig/RulesDeployment/Clusters/Cluster[@Name = '" + cluster + "']/Parameters/ParameterValue");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element node = (Element)nodes.item(i);
            String name = node.getAttribute("Name");
            String value = node.getAttribute("Value");

            // getAttribute returns an empty string for an absent attribute, so valueless
            // parameters stay out of the map. ParameterReplacer then leaves their tokens in place
            // and records them as missing. With duplicate names, the later ParameterValue wins.
            if (value != null && value.length() != 0)
                parameters.put(name, value);
        }
        return parameters;
    }
    
    /**
     * Replace the production parameters in the specified document.
     */
    protected org.w3c.dom.Document cloneDocument(org.w3c.dom.Document doc, boolean timestamp)
    {
        // The replacer edits doc in place, so the document returned is the same object. Tokens
        // take the form @@NAME@@, and @@@@ stands for a literal @@.
        new ParameterReplacer(doc, TOKEN, parameters);

        // The Timestamp attribute is set after replacement, so its value is never subject to
        // parameter substitution.
        if (timestamp) doc.getDocumentElement().setAttribute("Timestamp", super.timestamp);
        
        return doc;
    }
    
    /**
     * Replace the production parameters in the specified file.
     */
    protected org.w3c.dom.Document cloneFileDocument(org.w3c.dom.Document doc, boolean timestamp)
    {
        new ParameterReplacer(doc, TOKEN, parameters);

        if (timestamp) doc.getDocumentElement().setAttribute("Timestamp", super.timestamp);
        return doc;
    }
    
    /**
     * <p>This method starts the packing process, by loading the source content into the bundle.
     * It is intended to be the first method called to establish the base configuration.</p>
     * 
     * @throws ConfigException 
     * @throws DeploymentException 
     */
    public int packMelsaNiaConfig() throws ConfigException, DeploymentException
    {
        return cloneMelsaNiaConfig();
    }
    
    /**
     * <p>The packHelperMethods() method adds the helper method classes into the bundle.</p>
     * 
     * @throws ConfigException 
     * @throws DeploymentException 
     */
    public int packHelperMethods() throws ConfigException, DeploymentException
    {
        return cloneHelperMethods();
    }
    
    /**
     * Add the client transforms into the bundle.
     * @throws DeploymentException 
     */
    public int packClientTransforms() throws DeploymentException
    {
        return cloneClientTransforms();
    }
    
    /**
     * <p>The packConfig() method adds a Client or Supplier to the deployment.</p>
     * 
     * @param type Either Client or Supplier.
     * @param code
     * @throws ConfigException, DeploymentException 
     */
    public int packConfig(String type, String code) throws ConfigException, DeploymentException
    {
        // type is compared case-sensitively. Any other value, including "client", ends in the
        // DeploymentException below.
        if (type.equals("Client"))
            return super.cloneClient(code, code);
        else if (type.equals("Supplier"))
            return super.cloneSupplier(code, code);
        throw new DeploymentException("Type parameter must be either Client or Supplier.");
    }
    
    /**
     * Add the services of the specified type and code into the deployment.
     * @throws DeploymentException 
     * @throws ConfigException 
     */
    public int packServices(String type, String code) throws ConfigException, DeploymentException
    {
        return super.cloneServices(type, code, code);
    }
    
    /**
     * Precompile the services of the specified type and code into the deployment.
     * @return The number of services.
     * @throws DeploymentException 
     */
    public int compileServices(String type, String code) throws DeploymentException
    {
		try
		{
			ServicesBean bean = new ServicesBean();
			bean.setConfigSet(super.dest.getConfigSet(), super.dest.getUsername(), super.dest.getAddress());

			bean.set(type, code, null);
			
			// The returned count is the number of services the bean reports, not the number
			// compiled.
			String[] services = bean.getServices();
			
			int count = services.length;

		    ParallelCompiler compiler = new ParallelCompiler(super.dest);
		    StringBuffer buf = new StringBuffer();
			// Errors are keyed by service name, each holding a set of messages. They are joined
			// into one HTML fragment separated by <br/> so the whole list can be shown at once.
			HashMap errors = compiler.compile(type, code);
		    if (errors != null && errors.size() > 0)
			{
				Iterator names = errors.keySet().iterator();
				while (names.hasNext())
				{
					String name = (String) names.next();
					HashSet set = (HashSet) errors.get(name);
					Iterator messages = set.iterator();
					while (messages.hasNext())
					{
					    String error = (String) messages.next();
						buf.append(name);
						buf.append(": ");
						buf.append(error);
						buf.append("<br/>");
					}
				}
		        String msg = buf.toString();
		        // A name whose message set is empty adds no text, so on its own it does not fail
		        // the compile.
		        if (msg.length() > 0)
		        {
					StringBuffer err = new StringBuffer();
					err.append("Error compiling rules for ");
					err.append(type);
					err.append(" ");
					err.append(code);
					err.append(":<br/>");
					err.append(buf.toString());
					// Thrown as a plain Exception so the catch below wraps it in a
					// DeploymentException with the same message, like any other failure.
					throw new Exception(err.toString());
		        }
            }
            return count;
        }
        catch (Exception e)
        {
            throw new DeploymentException(e.getMessage(), e);
        }
    }
    
    /**
     * Add the tables of the specified type and code into the deployment.
     * @throws DeploymentException 
     */
    public int packTables(String type, String code) throws DeploymentException
    {
        return super.cloneTables(type, code, code);
    }
    
    /**
     * <p>The packTransforms() method adds the transforms of the specified type and code
     * to the deployment.</p>
     * 
     * @param type
     * @param code
	 * @throws DeploymentException 
     */
    public int packTransforms(String type, String code) throws DeploymentException
    {
        return super.cloneTransforms(type, code, code);
    }
    
    /**
     * Compress the temporary directory containing the configuration data into a JAR
     * file. The resultant packed file represents the content of the deployment
     * bundle. This file can be distributed in this form, or the file can be "signed"
     * to authenticate the deployment bundle.
     *  
     * @throws DeploymentException Thrown if any errors occur.
     */
    public void compress() throws DeploymentException
    {
        String filename = getPackedFileName();
        OutputStream ostr = null;
        try
        {
            // If the packed file lies inside the temporary folder, the recursive walk skips it, so
            // the archive never contains itself.
            ostr = new FileOutputStream(filename);
            JarOutputStream zip = new JarOutputStream(ostr);

            String root = getTempFolder() + File.separator;
            
            // Empty dir and filename make the first call treat root itself as the directory. Entry
            // names are then relative to the temporary folder, e.g. a/b.xml.
            compress(root, "", "", zip, filename);
            // Closing the JarOutputStream writes the archive directory and also closes ostr, so
            // the later close in finally has no further effect.
            zip.close();
            ostr.flush();
        }
        catch (DeploymentException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new DeploymentException("Error compressing deployment bundle " + filename + ": " + e.getMessage(), e);
        }
        finally
        {
            try 
            {
                if (ostr != null)
                    ostr.close();
            }
            catch (Throwable e)
            {
            }
        }
    }
    
    /**
     * This helper method recursively traverses the temporary folder and adds all 
     * the configuration files into the zip file to represent the deployment bundle.
     * 
     * @param root The absolute path of the location in the bundle that is being zipped.
     * @param dir The relative path of the location in the bundle that is being zipped.
     * @param filename The name of the filename from the bundle to add to the zip file.
     * @param zip The output stream of the zip file.
     * @param zipname The path of the zip file itself, which is skipped.
     * @throws DeploymentException Thrown if any errors occur.
     */
    private void compress(String root, String dir, String filename, JarOutputStream zip, String zipname) throws DeploymentException
    {
        InputStream istr = null;
        try
        {
            File file = new File(root + dir + filename);
            if (file.isDirectory())
            {
                String[] filenames = file.list();
                dir = dir + filename;
                
                // The slash is added only below the root, so top-level entries get no leading
                // separator. JAR entry names always use '/' whatever File.separator is.
                if (dir.length() > 0) 
                    dir = dir + '/';                    
                for (int i = 0; i < filenames.length; i++)
                {
                    compress(root, dir, filenames[i], zip, zipname);
                }
                return;
            }

            String relativePath = dir + filename;
            String absolutePath = root + relativePath;

            // This is a plain string comparison, so the skip only happens when the packed file
            // name is spelled exactly as root plus the relative path.
            if (zipname.equals(absolutePath)) return;

            istr = new FileInputStream(absolutePath);
            
            // write file entry to zip file
            zip.putNextEntry(new JarEntry(relativePath));
            
            byte[] buf = new byte[8192];
            int len = 0;
            while ((len = istr.read(buf, 0, buf.length)) > 0)
            {
                zip.write(buf, 0, len);
            }
            zip.closeEntry();
        }
        catch (DeploymentException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new DeploymentException("Error compressing deployment bundle: " + e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (istr != null)
                    istr.close();
            }
            catch (Throwable e)
            {
            }
        }
    }

    /**
     * Sign the compressed deployment bundle with the specified private key and
     * certificates.
     * 
     * @param key The private key to use for signing the deployment bundle.
     * @param chain The certificate chain to attach to the signed bundle.
     * @param alias The alias of the signer.
     * @throws DeploymentException Thrown is any errors occur signing the bundle.
     */
    public void sign(PrivateKey key, X509Certificate[] chain, String alias) throws DeploymentException
    {
        String filename = getPackedFileName();
        FileOutputStream ostr = null;
        JarFile jar = null;
        try
        {
        	JarSigner signer = new JarSigner(key, chain, alias);
            jar = new JarFile(new File(filename));
            
            // The signed JAR goes to a separate _signed file. The unsigned bundle is only replaced
            // once signing has completed without error.
            ostr = new FileOutputStream(filename + "_signed");
            signer.sign(jar, ostr);
            ostr.flush();
        }
        catch (DeploymentException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw new DeploymentException("Error signing compressed deployment bundle: " + e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (jar != null)
                    jar.close();
            }
            catch (Throwable e)
            {
            }
            try 
            {
                if (ostr != null)
                    ostr.close();
            }
            catch (Throwable e)
            {
            }
        }
        
        // The original is deleted first because File.renameTo does not reliably replace an
        // existing target. If the rename still fails, the error below is raised.
        new File(filename).delete();
        if (!new File(filename + "_signed").renameTo(new File(filename)))
        {
            throw new DeploymentException("Unable to rename signed deployment bundle from " + filename + "_signed to " + filename);
        }
    }
    
    /**
     * Returns true when the cluster has no Server children, including when no cluster of that name
     * exists.
     */
    public boolean isClusterEmpty(String name) throws ConfigException, DeploymentException
    {
        Document ojconfig = super.root.getConfig();
        String xpath = "/MelsaNiaConfig/RulesDeployment/Clusters/Cluster[@Name = '" + name + "']/Server";
        NodeList servers = MelsaNiaXPathAPI.selectNodeList(ojconfig, xpath);
        return (servers == null || servers.getLength() == 0);
    }    

    public String encode() throws DeploymentException
    {
        String filename = getPackedFileName();
        InputStream istr = null;
        
        try
        {
            File infile = new File(filename);
            // The packed file existing is the sign that compress() has run. A missing file is
            // reported as an encoding failure.
            if (!infile.exists())
                throw new IOException("Deployment bundle must be compressed before it is encoded.");

            istr = new FileInputStream(infile);
            // available() is taken as the file size. The loop reads until that many bytes are in,
            // and a short read ends in a DeploymentException rather than a partial encoding.
            int size = istr.available();
            byte[] buffer = new byte[size];
            int total = 0;
            int read = 0;
            while (total < size && (read = istr.read(buffer, total, size - total)) > 0)
            {
                total += read;
            }
            // The whole bundle is held in memory, and its Base64 text is about four thirds of the
            // file size, e.g. 3 MB becomes 4 MB.
            if (total == size) return Base64.encode(buffer);
            throw new DeploymentException("Unable to read compressed deployment bundle " + filename);
        }
        catch (DeploymentException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new DeploymentException("Unable to base-64 encode compressed deployment bundle " + filename + ": " + e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (istr != null)
                    istr.close();
            }
            catch (Throwable e) {}
        }
    }
}
