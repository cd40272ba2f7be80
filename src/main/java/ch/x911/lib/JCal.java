/*
 * Keeps one mutable Calendar that every setter changes and every getter reads, so calls act in
 * sequence on shared state. Date strings are parsed into that calendar by setTime, then the
 * setTimeInUTC and setTimeInTZ methods shift the instant by a zone offset from ZoneInfo. The
 * result is read back as single fields or as zero-padded "yyyy-MM-dd HH:mm:ss" text. Errors are
 * swallowed, and callers see them only as false, "" or 0.
 */
package ch.x911.lib;

import java.text.DecimalFormat;
import java.util.Calendar;

public class JCal
{
	private Calendar   calendar;
	/**
	 * f2 pads to two digits and f4 to four, e.g. 7 gives "07" and 999 gives "0999".
	 */
	private DecimalFormat f2,f4;
	
	public  JCal()
	{
		calendar = Calendar.getInstance();
		f2 = new DecimalFormat("00");
		f4 = new DecimalFormat("0000");
	}
	public void addMonth(int months)
	{
		calendar.add(Calendar.MONTH, months);
	}
	public void addDay(int days)
	{
		calendar.add(Calendar.DAY_OF_MONTH, days);
	}
	public void addYear(int years)
	{
		calendar.add(Calendar.YEAR, years);
	}
	
	/**
	 * Appends "Z" whatever zone the calendar holds, e.g. "2024-03-05T14:30:45Z".
	 */
	public String getTimeStampAWS()
	{
		return(this.getDate() + "T" + this.getTime()+"Z");
	}
	public String getTimeStamp()
	{
		return(this.getDate() + " " + this.getTime());
	}
	public String getDateTime()
	{
		// Keeps only "HH:mm" from the time.
		return(this.getDate() + " " + this.getTime().substring(0,5));
	}

	/**
	 * Fields are read at fixed positions and separators are never checked. The month is 1-based
	 * here. Input shorter than 10, or between 11 and 15 characters, resets the calendar to
	 * millisecond 0 and returns false.
	 */
	public boolean setTime(String when)
	{
		try
		{
			int seconds = 0;
			if (when.length()<10)
			{
				setTimeInMillis(0);
				return false;
			}
			// A bare date becomes midnight, e.g. "2024-03-05" becomes "2024-03-05 00:00:00".
			if (when.length()==10)
				when += " 00:00:00";
			
			if (when.length()<16)
			{
				setTimeInMillis(0);
				return false;
			}
			// Seconds from position 17 on are parsed as a float and rounded, e.g. "...14:30:45.6"
			// gives 46. Lengths 16 to 18 leave seconds at 0.
			if (when.length()>=19)
			{
				seconds = StrictMath.round(Float.parseFloat(when.substring(17)));
			}

			setTime
			(
				Integer.parseInt(when.substring(0, 4)),
				Integer.parseInt(when.substring(5, 7)),
				Integer.parseInt(when.substring(8, 10)),
				Integer.parseInt(when.substring(11, 13)),
				Integer.parseInt(when.substring(14, 16)),
				seconds
			);
		} 
		catch (Exception ex){return(false);}
		return(true);
	}
	
	
/**
 *  Converts a local date/time in the given time zone into UTC
 * 
 * @param zone	time zone the local date/time is given in
 */	
	public void setTimeInUTC(String zone,int ly,int lm,int ld,int lh,int ln,int ls)
	{
		try
		{
			setTime(ly,lm,ld,lh,ln,ls);
			setTimeInUTC(zone,getTimeInMillis());
		} 
		catch (Exception ex){}
	}
	public String setTimeInUTC(String zone,String when)
	{
		try
		{
			if (!setTime(when)) return("");
			setTimeInUTC(zone,getTimeInMillis());
		} 
		catch (Exception ex){return("");}
		return(getTimeStamp());
	}
	/**
	 * The offset for the local instant is subtracted to reach UTC. An exception gives 0, and the
	 * calendar may keep the unshifted value.
	 */
	public long setTimeInUTC(String zone,long local)
	{
		long tz=0L;
		try
		{
			tz= new ZoneInfo(zone).getOffset(local);
			setTimeInMillis(local-tz);
			return(getTimeInMillis());
		}
		catch (Exception ex){return(0);}
	}




/**
 * Moves the time as of GMT Timezone into the "zone" specified timezone.
 * 
 * @param zone timezone to convert the time into
 */
	public void setTimeInTZ(String zone)
	{
		long gmt=0L;
		long tz=0L;
		
		// A blank zone leaves the calendar unchanged.
		if (zone.trim().equals("")) return;
		try
		{
			gmt=getTimeInMillis();
			tz=new ZoneInfo(zone).getOffset(gmt);
			// The offset is added, the reverse of setTimeInUTC.
			setTimeInMillis(gmt+tz);
		}
		catch (Exception ex){}
	}

	public String setTimeInTZ(String zone,String when)
	{
		String rc= "";
		
		if (zone.trim().equals("")) return(rc);
		try
		{
			if (!setTime(when)) return(rc);
			setTimeInTZ(zone);
		} 
		catch (Exception ex){return(rc);}
		return(getTimeStamp());
	}
	
	public long setTimeInTZ(String zone,long gmt)
	{
		if (zone.trim().equals("")) return(0);
		try
		{
			setTimeInMillis(gmt);
			setTimeInTZ(zone);
		} 
		catch (Exception ex){return(0);}
		return(getTimeInMillis());
	}

	
	/**
	 * Replaces the calendar with a fresh one at the current time, dropping every earlier change.
	 */
	public void setLocalTime()
	{
		calendar=Calendar.getInstance();
	}
	public void setTimeInMillis(long milliseconds){calendar.setTimeInMillis(milliseconds);}
	public void setTimeInSecs(long seconds){calendar.setTimeInMillis(seconds*1000);}
	public void setTime(int year,int month,int day,int hours,int minutes,int seconds)
	{
		try
		{
			// Calendar months are 0-based, so 1 to 12 maps to 0 to 11. Milliseconds keep their
			// previous value.
			calendar.set(year, month-1, day, hours, minutes, seconds);
		} catch (Exception e){}
	}
	public long getTimeInMillis(){return(calendar.getTimeInMillis());}
	public int getYear(){return(calendar.get(Calendar.YEAR));}
	public int getMonthInt(){return(1+calendar.get(Calendar.MONTH));}
	public int getDayOfMonth(){return(calendar.get(Calendar.DAY_OF_MONTH));}
	public int getDayOfYear(){return(calendar.get(Calendar.DAY_OF_YEAR));}
	public int getWeekOfYear(){return(calendar.get(Calendar.WEEK_OF_YEAR));}
	public int getWeekOfMonth(){return(calendar.get(Calendar.WEEK_OF_MONTH));}
	public int getDayOfWeek(){return(calendar.get(Calendar.DAY_OF_WEEK));}
	public int getHour(){return(calendar.get(Calendar.HOUR_OF_DAY));}
	public int getMinute(){return(calendar.get(Calendar.MINUTE));}
	public int getSecond(){return(calendar.get(Calendar.SECOND));}
	public int getEra(){return(calendar.get(Calendar.ERA));}
	public int getAMPM(){return(calendar.get(Calendar.AM_PM));}
	
	public String getMonth()
	{
		String[] months={"January","February","March","April","May","June","July","August","September","October","November","December"};
		int m = this.getMonthInt();
		
		if (m>12) return("Unknown to Man");
		return(months[m-1]);
	}
	public String getDay()
	{
		String[] days={"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
		int m=this.getDayOfWeek();
		if (m>7) return("Unknown to Man");
		return(days[m-1]);
	}

	public String getDate()
	{
		return(f4.format(this.getYear())+"-"+f2.format(this.getMonthInt())+"-"+f2.format(this.getDayOfMonth()));
	}
	public String getTime()
	{
		return(f2.format(this.getHour())+":"+f2.format(this.getMinute())+":"+f2.format(this.getSecond()));
	}
	public int getZoneOffset()
	{
		// Integer division truncates, so a +5:30 offset gives 5 and -3:30 gives -3.
		return(calendar.get(Calendar.ZONE_OFFSET)/(3600000));
	}
	public int getDSTOffset()
	{
		return(calendar.get(Calendar.DST_OFFSET)/(3600000));
	}

	public String getUSTimeZone()
	{
		String[] tmz={"Hawaii","Alaskan","Pacific","Mountain","Central","Eastern"};

		// Indexes by offset + 10, e.g. -8 gives index 2, "Pacific". Only offsets -10 to -5 fall
		// inside the array.
		return(tmz[10+this.getZoneOffset()]);
	}
	
	@SuppressWarnings("unused")
	private void print(String s)
	{
		System.out.println(s);
	}
}
