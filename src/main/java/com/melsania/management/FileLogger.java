package com.melsania.management;

import com.melsania.config.rules.LoggingFileRepository;
import com.melsania.config.rules.LoggingProvider;
import com.melsania.configurator.ConfigBeanRuntime;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This class handles the logging of a message to a file
 */
public class FileLogger extends MelsaNiaLogger
{
    private static final Logger cat =
            Logger.getLogger(FileLogger.class.getName());
    private File outputFile = null;
    private FileWriter writer = null;
    private boolean initialised = false;
    private int currentFileIndex = 0;
    private String xDistHome = null;
    private String separator = null;
    /** 
     * Constructor 
     * @exception Exception - throws an exception if any initialisation fails
     */
    public FileLogger() throws Exception
    {
        // An absent XDISTHOME is only logged; construction still completes.
        xDistHome = System.getProperty("XDISTHOME");
        if(xDistHome == null)
        {
            cat.error("FileLogger: XDISTHOME environment variable not defined");
        }
        separator = System.getProperty("file.separator");
        // The home always ends with a separator, e.g. XDISTHOME /opt/xd gives
        // /opt/xd/config/melsania/ where the separator is "/".
        xDistHome += separator + "config" + separator + "melsania" + separator;
        cat.debug("FileLogger: xDistHome = "+xDistHome);
    }
    /**
     * Writes the log message to the associated log file for the user
     */
    public boolean writeLogMessage()
    {
        cat.debug("Logging: "+userId+" "+userType+" "+displayMessage);

       // ignore logging messages of the System
       if(userId.equals("System"))
       {
           // Messages from the System user are dropped but still reported as written.
           return true;
       }
       String prefix = getPrefix();
       // get the file
       outputFile = getLogFile();
       if(outputFile == null)
       {
           cat.error("unable to allocate file for  user = "+userId+" and type = "+userType);
           return false;
       }
       try
       {
           // Opened in append mode, so each message is added to the end of the file; a new writer
           // is opened and closed for every message.
           writer = new FileWriter(outputFile,true);
       }
       catch(Exception exp)
       {
           cat.error("unable to allocate file writer for  "+outputFile.toString());
           return false;
       }
       try
       {
           cat.debug("WRITING TO THE LOG FILE - "+outputFile.toString());
           // One line per message: the prefix directly followed by the message text.
           writer.write(prefix + displayMessage + "\n");
           // flush file and close writer
           writer.flush();
           writer.close();
       }
       catch(Exception exp)
       {
           cat.error("unable to write to log file  "+outputFile.toString());
           try
           {
               writer.close();
           }
           catch(Exception closeExp)
           {
               cat.error("unable to close log file  "+outputFile.toString());
           }
           return false;
       }
       return true;
    }
    /**
     * Returns the file that is defined for the user from the config
     * @return the file 
     */
    private File getLogFile()
    {
        cat.debug("getLogFile");
        // get the logging provider for the user
        ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
        LoggingProvider userConfig = config.getLoggingProvider(userId, userType);
        if(userConfig == null)
        {
            cat.error("Unable to locate configure logging provider for user = "+userId+" and type = "+userType);
            return null;
        }
        // get the file repository information
        LoggingFileRepository repository = userConfig.getLoggingStorageTypeChoice().getLoggingFileRepository();
        if(repository == null)
        {
            cat.error("No logging file repository defined for user = "+userId+" and type = "+userType);
            return null;
        }
        // an unnamed repository writes to the default file name the scan below uses
        if(repository.getName() == null)
        {
            repository.setName("xdistributor.log");
        }
        // this section initialises the index for the log files
        // by look at the current files within the folder to 
        // determine where to write the next log message to
        if(!initialised)
        {
            // Runs once per instance. It counts up from index 0 while numbered files name0, name1,
            // ... exist (at most getMaxFiles() of them), leaving currentFileIndex at the last
            // consecutive one found. No scan happens when getMaxFileSize() is zero or less.
            if(repository.getMaxFileSize() > 0)
            {
                for(int x=0;x<repository.getMaxFiles();x++)
                {
                   // get the file path and allocate the logging directory
                    String filePath = repository.getPath();
                    if(filePath == null || filePath.equals(""))
                    {
                        filePath = xDistHome + userType + separator + userId+ separator +"logging";
                        // A default directory built from userType and userId must resolve inside
                        // the home, otherwise the scan stops.
                        if(!isUnderHome(new File(filePath)))
                        {
                            break;
                        }
                    }
                    // get the log file name
                    String logName = repository.getName();
                    if(logName == null)
                    {
                        logName = "xdistributor.log";
                    }
                    // create the file
                    File f = new File(filePath,logName + Integer.toString(x));
                    cat.debug("getLogFile - "+f);
                    if(!f.exists())
                    {
                        break;
                    }
                    currentFileIndex = x;
                }
            }
            // Set even when the scan stopped early, so this instance never rescans the directory.
            initialised = true;
        }

        // get the file path and allocate the logging directory
		String filePath = repository.getPath();
		if(filePath == null || filePath.equals(""))
		{
			// A null or empty path falls back to <home><userType>/<userId>/logging, e.g.
			// /opt/xd/config/melsania/agent/u1/logging.
			filePath = xDistHome + userType + separator + userId+ separator +"logging";
			if(!isUnderHome(new File(filePath)))
			{
				cat.error("Log directory for user = "+userId+" and type = "+userType+" is outside "+xDistHome);
				return null;
			}
		}
        File logDir = new File(filePath);
        cat.debug("Logging directory = "+logDir);
        cat.debug("file path  = "+filePath);
        if(!logDir.exists())
        {
            try
            {
                // mkdirs also creates any missing parent directories.
                boolean rc = logDir.mkdirs();
                if(!rc)
                {
                    cat.error("Unable to create log directory - "+logDir.toString());
                    return null;
                }
            }
            catch(Exception exp)
            {
                cat.error("Exception create log directory - "+logDir.toString() + " -  "+exp.getMessage());
                return null;
            }
        }
        File logFile = null;
        // get the log file from the repository
        logFile = new File(filePath, repository.getName());
        // check to see if the file exists, if not create a new one
        if(!logFile.exists())
        {
            try
            {
                boolean rc = logFile.createNewFile();
                if(!rc)
                {
                    cat.error("Unable to create log file - "+logFile.toString());
                    return null;
                }
                // A newly created file is returned without a size check.
                return logFile;
            }
            catch(Exception exp)
            {
                cat.error("Exception create log file - "+logFile.toString() + " -  "+exp.getMessage());
                return null;
            }
        }
        // the log file exists, check if the file is full
        cat.debug("LOG FILE LENGTH = "+logFile.length()+" MAX SIZE = "+repository.getMaxFileSize());
        // Rotation needs the live file at or past getMaxFileSize() and getMaxFiles() above zero.
        // With a maximum size of zero or less, every call rotates an existing file.
        if(logFile.length() >= repository.getMaxFileSize() &&
                repository.getMaxFiles() > 0)
        {
           cat.debug("MAX FILE SIZE REACHED - index = "+currentFileIndex);
            // file is full
            // if the max files is reached, delete the 
            // last file
            if(currentFileIndex == repository.getMaxFiles()-1)
            {
                // At the last allowed index the highest-numbered file is dropped. The decrement
                // here and the increment below cancel out, so the index stays at getMaxFiles()-1.
                File delFile = new File(filePath,repository.getName()+Integer.toString(currentFileIndex));
                try
                {
                    delFile.delete();
                    currentFileIndex--;
                }
                catch(Exception exp)
                {
                    currentFileIndex--;
                    cat.error("Exception deleting log file  - "+delFile.toString() + " -  "+exp.getMessage());
                    return null;
                }
            }
            // increment the current index
            currentFileIndex++;
            // now rename the existing files by one
            // the older log files work from the highest index 
            // to the lowest
            // repeat until index is 0
            for(int x=currentFileIndex;x>0;x--)
            {
                // Renames run from the highest index down so each target has already been moved
                // away. Example with index 1 and getMaxFiles() 3: the index becomes 2, name1 goes
                // to name2, then name0 to name1.
                File oldFile = new File(filePath,repository.getName()+Integer.toString(x-1));
                File newFile = new File(filePath,repository.getName()+Integer.toString(x));
                try
                {
                    oldFile.renameTo(newFile);
                }
                catch(Exception exp)
                {
                    cat.error("Exception renaming log file to - "+newFile.toString() + " -  "+exp.getMessage());
                    return null;
                }
            }
            // set the file above to the first file
            File newFile = new File(filePath,repository.getName()+"0");
            try
            {
                cat.debug("renaming "+logFile + " to "+newFile);
                logFile.renameTo(newFile);
            }
            catch(Exception exp)
            {
                cat.error("Exception renaming log file to - "+newFile.toString() + " -  "+exp.getMessage());
                return null;
            }
            // create a new file
            logFile = new File(filePath, repository.getName());
            try
            {
                boolean rc = logFile.createNewFile();
                if(!rc)
                {
                    cat.error("Unable to create log file - "+logFile.toString());
                    return null;
                }
            }
            catch(Exception exp)
            {
                cat.error("Exception create log file - "+logFile.toString() + " -  "+exp.getMessage());
                return null;
            }
        }
        return logFile;
    }
    /**
     * Determines whether the directory lies within the xDistHome directory
     * @return true if the directory is inside xDistHome
     */
    private boolean isUnderHome(File dir)
    {
        try
        {
            // Canonical paths resolve ".." and links. The trailing separator keeps a sibling such
            // as /opt/xd/config/openjawx from matching, while the home itself counts as inside.
            String base = new File(xDistHome).getCanonicalPath() + separator;
            String target = dir.getCanonicalPath() + separator;
            return target.startsWith(base);
        }
        catch(IOException exp)
        {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

}
