/*
 * Static helpers for copying streams, picking and creating a storage folder, and reading text or
 * Properties from app assets or a byte array. Each method works alone with no shared state, and
 * the readers catch failures and return an empty result instead of throwing.
 */
package app.models.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class FileUtils
{
	public static String basePath = "";

	/**
	 * Copies until read returns -1 and returns the byte count; neither stream is closed, so the
	 * caller must close both.
	 */
	public static long copy(InputStream from, OutputStream to) throws IOException
	{
		byte[] buf = new byte[1024]; // 1K
		long total = 0;
		while (true)
		{
			int r = from.read(buf);
			if (r == -1)
			{
				break;
			}
			to.write(buf, 0, r);
			total += r;
		}
		return total;
	}

	/**
	 * Uses the external storage root plus appName when media is mounted, otherwise the app's
	 * internal files folder, and creates the folder if it does not exist.
	 */
	public static String getStorageDir(Context context, String appName)
	{
		String rs = "";
		if (context == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			rs = Environment.getDataDirectory() + "/data/" + context.getApplicationContext().getPackageName() + "/files/" + appName + "/";
		}
		else
		{
			rs = Environment.getExternalStorageDirectory().getPath() + "/";
			appName = appName == null ? "" : appName;
			appName = appName.trim();
			// Adds a slash only when appName is non-empty and lacks one at the end, so " MyApp "
			// becomes ".../MyApp/" after trimming.
			if (!appName.equals("") && !(appName.lastIndexOf("/") == appName.length() - 1))
			{
				appName = appName + "/";
			}
			rs += appName;
		}
		File f = new File(rs);
		if (!f.exists())
		{
			f.mkdirs();
		}
		return rs;
	}

	public static String readAssetText(Context context, String path, String chop)
	{
		String result = "";
		try
		{
			InputStream is = context.getAssets().open(path);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int i = is.read();
			while (i != -1)
			{
				baos.write(i);
				i = is.read();
			}

			// Bytes are turned into text with the platform default charset, then everything from
			// the first occurrence of chop on is dropped, e.g. "abc#def" with chop "#" gives
			// "abc".
			result = baos.toString();

			int chopIdx = result.indexOf(chop);

			if (chopIdx != -1) result = result.substring(0, chopIdx);

			is.close();
		}
		catch (Exception e)
		{
			// Any failure, including a missing asset, makes the method return an empty string.
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	/**
	 * 
	 * @param filename
	 *            : asset file name
	 * @param ctx
	 *            : App Context
	 * @return the loaded properties, empty if the asset cannot be read
	 */
	public static Properties loadAssetProperties(String filename, Context ctx)
	{
		Properties properties = new Properties();
		try
		{
			InputStream is = ctx.getAssets().open(filename);
			properties.load(is);
			is.close();
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
		return properties;
	}

	public static Properties loadProperties(byte[] propData)
	{
		Properties properties = new Properties();
		try
		{
			InputStream is = new ByteArrayInputStream(propData);
			properties.load(is);
			is.close();
		}
		catch (Exception e)
		{
			// On a load failure the caller gets an empty or partly filled Properties, never an
			// exception.
			e.printStackTrace();
		}
		return properties;
	}
}
