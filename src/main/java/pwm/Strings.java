package pwm;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class Strings {

	public static String replaceAll( String fromString, String strThis, String usingThis )
	{
		// Replace all occurrences of 'strThis' with 'usingThis'.

		if ( null == fromString )
			return fromString;

		if ( null == strThis )
			return fromString;

		if ( null == usingThis )
			usingThis = "";

		int firstChar = fromString.indexOf( strThis );

		while ( -1 != firstChar )
		{
			fromString = new StringBuffer()
							.append( fromString.substring(0,firstChar) )
							.append( usingThis )
							.append( fromString.substring( firstChar + strThis.length() ) )
							.toString();
			// The search resumes after the inserted text, so a replacement that contains strThis
			// is not scanned again within this pass.
			firstChar = fromString.indexOf( strThis, firstChar + usingThis.length() );
		}

		return fromString;
	}

	public static String replaceRecursively( String fromString, String strThis, String usingThis )
	{
		// If there's more than one occurrence of "strThis" that is replaced with "usingThis" this will recurse until it find no more occurrences.

		if ( null == fromString )
			return fromString;

		if ( null == strThis )
			return fromString;

		if ( null == usingThis )
			usingThis = "";

		// This repeats whole passes until strThis no longer occurs. For example, "aaab" with "ab"
		// to "b" becomes "aab", then "ab", then "b".
		return ( fromString.indexOf( strThis ) != -1 ) ? replaceRecursively( replaceAll( fromString, strThis, usingThis ), strThis, usingThis ) : fromString;
	}

	public static void printGData()
	{
			for ( int ii=0; ii < AppData.records.size(); ii++ )
			{
					PasswordRecord record = (PasswordRecord)AppData.records.get( ii );
				System.out.println( "gData = " + record.toString() );
			}
	}

	public static String currentDateString()
	{
		java.util.Date date = new java.util.Date();

		// day-month-year time with the zone name, in the default time zone
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
		sdf.setTimeZone( TimeZone.getDefault() );

		return sdf.format( date );
	}

}
