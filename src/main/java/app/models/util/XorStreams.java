/*
 * Checks a stream for a short text header marker at its start. If the marker is found, returns the
 * remaining bytes each XORed with secretNumber; otherwise returns a stream rewound to the original
 * start.
 */
package app.models.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class XorStreams {

	private static String headerMarker = "ecode";
	
	public static InputStream decodeXorStream(InputStream inputStream, int secretNumber)
	{
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		// The mark lets reset rewind after the marker check has consumed bytes; the 100-byte limit
		// covers the five-byte marker.
		bis.mark(100);
		
		InputStream rs = inputStream;
		try
		{
			while (hasHeaderMarker(bis))
			{
				bis.reset();
				bis.skip(headerMarker.getBytes().length);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				int byteData = 0;
				while ((byteData = bis.read()) >= 0)
				{
					// write keeps only the low eight bits of the XOR result, e.g. 0x41 ^ 0x20
					// writes 0x61.
					baos.write(byteData ^ secretNumber);
				}
				byte[] decodedData = baos.toByteArray();
				bis.close();
				baos.close();
			
				rs = new ByteArrayInputStream(decodedData);
				return rs;
			}
			
			bis.reset();
			rs = bis;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rs;
	}
	
	private static boolean hasHeaderMarker(InputStream inputStream)
	{
		boolean rs = false;
		
		try
		{
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			
			byte[] markerData = new byte[headerMarker.getBytes().length];
			
			bis.read(markerData);
			
			String marker = new String(markerData);
			
			rs = marker.equals(headerMarker);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return rs;
	}

}
