package com.melsania.deployment.config;

import com.melsania.deployment.Deploy;
import com.melsania.deployment.DeploymentException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * This class provides a mechanism to download a zip file of a packed deployment
 * bundle to the user's device.
 *
 */
public class Downloader extends Deploy
{
	private int total;
    /**
     * <p>Construct the Downloader object to write the packed deployment bundle to the
     * specified response object.</p>
     * 
     * <p>If the packed bundle cannot be read, a DeploymentException is thrown.</p>
     * 
     * @param response
     * @throws DeploymentException
     */
    public Downloader(HttpServletResponse response) throws DeploymentException
    {
        String filename = getPackedFileName();

        InputStream istr = null;
        OutputStream ostr = null;
        try
        {
            // The content type is set before anything is written, because headers cannot change
            // once the response is committed.
            response.setContentType("application/zip");

            istr = new FileInputStream(filename);
            ostr = response.getOutputStream();
            
            // The bundle is copied in 8192-byte chunks, and the byte count is kept for
            // getTotalBytes.
            total = exhaust(istr, ostr, 8192);

            ostr.flush();
        }
        catch (IOException e)
        {
            throw new DeploymentException("Error reading " + filename + ": " + e.getMessage(), e);
        }
        finally
        {
            // Only the file stream is closed here; the response stream is left to the servlet
            // container.
            try { if (istr != null) istr.close(); } catch (Throwable e) {}
        }
    }
    
    public int getTotalBytes()
    {
    	return this.total;
    }
}
