package app.models.util.settings;

import android.content.Context;

import app.models.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetUtils
{
	/**
	 * Copies the asset to the same path under the app's files folder and returns that file; an
	 * asset that cannot be opened gives a File of the path as given.
	 */
	public static File resolve(Context context, String path)
	{
		try
		{
			InputStream in = context.getAssets().open(path);
			File file = new File(context.getFilesDir(), path);
			// Creates the parent folders so that nested asset paths can be written.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			FileUtils.copy(in, out);
			out.close();
			in.close();
			return file;
		}
		catch (Exception e)
		{
			// Any failure, even after a partial write, falls back to the bare path. The copy is
			// rewritten on every call.
			return new File(path);
		}
	}
}
