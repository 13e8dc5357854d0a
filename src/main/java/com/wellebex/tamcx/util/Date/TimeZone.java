/*
 * Command-line listing that prints the current moment once for each time zone ID the JVM knows,
 * formatted with the zone abbreviation, date and time.
 */
package com.wellebex.tamcx.util.Date;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeZone {
	public static void main(String [] args){
		String[] timezoneIds = java.util.TimeZone.getAvailableIDs();
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("z yyyy-MM-dd HH:mm:ss");
	
		for(int i = 0; i < timezoneIds.length; i++){
			java.util.TimeZone tz = java.util.TimeZone.getTimeZone(timezoneIds[i]);
			format.setTimeZone(tz);
		
			System.out.println(tz.getID() + " ," + format.format(date));
		}
	}
}
