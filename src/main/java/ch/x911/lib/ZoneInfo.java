package ch.x911.lib;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One zone of the compiled tz database, read from the version-1 data block of its TZif file
 * under /usr/share/zoneinfo: the transition times and the local time types they switch to.
 */
public class ZoneInfo
{
	private static final String ZONEDIR = "/usr/share/zoneinfo/";
	private long[]   transitions;
	private int[]    typeindex;
	private TZType[] types;

	/**
	 * Throws when the zone has no readable TZif file.
	 */
	public ZoneInfo(String zone) throws IOException
	{
		try (DataInputStream in = new DataInputStream(new FileInputStream(ZONEDIR + zone)))
		{
			byte[] header = new byte[20];
			in.readFully(header);
			if (header[0]!='T' || header[1]!='Z' || header[2]!='i' || header[3]!='f')
				throw new IOException("not a TZif file: " + zone);
			// isutcnt, isstdcnt and leapcnt are skipped: only the offsets are needed.
			in.readInt();
			in.readInt();
			in.readInt();
			int timecnt = in.readInt();
			int typecnt = in.readInt();
			int charcnt = in.readInt();

			transitions = new long[timecnt];
			typeindex = new int[timecnt];
			for (int i=0;i<timecnt;i++) transitions[i] = in.readInt();
			for (int i=0;i<timecnt;i++) typeindex[i] = in.readUnsignedByte();

			int[]     offsets = new int[typecnt];
			boolean[] isdst = new boolean[typecnt];
			int[]     abbrind = new int[typecnt];
			for (int i=0;i<typecnt;i++)
			{
				offsets[i] = in.readInt();
				isdst[i] = in.readUnsignedByte()!=0;
				abbrind[i] = in.readUnsignedByte();
			}
			byte[] chars = new byte[charcnt];
			in.readFully(chars);

			types = new TZType[typecnt];
			for (int i=0;i<typecnt;i++)
			{
				int end = abbrind[i];
				while (end<charcnt && chars[end]!=0) end++;
				types[i] = new TZType(new String(chars, abbrind[i], end-abbrind[i], "US-ASCII"), offsets[i], isdst[i]);
			}
		}
	}

	/**
	 * The UT offset in milliseconds of the type in force at the given instant: that of the last
	 * transition at or before it, or type 0 before the first transition.
	 */
	public long getOffset(long millis)
	{
		long secs = Math.floorDiv(millis, 1000L);
		int type = 0;
		for (int i=0;i<transitions.length && transitions[i]<=secs;i++)
			type = typeindex[i];
		return(types[type].offset*1000L);
	}
}
