package com.openjawx.xLocation.connectors.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Stand-in for the outside location product's utilities (a separate program that cannot be had
 * here).  It answers from the location file of the home, XDISTHOME/config/melsania/system/Locations.txt:
 * one location a line, "code;name;parent parent ...", lines starting with # left out.
 */
public class XDistLocationUtilities
{
    private static Map names;
    private static Map parents;

    /** The codes of the locations directly above the location (a city's country...), never null. */
    public static Set getParentLocationIds(String locationId)
    {
        load();
        Set set = (Set) parents.get(locationId);
        return set == null ? Collections.EMPTY_SET : set;
    }

    /** The name of the location, or null when it is unknown. */
    public static String getLocationName(String locationId, String language)
    {
        load();
        return (String) names.get(locationId);
    }

    private static synchronized void load()
    {
        if (names != null)
            return;
        names = new HashMap();
        parents = new HashMap();
        File file = new File(System.getProperty("XDISTHOME"), "config/melsania/system/Locations.txt");
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try
            {
                for (String line = in.readLine(); line != null; line = in.readLine())
                {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#"))
                        continue;
                    String[] fields = (line + ";;").split(";", -1);
                    String code = fields[0].trim();
                    names.put(code, fields[1].trim());
                    Set set = new HashSet();
                    for (StringTokenizer t = new StringTokenizer(fields[2]); t.hasMoreTokens();)
                        set.add(t.nextToken());
                    parents.put(code, set);
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            System.err.println("No location file " + file + ": " + e);
        }
    }
}
