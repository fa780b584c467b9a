/*
 * Wraps an AWT Image and encodes it for a reply. A null format or "image/gif" uses GIFEncoder; any
 * other format name goes to Jimi.putImage(). The encoded image goes either to a temporary file or
 * straight into a stream.
 */
package de.nordania.webservice;

import com.sun.jimi.core.Jimi;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Map
{

	Image image;
	File tempFile;

	public Map(Image image)
	{
		this.image = image;
	}

	public File getFile(String format) throws IOException
	{
		// The name is built from the current milliseconds and resolved against the working
		// directory.
		tempFile = new File("KafPlotWebService"+System.currentTimeMillis()+".temp");
		System.out.println("KafPlotWebService > Create MapTempFile: "+tempFile);

		if(format == null || format.equals("image/gif"))
		{
			try {
				GIFEncoder encoder = new GIFEncoder(image);
				FileOutputStream stream = new FileOutputStream(tempFile);
				encoder.write(stream);
				stream.close();
			} 
			catch (Exception e)
			{
				// Only the message is kept; the original exception type and stack trace are
				// dropped.
				throw new IOException(e.getMessage());
			}
		}
		else
		{
			try {
			Jimi.putImage(format, image, tempFile.getAbsolutePath());
			} 
			catch (Exception e)
			{
				throw new IOException(e.getMessage());
			}

		}
		return tempFile;
	}

	public void putOutputStream(String format, OutputStream os) throws Exception
	{
		if(format == null || format.equals("image/gif"))
		{
			new GIFEncoder(image).write(os);
		} 
		else
		{
			// The format string is passed to Jimi unchanged, for example "image/png" from the
			// GetMap FORMAT parameter.
			Jimi.putImage(format, image, os);
		}
	}
}
