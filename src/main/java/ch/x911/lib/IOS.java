package ch.x911.lib;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads and writes whole text files, UTF-8 both ways.
 */
public class IOS
{
	public String readfile(String filename)
	{
		try
		{
			return(new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8));
		}
		catch (IOException ex){throw new UncheckedIOException(ex);}
	}
	/**
	 * Makes the file hold exactly the given text, replacing what it held.
	 */
	public void writefile(String filename,String text)
	{
		try
		{
			Files.write(Paths.get(filename), text.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException ex){throw new UncheckedIOException(ex);}
	}
}
