/*
 * Command-line driver that loads a table through TableFactory using the first three arguments,
 * builds a query from a "name=value;..." argument, prints the resulting rows to stderr and then
 * times 1000 repeats of the query. An optional fourth argument, EXACT or ORDER, selects a
 * single-row or ordered lookup and shifts the query argument one place right. When one more
 * argument follows, the first query string is passed to preprocess before the second is built into
 * the same Query.
 */
package com.melsania.tables;

import com.melsania.configurator.ConfigBeanRuntime;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class TableTester
{

  //~ Constructors ~---------------------------------------------------------------------------------------------------

  public TableTester( String[] args ) throws Exception
  {
    ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
    TableFactory factory = TableFactory.getInstance(config);
    Table table = factory.getTable(args[0], args[1], args[2]);

    boolean exact = (args.length > 3 && args[ 3 ].equals("EXACT"));
    boolean order = (args.length > 3 && args[ 3 ].equals("ORDER"));
    // For example, Client X T EXACT a=1 b=2 has length 6, so prequery is true, while Client X T
    // a=1 has length 4 and runs a single query.
    boolean prequery = (exact && args.length > 5) ||
                       (order && args.length > 5) ||
                       (!order && !exact && args.length > 4);
    Query query = new Query();

    if (exact)
    {
      // exact filter query
      if (prequery)
      {
        // cache specific data
        buildQuery(query, args, 4);
        // The next buildQuery call adds the second string's pairs to this same Query object, not
        // to a fresh one.
        table.preprocess(query);

        // prepare actual query
        buildQuery(query, args, 5);
      }
      else
      {
        // no caching, single query
        buildQuery(query, args, 4);
      }

      Map row = table.execute(query);
      System.err.println("RESULT: " + row);
    }
    else if (order)
    {
      // ordered filter query
      if (prequery)
      {
        // cache specific data
        buildQuery(query, args, 4);
        table.preprocess(query);

        // prepare actual query
        buildQuery(query, args, 5);
      }
      else
      {
        // no caching, single query
        buildQuery(query, args, 4);
      }

      List rows = table.execute(query, true);

      // A null or empty result list prints EMPTY rather than any rows.
      if (rows == null || rows.size() == 0)
      {
        System.err.println("EMPTY");
      }
      else
      {
        for (int i = 0; i < rows.size(); i++)
        {
          Map row = (Map) rows.get(i);
          System.err.println("RESULT: " + row);
        }
      }
    }
    else
    {
      // filter query
      if (prequery)
      {
        // cache specific data
        buildQuery(query, args, 3);
        table.preprocess(query);

        // prepare actual query
        buildQuery(query, args, 4);
      }
      else
      {
        // no caching, single query
        buildQuery(query, args, 3);
      }

      // Passing false here, where the ORDER branch passes true, is the only difference between the
      // two list-returning calls.
      List rows = table.execute(query, false);
      if (rows == null || rows.size() == 0)
      {
        System.err.println("EMPTY");
      }
      else
      {
        for (int i = 0; i < rows.size(); i++)
        {
          Map row = (Map) rows.get(i);
          System.err.println("RESULT: " + row);
        }
      }
    }

    // now for a performance test
    System.err.print("RUNNING PERFORMANCE TEST");

    long start = System.currentTimeMillis();

    // The timed loop always calls execute(query, false) with the last built query, whichever mode
    // was chosen above.
    for (int i = 0; i < 1000; i++)
    {
      if (i % 50 == 0)
      {
        System.err.print(".");
      }

      // exercise table using filter query
      table.execute(query, false);
    }

    System.err.println();

    long stop = System.currentTimeMillis();

    // The elapsed wall-clock time includes the progress dots printed every 50 iterations.
    System.err.println("1000 QUERIES EXECUTED IN " + (stop - start) + "ms");
  }

  private void buildQuery( Query query, String[] args, int offset )
  {
    // Tokens without '=' are skipped, and the split is at the first '=', so "a=b=c" gives name "a"
    // and value "b=c". An empty value from "a=" is kept.
    StringTokenizer tokens = new StringTokenizer(args[ offset ], ";");

    while (tokens.hasMoreTokens())
    {
      String token = tokens.nextToken();
      int eq = token.indexOf('=');

      if (eq < 0)
      {
        continue;
      }

      String name = token.substring(0, eq);
      String value = token.substring(eq + 1);

      query.addValue(name, value);
    }

  }

  //~ Methods ----------------------------------------------------------------------------------------------------------

  public static void main( String[] args )
  {
    try
    {
      // A missing XDISTHOME only prints a warning, and execution continues.
      String home = System.getProperty("XDISTHOME");

      if (home == null || home.length() == 0)
      {
        System.err.println("XDISTHOME is not set!");
      }

      // At least four arguments are required, so a table name without a query string never reaches
      // the constructor.
      if (args.length < 4)
      {
        System.err.println("Usage: TableTester [Client|Supplier] <code> <table> <\"column=value\">*");
      }
      else
      {
        new TableTester( args );
      }
    }
    catch (Throwable e)
    {
      // Any failure, including a bad index into args, ends up as a printed stack trace.
      e.printStackTrace();
    }
  }
}
