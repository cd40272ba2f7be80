/*
 * Immutable serializable record of one time-zone type, holding its name, an integer offset and a
 * daylight-saving flag, set once by the package-private constructor.
 */
package ch.x911.lib;

import java.io.Serializable;

public class TZType implements Serializable
{
	private static final long serialVersionUID = 1L;
	public final String  name;
	public final int     offset;
	public final boolean isdst;

	TZType(String name,int offset,boolean isdst)
	{
		this.name=name;
		this.offset=offset;
		this.isdst=isdst;
	}
	@Override
	public String toString()
	{
		return("TzType: " + name + " : offs=" + offset + " dst=" + isdst);
	}
}
