/*
 * Helpers for XSL transformations that take and return plain strings, or DOM nodes, so a
 * stylesheet can do date arithmetic, string cleanup, regex extraction, currency formatting and
 * hashing. Most date helpers read an ISO 8601 string by fixed character positions: year at 0-4,
 * month at 5-7, day at 8-10, hour at 11-13, minute at 14-16 and second at 17-19. Months are
 * converted between the 1-based text form and the 0-based Calendar form. Most failures are caught
 * and turned into a sentinel string such as "", "0", "-1" or an error message rather than thrown.
 * The only instance state is a serializer and document builder, which convert creates on first use
 * and then reuses.
 */
package com.melsania.rules;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.xalan.extensions.XSLProcessorContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 *
 * <p>Title: XSLHelper</p>
 * <p>Description: Helper methods for XSL transformations</p>
 *
 */
public class XSLHelper {
    /**
     * Logger shared by every method; errors are logged here and then swallowed.
     */
    private final static Logger cat = Logger.getLogger(XSLHelper.class);
    /**
     * Sampled once at class load, so turning on debug logging later has no effect where this flag
     * is read (the three-argument applyRegexp); the other methods call isDebugEnabled each time.
     */
    private final static boolean debug = cat.isDebugEnabled();
    protected Transformer serializer;
    protected DocumentBuilder dBuilder;

    /**
     * Capture groups: 1 is the year, 3 the month, 5 the day, 7 the hour, 8 the minute, 11 the
     * seconds and 13 the fractional seconds. Group 14 is the zone: Z, a ±hh:mm offset in group 15,
     * or a three-letter code in group 16. Everything after the year is optional, and the class [T|
     * ] accepts T, a space or a literal bar as the date/time separator.
     */
    protected static String reISO8601 = "(\\d\\d\\d\\d)(-(\\d\\d)(-(\\d\\d))?)?([T| ]?(\\d\\d):(\\d\\d)(:((\\d\\d)(\\.(\\d+))?)?)?(Z|([+-]\\d\\d:\\d\\d)|([A-Z]{3}))?)?";

    /**
     * Maps lower-case three-letter month abbreviations to two-digit 1-based month numbers; filled
     * once in the static block and afterwards only read, by monthToNum.
     */
    private static final Map months;
    static {
        months = Collections.synchronizedMap(new HashMap());
        months.put("jan", "01");
        months.put("feb", "02");
        months.put("mar", "03");
        months.put("apr", "04");
        months.put("may", "05");
        months.put("jun", "06");
        months.put("jul", "07");
        months.put("aug", "08");
        months.put("sep", "09");
        months.put("oct", "10");
        months.put("nov", "11");
        months.put("dec", "12");
    }

    /**
     * Extension element initialisation.
     */
    public void init(XSLProcessorContext context, Element element) {
        // Extension-element hook for the Xalan processor; it only logs and sets nothing up, so
        // convert still builds its serializer on first use.
        cat.debug("In init()");
    }

    /**
     * @param node a Node object.
     * @return An XML String.
     */
    public String convert(Node node) {
        // Text and CDATA nodes come back as their raw value, joined with every directly following
        // text or CDATA sibling, because one run of character data may be split across several
        // nodes. Any other node is serialised to XML without a declaration. On any failure the
        // error is logged and "" is returned.
        try {
            if (isTextNode(node)) {
                StringBuffer sb = new StringBuffer(node.getNodeValue());
                for (Node nn = node.getNextSibling(); isTextNode(nn); nn = nn
                        .getNextSibling()) {
                    sb.append(nn.getNodeValue());
                }
                return sb.toString();
            } else {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Built on the first non-text call and kept on the instance for later calls; a
                // text node never triggers it.
                if (this.serializer == null) {
                    DocumentBuilderFactory dfactory = DocumentBuilderFactory
                            .newInstance();
                    dfactory.setNamespaceAware(true);
                    this.dBuilder = dfactory.newDocumentBuilder();
                    this.serializer = TransformerFactory.newInstance()
                            .newTransformer();
                    this.serializer.setOutputProperty(
                            OutputKeys.OMIT_XML_DECLARATION, "yes");
                }
                this.serializer.transform(new DOMSource(node), new StreamResult(
                        output));
                // Bytes are turned back into text with the platform default charset.
                String outputString = output.toString();
                // Double quotes become single quotes and CR/LF become spaces, so the markup comes
                // back as one line with no double quote characters; for example, <a x="1">\n</a>
                // becomes <a x='1'> </a>.
                outputString = outputString.replace('"', '\'');
                outputString = outputString.replace('\n', ' ');
                outputString = outputString.replace('\r', ' ');
                return outputString;
            }
        } catch (Exception e) {
            cat.error("Error serialising node: " + e.getMessage());
            return "";
        }
    }


    /* Extract just the ASCII printable characters from a string, e.g. in order
     * to compare pound with pound from different codesets whilst ignoring control
     * characters (not that ISO 8859-1 has them anyway!). */

    public static String filterNonPrintable(String source) {
        // Keeps only printable ASCII, codes 0x20 (space) through 0x7E (~), and drops control
        // characters and everything above; for example, "£5\t" becomes "5". Each kept char fits in
        // one byte, so the byte array, one longer than needed, decodes straight back as ASCII.
        char[] input = source.toCharArray();
        byte[] output = new byte[input.length+1];
        int outputIndex = 0;

        for (int i=0; i<input.length; i++) {
            if (input[i] <= '~' && input[i] > 0x1f) {
                output[outputIndex++] = (byte) input[i];
            }
        }

        try {
            // The fallback decodes with the platform default charset; for bytes 0x20-0x7E that
            // gives the same text.
            return new String(output,0,outputIndex,"ASCII");
        } catch (Throwable e) {
            // This really shouldn't happen because ASCII is standard, but just in case
            // *something* nastier happens...
            return new String(output,0,outputIndex);
        }
    }

    /**
     * Strip tab, line feed, carriage return and space characters except
     * for spaces whose next tag is a closing tag, e.g. <X> </X>, which
     * result in one space
     */
    public static String stripWhitespace(String inputString)
    {
	// Trims the ends, then removes every tab, CR and LF. It also removes every space except one
	// whose next '<' starts a closing tag, so "<X> </X>" keeps its space but "<X> <Y/>" loses it.
	// A space with no later '<' is dropped, and a run of n spaces before "</" keeps all n.
	String tempString = inputString.trim();
        char[] s = tempString.toCharArray();
        char[] stripped = new char[s.length];

        int count=0;

        for (int i=0; i < s.length; i++) {
            if (s[i] != ' ' && s[i] != '\n' && s[i] != '\r' && s[i] != '\t') {
                stripped[count++]=s[i];
            }
	    else {
		if ( s[i] == ' ') {
		    for (int j=i+1; j < s.length; j++) {
                        if (s[j] == '<') {
			    if (s[j+1] == '/') stripped[count++]=s[i];
			    break;
			}
		    }
		}
            }
        }
        // Input made only of whitespace trims to empty and leaves count at 0, so the untrimmed
        // input is returned instead of "".
        if (count > 0) return new String(stripped,0,count);
        return inputString;
    }

    /**
     * Apply a regular expression to input field
     */
    public static String applyRegexp(String input, String regexp, String trim) {
	// Returns the first match of regexp anywhere in input, or "" when nothing matches. Trimming
	// happens only for the exact string "true", and a bad pattern is logged and yields "".
	String result = "";

	try {
	    Pattern p = Pattern.compile(regexp);
	    Matcher m = p.matcher(input);

	    if ( m.find() ) {
		result = m.group();
	    }
	    if ( trim.equals("true") ) {
	        result = result.trim();
	    }
	} catch ( Exception e ) {
	    // The full stack trace is logged only when debug was on at class load; the one-line error
	    // is logged either way.
	    if (debug) {
		    cat.debug("Exception applying regular expression: " + e.getMessage(), e);
	    }
	    cat.error("Exception applying regular expression: " + e.getMessage());
	}

	return result;
    }
    /**
     * Apply a regular expression to input field
     */
    public static Node applyRegexp(String input, String regexp) {

	// Builds a Match element with one Groups child per match, each holding Group children for
	// group 0 (the whole match) and then every capture group in order. For example, pattern
	// "(a)(b)" on "ab ab" gives two Groups, each with the texts "ab", "a" and "b". The element
	// belongs to a fresh document but is never appended to it.
	try {
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setNamespaceAware(true);
	DocumentBuilder builder = factory.newDocumentBuilder();
	Document dom = builder.newDocument();

	Element ematch = dom.createElement("Match");
	try {
	    //create a string reader
	    StringReader sreader = new StringReader(input);
	    // Re-reading line by line turns CR LF and lone CR line ends into '\n' and ends the text
	    // with '\n', so "a\r\nb" is matched as "a\nb\n".
	    BufferedReader breader = new BufferedReader(sreader);
	    StringBuffer buf = new StringBuffer();

	    String line = null;

	    //read the contents of the string
	    while ( (line = breader.readLine()) != null ) {
		buf.append(line);

		buf.append('\n');
	    }

	    //create a pattern class
	    Pattern pattern = Pattern.compile(regexp);

	    //create a Matcher class
	    Matcher match = pattern.matcher(buf.toString());

	    //go through all the instances of the pattern trying to match
	    while ( match.find() ) {
		Element egroups = dom.createElement("Groups");
		ematch.appendChild(egroups);
		// groupCount excludes group 0, hence the + 1.
		for ( int i = 0; i < match.groupCount() + 1; i++ ) {
		    Element egroup = dom.createElement("Group");
		    egroups.appendChild(egroup);
		    Text text = dom.createTextNode(match.group(i));
		    egroup.appendChild(text);
		}
		}
	} catch ( Exception e ) {
	    // A failure while reading or matching keeps any Groups already added and still returns the
	    // Match element; only a failure to create the document builder reaches the outer catch and
	    // returns null.
	    if ( cat.isDebugEnabled() ) {
		cat.debug("Exception applying regular expression", e);
	    } else {
		cat.error("Exception applying regular expression");
	    }
	}
	return ematch;
	} catch ( Throwable e ) {
	    cat.error("Exception : ", e);

	    return null;
	}
    }


    /**
     * Takes the first three letters without regard to case, so "September" and "SEP" both give
     * "09"; null or an unknown abbreviation gives "00".
     */
    public static String monthToNum(String month) {
	if (month == null) return "00";
	String normalised = month.toLowerCase().substring(0, 3);

	   String result = (String) months.get(normalised);

	   if (result == null) return "00";

	   return result;
	}




    /**
     * Full weekday name, for example "Monday"; see getDay.
     */
    public static String getDayLong(String date, String month, String year) {
	return getDay(date, month, year, false);
    }

    /**
     * Three-letter weekday, for example "Mon"; see getDay.
     */
    public static String getDayShort(String date, String month, String year) {
	return getDay(date, month, year, true);
    }

    /**
     * month is 1-based text, so one is subtracted for Calendar, and fields the set call leaves
     * alone keep the current time of day. The lenient Calendar rolls out-of-range values forward,
     * so day 31 of month 4 is treated as day 1 of month 5.
     */
    public static String getDay(String date, String month, String year, boolean abbreviated) {
	String result = null;

	Calendar cal = Calendar.getInstance();
	cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date));
	int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	switch (dayOfWeek) {
	    case Calendar.SUNDAY: result = "Sunday";
		break;
	    case Calendar.MONDAY: result = "Monday";
		break;
	    case Calendar.TUESDAY: result = "Tuesday";
		break;
	    case Calendar.WEDNESDAY: result = "Wednesday";
		break;
	    case Calendar.THURSDAY: result = "Thursday";
		break;
	    case Calendar.FRIDAY: result = "Friday";
		break;
	    case Calendar.SATURDAY: result = "Saturday";
		break;
	    default: result = "";
	}
	// Shorten result if required
	if ( abbreviated && !result.equals("") ) {
	    // Keeps the first three letters, so "Wednesday" becomes "Wed".
	    result = result.substring(0, 3);
	}
	return result;
    }

    /**
     * Return the appropriate year of a date/month combo with day resolution
     * @param date the date to parse
     * @param month the month to parse (*beware: 0 indexed*)
     */

    public static String getFutureYear(String date, String month) {
        // Returns the current year while the given day and month (0-based, so 11 is December) are
        // still ahead this year, otherwise next year. If either string fails to parse, the current
        // year is returned.
        Calendar today = Calendar.getInstance();
        // HOUR is the 12-hour field, so this clears the hour within the current AM or PM half, not
        // necessarily to midnight.
        today.set(Calendar.HOUR, 0);
        int year = today.get(Calendar.YEAR);

        Calendar cal = Calendar.getInstance();
        try {
            cal.set(Calendar.DATE, Integer.parseInt(date));
            cal.set(Calendar.MONTH, Integer.parseInt(month));
            // With the candidate pushed to hour 23, a day equal to today is never before it, so
            // today's date keeps the current year.
            cal.set(Calendar.HOUR, 23);
            if (cal.before(today)) year++;
        } catch (Exception e) {
            cat.error("Error parsing dates: " + e.getMessage());
        }

        return Integer.toString(year);
    }


    /**
     * Substring lookup tested top to bottom, so the first listed name found anywhere in the text
     * wins; "Dublin Airport" gives "DUB". No match gives "UNKNOWN CODE".
     */
    public static String mapToCode(String name) {

        if (name.indexOf("Alicante") != -1) return "ALC";
        if (name.indexOf("Amsterdam") != -1) return "AMS";
        if (name.indexOf("Barcelona") != -1) return "BCN";
        if (name.indexOf("Brussels") != -1) return "BRU";
        if (name.indexOf("Cardiff") != -1) return "CWL";
        if (name.indexOf("Dublin") != -1) return "DUB";
        if (name.indexOf("East Midlands") != -1) return "EMA";
        if (name.indexOf("Edinburgh") != -1) return "EDI";
        if (name.indexOf("Glasgow") != -1) return "GLA";
        if (name.indexOf("Jersey") != -1) return "JER";

        return "UNKNOWN CODE";
    }

    /**
     * Adds value units of the named field (Year, Month or Day, in any case) to a yyyy-MM-dd date
     * and formats the result the same way. GregorianCalendar.add keeps the date valid. Adding 1
     * Month to day 31 of month 1 gives the last day of month 2, and adding -1 Day to day 1 gives
     * the previous month's last day. Parse errors yield null.
     */
    public static String addISO8601Date(String dateStr,
                                        String value, String field) {
        String result = null;
        try {
            int year = Integer.parseInt(dateStr.substring(0, 4));
            int month = Integer.parseInt(dateStr.substring(5, 7)) - 1;
            int date = Integer.parseInt(dateStr.substring(8, 10));
            GregorianCalendar cal = new GregorianCalendar(year, month, date);
            int calField = 0;
            if (field.equalsIgnoreCase("Year")) {
                calField = GregorianCalendar.YEAR;
            }
            else if (field.equalsIgnoreCase("Month")) {
                calField = GregorianCalendar.MONTH;
            }
            else if (field.equalsIgnoreCase("Day")) {
                calField = GregorianCalendar.DATE;
            }
            cal.add(calField, Integer.parseInt(value));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            result = df.format(cal.getTime());
        }
        catch (Exception e) {
            if ( cat.isDebugEnabled() ) {
              cat.debug("Date Format Error", e);
            } else {
              cat.error("Date Format Error");
            }
        }
        return result;
    }

    /**
     * Today's date as yyyy-MM-dd in the default time zone, or null if formatting fails.
     */
    public static String getCurrentISO8601Date() {
        String result = null;
        try {
            Calendar today = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            result = df.format(today.getTime());
        }
        catch (Exception e) {
            if ( cat.isDebugEnabled() ) {
              cat.debug("Date Format Error", e);
            } else {
              cat.error("Date Format Error");
            }
        }
        return result;
    }

    /**
     * Whole years from the yyyy-MM-dd date to today, both taken at midnight and counted by
     * yearsBetween. A date later than today gives zero or a negative count, and unparseable input
     * gives "-1".
     */
    public static String getAge(String date) {
        String today = getCurrentISO8601Date();
        try {
            int year = Integer.parseInt(date.substring(0, 4));
            int month = Integer.parseInt(date.substring(5, 7));
            int day = Integer.parseInt(date.substring(8, 10));
            int hour = 0;
            int minute = 0;
            GregorianCalendar cal = new
                GregorianCalendar(year, month - 1, day, hour, minute);
            Date date1 = cal.getTime();
            year = Integer.parseInt(today.substring(0, 4));
            month = Integer.parseInt(today.substring(5, 7));
            day = Integer.parseInt(today.substring(8, 10));
            hour = 0;
            minute = 0;
            cal = new GregorianCalendar(year, month - 1, day, hour, minute);
            Date date2 = cal.getTime();
            int numYears = yearsBetween(date1, date2);
            return "" + numYears;
        }
        catch (Exception e) {
            cat.error("Exception in getAge", e);
            return "-1";
        }
    }

    /**
     * Like getAge, but measured to whenDate instead of today; both strings need the yyyy-MM-dd
     * prefix.
     */
    public static String getAgeAtDate(String date, String whenDate) {
        try {
            int year = Integer.parseInt(date.substring(0, 4));
            int month = Integer.parseInt(date.substring(5, 7));
            int day = Integer.parseInt(date.substring(8, 10));
            int hour = 0;
            int minute = 0;
            GregorianCalendar cal = new
                GregorianCalendar(year, month - 1, day, hour, minute);
            Date date1 = cal.getTime();
            year = Integer.parseInt(whenDate.substring(0, 4));
            month = Integer.parseInt(whenDate.substring(5, 7));
            day = Integer.parseInt(whenDate.substring(8, 10));
            hour = 0;
            minute = 0;
            cal = new GregorianCalendar(year, month - 1, day, hour, minute);
            Date date2 = cal.getTime();
            int numYears = yearsBetween(date1, date2);
            return "" + numYears;
        }
        catch (Exception e) {
            cat.error("Exception in getAge", e);
            return "-1";
        }
    }


    /**
     * Takes the difference in calendar years and subtracts one when the end falls earlier in its
     * year than the start, comparing month then day and ignoring time. From day 15 of month 3 to
     * day 14 of month 3 ten years later gives 10 - 1 = 9, and to day 15 gives 10. Reversed
     * arguments are swapped and the result negated.
     */
    private static int yearsBetween(Date from, Date to) {
        if (to.before(from)) return -yearsBetween(to, from);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(from);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(to);
        int years = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        if (c2.get(Calendar.MONTH) < c1.get(Calendar.MONTH)
                || (c2.get(Calendar.MONTH) == c1.get(Calendar.MONTH)
                    && c2.get(Calendar.DATE) < c1.get(Calendar.DATE))) {
            years--;
        }
        return years;
    }

    /**
     * Return true if node is of type text or cdata otherwise false.
     *
     * @param n a Node object.
     * @return A boolean.
     */
    public static boolean isTextNode(Node n) {
        // null counts as not text, which also ends the sibling loop in convert.
        if (n == null) {
            return false;
        }
        short nodeType = n.getNodeType();
        return (nodeType == Node.CDATA_SECTION_NODE
            || nodeType == Node.TEXT_NODE);
    }


    /**
     * Adds two decimal strings as doubles and formats the sum with exactly two decimals using a
     * default-locale DecimalFormat. That format rounds half-even and adds grouping, so "1000" plus
     * "234.5" gives "1,234.50" in an English locale. Unparseable input throws
     * NumberFormatException to the caller.
     */
    public static String sumCurrencies(String currency1, String currency2) {
        double f_currency1 = Double.parseDouble(currency1);
        double f_currency2 = Double.parseDouble(currency2);

        f_currency1 += f_currency2;
        DecimalFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        return nf.format(f_currency1);
    }

    /**
     * Multiplies a decimal string by an integer scalar and formats like sumCurrencies, so "2.5" by
     * "3" gives "7.50"; a scalar with a decimal point fails to parse and throws.
     */
    public static String scaleFloat(String currency, String scalar) {
        double f_currency1 = Double.parseDouble(currency);
        int i_scalar = Integer.parseInt(scalar);

        f_currency1 *= i_scalar;
        DecimalFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        return nf.format(f_currency1);
    }

    /**
     * Removes only the space character; tabs and line breaks stay. null or empty input gives "".
     */
    public static String removeWS(String str) {
        if ( str == null || str.length() == 0 ) {
            return "";
        }
        char[] charArray = str.toCharArray();
        char[] newCharArray = new char[str.length()];
        int numChars = 0;
        for ( int i = 0; i < str.length(); i++ ) {
            if ( charArray[i] == ' ' ) {
                continue;
            } else {
                newCharArray[numChars] = charArray[i];
                numChars++;
            }
        }
        return new String(newCharArray, 0, numChars);
    }

    /**
     * Returns the index-th token counting from 1, splitting on any character in delim; ("a,,b",
     * ",", 2) gives "b" because empty tokens are skipped. An index of 0 or less, or beyond the
     * token count, gives "".
     */
    public static String getToken(String inputStr, String delim, int index) {
        String token = "";
        try {
            StringTokenizer st = new StringTokenizer(inputStr, delim);
            if ( st.countTokens() >= index )
            {
                for ( int i=0; i<index; i++ )
                {
                    token = st.nextToken();
                }
            }
        }
        catch ( Exception e ) {
            cat.error("Exception : ",e);
        }
        return token;
    }

    /**
     * @param iso8601DateTime the iso8601 date to parse.
     * @param pattern the format string
     * @return the formatted Date.
     */
    public static String formatDate(String iso8601DateTime, String pattern) {
        // Reads only the yyyy-MM-dd prefix and formats it with a SimpleDateFormat pattern, so time
        // fields in the pattern print as midnight. A bad pattern or date gives "Date Format
        // Error".
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            int year = Integer.parseInt(iso8601DateTime.substring(0, 4));
            int month = Integer.parseInt(iso8601DateTime.substring(5, 7)) - 1;
            int date = Integer.parseInt(iso8601DateTime.substring(8, 10));
            GregorianCalendar cal = new GregorianCalendar(year, month, date);
            return df.format(cal.getTime());
        }
        catch (Exception e) {
            return "Date Format Error";
        }
    }

    /**
     * Like formatDate, but also reads HH:mm:ss from positions 11-19, so the input needs at least
     * 19 characters.
     */
    public static String formatDateTime(String iso8601DateTime, String pattern) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            int year = Integer.parseInt(iso8601DateTime.substring(0, 4));
            int month = Integer.parseInt(iso8601DateTime.substring(5, 7)) - 1;
            int date = Integer.parseInt(iso8601DateTime.substring(8, 10));
	        int hour = Integer.parseInt(iso8601DateTime.substring(11, 13));
	        int minute = Integer.parseInt(iso8601DateTime.substring(14, 16));
	        int second = Integer.parseInt(iso8601DateTime.substring(17, 19));
            GregorianCalendar cal = new GregorianCalendar(year, month, date, hour, minute, second);
            return df.format(cal.getTime());
        }
        catch (Exception e) {
            return "Date Format Error";
        }
    }


    /**
     * @param dateStr the iso date to parse.
     * @param field the field to return.
     * @return the field string.
     */
    public static String parseISO8601Date(String dateStr, String field) {
        // Returns the slice for Year, Month, Day, Hour or Minute without checking that it holds
        // digits; an unknown field or a string too short for the slice gives "".
        try {
            if (field.equalsIgnoreCase("Year")) {
                return dateStr.substring(0,4);
            }
            else if (field.equalsIgnoreCase("Month")) {
                return dateStr.substring(5,7);
            }
            else if (field.equalsIgnoreCase("Day")) {
                return dateStr.substring(8,10);
            }
            else if (field.equalsIgnoreCase("Hour")) {
                return dateStr.substring(11, 13);
            }
            else if (field.equalsIgnoreCase("Minute")) {
                return dateStr.substring(14,16);
            }
        }
        catch (Exception e) { }
        return "";
    }

    /**
     * Current local time as yyyy-MM-ddTHH:mm:ss using the 24-hour field; MONTH is 0-based, hence
     * the + 1.
     */
    public static String getCurrentISODateTime() {
        try {
            Calendar cal = Calendar.getInstance();
            return cal.get(Calendar.YEAR) + "-" +
                                    addLeadingZero(cal.get(Calendar.MONTH)+1) + "-" +
                                    addLeadingZero(cal.get(Calendar.DATE)) +
                                    "T" +
                                    addLeadingZero(cal.get(Calendar.HOUR_OF_DAY)) +
                                    ":" +
                                    addLeadingZero(cal.get(Calendar.MINUTE)) +
                                    ":" +
                                    addLeadingZero(cal.get(Calendar.SECOND));
        }
        catch ( Exception e )
        {
            return "";
        }
    }

    /**
     * Pads month and day to two digits but passes the year through as given, so month "3" and date
     * "7" produce "-03-07" after the year. A non-numeric month or day gives "".
     */
    public static String getISODate(String year, String month, String date) {
        try {
            return year + "-" +
                                    addLeadingZero(Integer.parseInt(month)) + "-" +
                                    addLeadingZero(Integer.parseInt(date));
        }
        catch ( Exception e )
        {
            return "";
        }
    }

    /**
     * Pads every part the same way as getISODate; values are not range-checked, so hour "25" stays
     * "25".
     */
    public static String getISODateTime(String year, String month, String date,
                                        String hour, String minute, String second) {
        try {
            return year + "-" +
                                    addLeadingZero(Integer.parseInt(month)) + "-" +
                                    addLeadingZero(Integer.parseInt(date)) +
                                    "T" +
                                    addLeadingZero(Integer.parseInt(hour)) +
                                    ":" +
                                    addLeadingZero(Integer.parseInt(minute)) +
                                    ":" +
                                    addLeadingZero(Integer.parseInt(second));
        }
        catch ( Exception e )
        {
            return "";
        }
    }

    /**
     * Reads the parts leniently, adds offsetDays and reads the fields back, so boundary values
     * roll over: day 31 of month 12 plus one day gives month 01, day 01 of the next year. Seconds
     * are not part of the calendar and are copied through, padded.
     */
    public static String getISODateTimeWithOffset(String year, String month, String date,
                                                  String hour, String minute, String second, int offsetDays) {
        try {
            GregorianCalendar cal = new GregorianCalendar(Integer.parseInt(year),
                Integer.parseInt(month) - 1, Integer.parseInt(date),
                Integer.parseInt(hour), Integer.parseInt(minute));
            cal.add(Calendar.DATE, offsetDays);
            return cal.get(Calendar.YEAR) + "-" +
                                    addLeadingZero(cal.get(Calendar.MONTH)+1) + "-" +
                                    addLeadingZero(cal.get(Calendar.DATE)) +
                                    "T" +
                                    addLeadingZero(cal.get(Calendar.HOUR_OF_DAY)) +
                                    ":" +
                                    addLeadingZero(cal.get(Calendar.MINUTE)) +
                                    ":" +
                                    addLeadingZero(Integer.parseInt(second));
        }
        catch ( Exception e )
        {
            return "";
        }
    }

    /**
     * Values below 10 are padded to two digits, so 7 gives "07"; larger values are returned as
     * they are.
     */
    private static String addLeadingZero( int number ) {
        if ( number < 10 ) {
            return "0" + number;
        }
        return "" + number;
    }


    /**
     * Changes only text with no lower-case characters. Such text is lower-cased, then the first
     * character and the first character after each '.' are upper-cased, or the character after
     * that when the next one is whitespace. "HELLO. WORLD" becomes "Hello. World", while
     * mixed-case input is returned unchanged.
     */
    public static String convertIfUpper(String originalStr) {
        if ( originalStr.equals("") ) {
            return originalStr;
        }
        else
        if ( originalStr.equals(originalStr.toUpperCase()) ) {
            // originalStr is UPPER CASE only
            originalStr = originalStr.toLowerCase();
            char[] chars = originalStr.toCharArray();
            int arrayLength = chars.length;
            // Change first letter to uppercase
            chars[0] = Character.toUpperCase(chars[0]);
            // Change letter after . character
            int startIndex = originalStr.indexOf(".");
            while ( startIndex != -1 ) {
                // Check String is not just whitespace after .
                if ( arrayLength > startIndex+1 &&
                     !Character.isWhitespace(chars[startIndex+1]) ) {
                        chars[startIndex+1] = Character.toUpperCase(chars[startIndex+1]);
                    }
                else
                if ( arrayLength > startIndex+2 &&
                     !Character.isWhitespace(chars[startIndex+2]) ) {
                        chars[startIndex+2] = Character.toUpperCase(chars[startIndex+2]);
                    }
                // The next search starts just past this dot; a dot at the very end stops the loop.
                if ( arrayLength > startIndex+1 ) {
                    startIndex = originalStr.indexOf(".", startIndex+1);
                }
                else {
                    startIndex = -1;
                }
            }
            originalStr = new String(chars);

        }
        return originalStr;
    }

    /**
     * Case-insensitive replacement of all occurrences of a String.
     * @param originalStr the String to replace in.
     * @param searchStr the search String that is to be removed.
     * @param replaceStr the String to replace search String with.
     * @return String with replacements made.
     */
    public static String stringReplaceAll(String originalStr,
                                          String searchStr,
                                          String replaceStr) {
        // Matching runs on lower-cased copies while the cutting and pasting uses the original
        // string, so every index must stay in place under lower-casing. Each search resumes after
        // the inserted text: replacing "ab" with "X" in "aAbAB" gives "aXAB" and then "aXX".
        String lowerStr = originalStr.toLowerCase();
        String lowerSearchStr = searchStr.toLowerCase();
        int startIndex = lowerStr.indexOf(lowerSearchStr);
        while (  startIndex != -1 ) {
            String firstPart = originalStr.substring(0, startIndex);
            String secondPart = originalStr.substring(startIndex +
                    searchStr.length(), originalStr.length());
            StringBuffer buf = new StringBuffer(firstPart.length() +
                    secondPart.length() + replaceStr.length());
            buf.append(firstPart).append(replaceStr).append(secondPart);
            originalStr = buf.toString();
            lowerStr = originalStr.toLowerCase();
            lowerSearchStr = searchStr.toLowerCase();
            // continue searching after the inserted replacement
            startIndex = lowerStr.indexOf(lowerSearchStr, startIndex + replaceStr.length());
        }
        return originalStr;
    }

    /*
    Calculate the number of days between two dates in
    ISO 8601 format - yyyy-MM-ddTHH:mm:ss
    */
    public static String calculateNumDaysBetween(String firstDate, String secondDate) {
        // Days between the two dates without rounding up; see the three-argument form.
        return calculateNumDaysBetween(firstDate, secondDate, false);
    }

    /**
     * Parses yyyy-MM-dd and, when the string is longer than 11 characters, HH:mm at positions
     * 11-16; seconds are ignored. The result is second minus first in whole days, truncated toward
     * zero, and with roundUp any leftover part of a day adds one. Any parse error gives "0".
     */
    public static String calculateNumDaysBetween(String firstDate, String secondDate, boolean roundUp) {
        try {
            int year = Integer.parseInt(firstDate.substring(0, 4));
            int month = Integer.parseInt(firstDate.substring(5, 7));
            int date = Integer.parseInt(firstDate.substring(8, 10));
            int hour = 0;
            int minute = 0;
            if ( firstDate.length() > 11 ) {
                hour = Integer.parseInt(firstDate.substring(11, 13));
                minute = Integer.parseInt(firstDate.substring(14, 16));
            }
            GregorianCalendar cal = new GregorianCalendar(year, month - 1, date, hour, minute);
            Date date1 = cal.getTime();

            year = Integer.parseInt(secondDate.substring(0, 4));
            month = Integer.parseInt(secondDate.substring(5, 7));
            date = Integer.parseInt(secondDate.substring(8, 10));
            if ( secondDate.length() > 11 ) {
                hour = Integer.parseInt(secondDate.substring(11, 13));
                minute = Integer.parseInt(secondDate.substring(14, 16));
            }
            else {
                // Resets the time here so an hour and minute parsed from the first date are not
                // reused for the second.
                hour = 0;
                minute = 0;
            }
            cal = new GregorianCalendar(year, month - 1, date, hour, minute);
            Date date2 = cal.getTime();
            // Adding each instant's own zone offset turns both into local wall-clock milliseconds,
            // so a span across a daylight-saving change still divides into whole days instead of
            // falling an hour short.
            long diff = (date2.getTime() + TimeZone.getDefault().getOffset(date2.getTime()))
                    - (date1.getTime() + TimeZone.getDefault().getOffset(date1.getTime()));
            int numDays = (int) (diff /
                    (24 * 60 * 60 * 1000));
            // A gap of 2 days and 6 hours gives 2, or 3 with roundUp; an exact 2 days stays 2.
            if (roundUp && (diff % (24 * 60 * 60 * 1000)) != 0) {
                numDays++;
            }
            return "" + numDays;
        }
        catch (Exception e) {
            return "0";
        }
    }

    /*
     Supplying the days forward from todays date that the user may travel within returns
     an ISO8601 string representing the latest possible date for finalising
    */
    public static String convertGDSDateToISO(String gdsDate, int maxDaysForward) {
        // Turns a DDMMM date with no year, such as "30AUG", into yyyy-MM-dd by picking the year
        // that puts it on or after today plus maxDaysForward minus one year, and before today plus
        // maxDaysForward. Null or empty input gives "", and an unrecognised month leaves month at
        // -1.
        if ( gdsDate == null || gdsDate.length() == 0 ) {
            return "";
        }
        // Date is DDmmm, e.g. 30AUG
        String monthStr = gdsDate.substring(gdsDate.length()-3, gdsDate.length());
        // Everything before the last three characters is the day, so "5AUG" and "05AUG" both work.
        String dayStr = gdsDate.substring(0,gdsDate.length()-3);
        int month = -1;
        if ( monthStr.equalsIgnoreCase("JAN") ) {
            month = Calendar.JANUARY;
        }
        else
        if ( monthStr.equalsIgnoreCase("FEB") ) {
            month = Calendar.FEBRUARY;
        }
        else
        if ( monthStr.equalsIgnoreCase("MAR") ) {
            month = Calendar.MARCH;
        }
        else
        if ( monthStr.equalsIgnoreCase("APR") ) {
            month = Calendar.APRIL;
        }
        else
        if ( monthStr.equalsIgnoreCase("MAY") ) {
            month = Calendar.MAY;
        }
        else
        if ( monthStr.equalsIgnoreCase("JUN") ) {
            month = Calendar.JUNE;
        }
        else
        if ( monthStr.equalsIgnoreCase("JUL") ) {
            month = Calendar.JULY;
        }
        else
        if ( monthStr.equalsIgnoreCase("AUG") ) {
            month = Calendar.AUGUST;
        }
        else
        if ( monthStr.equalsIgnoreCase("SEP") ) {
            month = Calendar.SEPTEMBER;
        }
        else
        if ( monthStr.equalsIgnoreCase("OCT") ) {
            month = Calendar.OCTOBER;
        }
        else
        if ( monthStr.equalsIgnoreCase("NOV") ) {
            month = Calendar.NOVEMBER;
        }
        else
        if ( monthStr.equalsIgnoreCase("DEC") ) {
            month = Calendar.DECEMBER;
        }
        try {
            // The window starts one year before today plus maxDaysForward. A month after the
            // start's month stays in the start's year, an earlier month moves to the next year,
            // and the same month is decided by the day. If the start is day 10 of month index 7,
            // "30AUG" keeps the start's year and "05AUG" takes the next.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, maxDaysForward);
            cal.add(Calendar.YEAR, -1);
            int day = Integer.parseInt(dayStr);
            int year = 0;
            if ( month > cal.get(Calendar.MONTH) ) {
                year = cal.get(Calendar.YEAR);
            }
            else
            if ( month < cal.get(Calendar.MONTH) ) {
                year = cal.get(Calendar.YEAR) + 1;
            }
            else
            if ( day >= cal.get(Calendar.DATE ) ) {
                year = cal.get(Calendar.YEAR);
            }
            else {
                year = cal.get(Calendar.YEAR) + 1;
            }
            return year + "-" +
                               addLeadingZero(month+1) + "-" +
                               addLeadingZero(day);
        }
        catch ( Exception e )
        {
            return "";
        }
    }

    /*
    Truncate a given string at length, but ensure that no word is split.
      */
    public static String truncateString(String input, int length) {
        // Inputs shorter than length come back whole; otherwise the text is cut before the last
        // space at or before index length, so ("hello big world", 9) gives "hello big". With no
        // such space the substring call fails and the whole input is returned.
        try {
            if ( input.length() < length ) return input;
            return input.substring(0, input.lastIndexOf(" ", length));
        } catch (Exception e) {return input;}
    }

    /**
     * Milliseconds since the epoch joined by a hyphen to a random whole number from 0 to 999.
     */
    public static String getUniqueID() {
        long now = System.currentTimeMillis();
        return now + "-" + (int)(Math.random()*1000);
    }

   /**
    * Day 1 is valid in every month, so the calendar stays in the requested month when the maximum
    * is read. month is 1-based, so "2" gives "28" or "29".
    */
   public static String getLastDayOfMonth(String month, String year) {
       Calendar cal = Calendar.getInstance();
       cal.set(Integer.parseInt(year), Integer.parseInt(month)-1, 1);
       return cal.getActualMaximum(Calendar.DAY_OF_MONTH) + "";
   }

      /**
       * Plain String.trim, which strips leading and trailing characters up to U+0020.
       */
      public static String trim(String source) {
          return source.trim();
      }

    /**
     * SHA-1 of the string's bytes in the platform default charset, written as 40 lower-case hex
     * digits.
     */
    public static String shaHash(String in) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] results = md.digest(in.getBytes());
            StringBuffer buf = new StringBuffer();

            for (int i=0; i<results.length; i++) {
                // Masking turns the signed byte into 0-255, and values below 16 get a leading zero
                // so each byte takes two digits, so 0x0A becomes "0a".
                int x = results[i] & 0xff;
                if (x < 16) buf.append("0");
                buf.append(Integer.toHexString(x));
            }

            return buf.toString();
        } catch (Exception e) {
            // On failure this message text is returned in place of a digest.
            return "XSLHelper.shaHash() - Hashing Error";
        }
    }
}
