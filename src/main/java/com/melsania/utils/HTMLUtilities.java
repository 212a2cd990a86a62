package com.melsania.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Various utilities for translating and modifying HTML.
 */
public class HTMLUtilities {

	private HTMLUtilities() {
	}

    /**
     * Resolve external CSS style sheets that are referenced by an <LINK REL=STYLESHEET .../> 
     * HTML tag.  An external style sheet must be retrieved and 'inlined' via a <STYLE/> tag.
     * @param arg The argument might be in the following format:<br><i><code>"&lt;LINK
     * REL=STYLESHEET HREF=&quot;http://www.vendor.example:2000/theme/css/site_style.css&quot;
     * TYPE=&quot;text/css&quot;&gt;"</code></i>
     * @return The external style sheet is included in the page.
     */
    public static String resolveExtCSS(String arg)
    {
    	ArrayList cssFiles		= new ArrayList();
    	ArrayList cssClasses	= new ArrayList();
    	int filepos = -1; // the first search starts at 0
    	int startpos = 0;
    	int endpos = 0;
    	String embCSS = "";
    	
    	String htmlString = arg.toLowerCase();

    	// Find the location of all style sheets referenced in the current HTML
    	while( ( ( filepos = htmlString.indexOf( "<link", filepos + 1 ) ) ) > -1 )
    	{
    		// These tokens must be inside the contents of the <LINK> tag
    		String insideTag = htmlString.substring( filepos+5, htmlString.indexOf(">", filepos) );
    		
    		// Keep track of the location of files that are referenced via "<LINK REL=STYLESHEET
    		// which has some of the following HREF props: <..href="..." type="..." rel="stylesheet"..>
    		// TODO: Clean this up - includes a lot of assumptions.
    		if( ( insideTag.indexOf("rel=\"stylesheet\"") > -1 ) || 
    			( insideTag.indexOf("rel='stylesheet'") > -1 ) ||
    			( insideTag.indexOf("rel=stylesheet") > -1 ) )	
    		{
    			// Track the doubleQuote and singleQuote positions
    			startpos = htmlString.indexOf("href=", filepos);
	    		if( startpos > -1 )
	    		{
	    			// Move along to individually determine the location of possible quotations
		    		int dblQuote = htmlString.indexOf("\"", startpos+5+1+1);
		    		int sngQuote = htmlString.indexOf("'", startpos+5+1+1);
		    		
		    		// The end position of the file name is the first position where
		    		// this flag is not -1.
		    		if ( sngQuote == -1 ) {
		    			endpos = dblQuote;
		    		} 
		    		else if ( dblQuote == -1 ) {
		    			endpos = sngQuote;
		    		} 
		    		else {
		    			endpos = Math.min( sngQuote, dblQuote );
		    		}
		    		// Add to the list of html refs for CSS
		    		if( endpos > -1 )
		    			cssFiles.add( arg.substring(startpos+5+1, endpos) );
	    		}
    		}
    	}
    	// cut point is after the last html link
    	int cutpos = htmlString.indexOf(">", endpos)+1;
   	
    	// Now collect all style class references in the html
    	filepos = 0;
    	while( ( ( filepos = htmlString.indexOf( "class=", filepos + 1 ) ) ) > -1 )
    	{
    		// Keep track of the location of files by CLASS
    		startpos = filepos + 6 +1;
    		int dblQuote = htmlString.indexOf("\"", startpos+1);
    		int sngQuote = htmlString.indexOf("'", startpos+1);
    		// The end position of the file name is the first position where
    		// this flag is not -1.
    		if ( sngQuote == -1 ) {
    			endpos = dblQuote;
    		} 
    		else if ( dblQuote == -1 ) {
    			endpos = sngQuote;
    		} 
    		else {
    			endpos = Math.min( sngQuote, dblQuote );
    		}
    		// Add to the list of style classes that are referenced in the HTML.
    		// An attribute may list several classes; each is kept on its own.
    		if( endpos > -1 )
    			cssClasses.addAll( Arrays.asList( htmlString.substring( startpos, endpos).trim().split("\\s+") ) );
    	}

    	// Retrieve the CSS files that were referenced and pull in the all the correct style sections.
    	for(int i = 0; i < cssFiles.size(); i++ )
    	{    	
    		try{
    			// Read in the CSS file
			    URL objUrl = new URL( (String)cssFiles.get(i) );
			    // Only style sheets served over HTTP(S) are retrieved
			    String protocol = objUrl.getProtocol();
			    if( !"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol) )
			    	continue;
			    BufferedReader objReader = new BufferedReader
			    (
			     	new InputStreamReader( objUrl.openStream() )
			    );
			    // Create a string that stores file contents
			    String fileContents = "";
			    String buf;

			    // Append each strRead into a string variable to return	
			    try {
				    while( ( buf = objReader.readLine() ) != null )
				    {
					    fileContents += buf;
				    }
			    } finally {
				    objReader.close();
			    }
			    
			    // This toLowerCase() version of the fileContents is used for comparisons
			    // in the selector list vs the classList.
	    		String fileContentsLC = fileContents.toLowerCase();
	    		String tag = "";
	    		boolean take = false;	    		
	    		startpos = 0;

			    // Now accummulate segments of the CSS file if their selector or tag is
			    // listed in the selector list.
	    		for( int j = 0; j < fileContentsLC.length(); j++ )
	    		{
	    			if( fileContents.charAt(j) == '}' ) {
	    				
	    				if( take ) {
		    				embCSS += fileContents.substring(startpos,j+1)+"\n";
	    				}
	    				startpos = j+1;
	    				take = false;
	    			}
	    			else if( fileContents.charAt(j) == '{' ) {
		    			tag = fileContentsLC.substring(startpos,j);

		    			// Always inline selectors that have no class
		    			if( tag.indexOf(".") < 0 )
		    				take = true;
		    			
		    			// See if the cssClass name is included in the text of the tag
		    			for( int k = 0; k < cssClasses.size(); k++ ) {
		    				if( tag.indexOf( "."+cssClasses.get(k) ) > -1 ) {
		    					take=true;
		    				}
		    			}
	    			}
	    		}
			}catch( MalformedURLException e ){
				continue;
			}catch( IOException e ){
				continue;
			}	  
		}
    	
    	// Put the style information inline.
    	return arg.substring(0,cutpos) + 
    		"\n<style>\n" + 
    		embCSS +
    		"\n</style>\n" +
    		arg.substring(cutpos);
    }
}
