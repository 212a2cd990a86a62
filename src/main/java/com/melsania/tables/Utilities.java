package com.melsania.tables;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Utilities class lets any part of the program call static methods in order to do utility stuff
 */

public class Utilities
{
  //~ Static variables/initializers ------------------------------------------------------------------------------------
  private static final Logger cat;
  static 
  {
    cat = Logger.getLogger(Utilities.class);
  }


  public static final String XLOCATION_CLASS = "com.openjawx.xLocation.connectors.utils.XDistLocationUtilities";
  public static final String XHOTEL_CLASS    = "com.openjawx.xHotel.connectors.xHotelsConnector";

  /**
   * null means not checked yet; once set, the answer is kept for the life of the JVM.
   */
  private static Boolean  usingxLocation = null;
  private static Boolean  usingxHotel = null;

  // Location level constants used when weighting rows
  public static final int LOCATION_THISLVL = 15;
  /**
   * Each level below the current one is one less; convertLocationLevel2Weight inverts these
   * against LOCATION_THISLVL.
   */
  public static final int LOCATION_1LVLBLW = 14;
  public static final int LOCATION_2LVLBLW = 13;
  public static final int LOCATION_3LVLBLW = 12;
  public static final int LOCATION_4LVLBLW = 11;
  public static final int LOCATION_5LVLBLW = 10;
  public static final int LOCATION_6LVLBLW = 9;
  public static final int LOCATION_7LVLBLW = 8;

  //~ Methods ----------------------------------------------------------------------------------------------------------
  protected static String[] addToArray( String[] inputray, String toAdd )
  {
    // Returns a new array one longer; the input array is left unchanged.
    String[] outputray = new String[ inputray.length + 1 ];

    System.arraycopy(inputray, 0, outputray, 0, inputray.length);

    outputray[ inputray.length ] = toAdd;

    return outputray;
  }

  public static String[] toStringArray( ArrayList list )
  {
    int count = list.size();
    String[] outs = new String[ count ];
    for (int i=0; i<count; i++)
    {
      // Every element must be a String or the cast throws ClassCastException.
      outs[i] = (String)list.get(i);
    }
    return outs;
  }

  public static String[] tokenise( String input )
  {

    if (input == null || input.length() == 0)
    {
      // Null or empty input gives null, not an empty array, so callers must check.
      return null;
    }
    else
    {

      ArrayList result = new ArrayList( );

      // StringTokenizer drops empty fields: "a||b" gives {a, b} and "|" gives an empty array.
      StringTokenizer tokens = new StringTokenizer( input, "|" );

      while ( tokens.hasMoreTokens() )
      {
        result.add( tokens.nextToken() );
      }

      String[] outputray = new String[ result.size() ];

      result.toArray( outputray );

      return outputray;
    }

  }


  public static boolean usingxLocation( )
  {
    // Cache result once
    if (usingxLocation == null)
    {
      synchronized (Utilities.class)
      {
        // Checked again under the lock so only one thread runs the class lookup.
        if (usingxLocation == null)
        {
          usingxLocation = new Boolean(haveClass(XLOCATION_CLASS));
        }
      }
    }

    return usingxLocation.booleanValue();
  }

  public static boolean usingxHotel( )
  {
    // Cache result once
    if (usingxHotel == null)
    {
      synchronized (Utilities.class)
      {
        if (usingxHotel == null)
        {
          usingxHotel = new Boolean(haveClass(XHOTEL_CLASS));
        }
      }
    }

    return usingxHotel.booleanValue();
  }

  private static boolean haveClass( String classname )
  {
    try
    {
      // Loading with initialise=true means a class whose static setup fails counts as absent;
      // catching Throwable also covers linkage errors.
      ClassLoader classloader = Thread.currentThread().getContextClassLoader();
      // Try to load and initialise the class
      Class.forName( classname, true, classloader );
      // Got here, so ok
      return true;
    }
    catch (Throwable t)
    {
      // Failed
      return false;
    }
  }

  /**
   * E.g. level 3 gives 12 and level 14 gives 1; level 15 or more is clamped to 1, and a negative
   * level gives more than 15.
   */
  public static int convertLocationLevel2Weight( int rowLevel )
  {
    // Calculate 'weight' from inverted location level
    int result = LOCATION_THISLVL - rowLevel;
    // NEVER allow it to go lower than one because we
    // never know... a value of 0 is treated as row
    // yielding a higher score than other rows
    // that have match in every field, i.e. more
    // specific matches should always rank higher (score wise)...
    if (result < 1) result = 1;
    return result;
  }
}
