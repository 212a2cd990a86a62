package com.melsania.utils;

/**
 * Matches file names against a pattern in which '*' stands for any run of characters and '?' for
 * one character, e.g. "*.xml" or "RQ_????.txt". The whole name must match, case included.
 */
public class WildcardFilenameFilter
{
    private final String pattern;

    public WildcardFilenameFilter(String pattern)
    {
        this.pattern = pattern;
    }

    public boolean accept(String name)
    {
        return match(0, name, 0);
    }

    private boolean match(int p, String name, int n)
    {
        while (p < pattern.length())
        {
            char c = pattern.charAt(p);
            if (c == '*')
            {
                // try every length for the run, shortest first
                for (int i = n; i <= name.length(); i++)
                {
                    if (match(p + 1, name, i))
                        return true;
                }
                return false;
            }
            if (n >= name.length() || (c != '?' && c != name.charAt(n)))
                return false;
            p++;
            n++;
        }
        return n == name.length();
    }
}
