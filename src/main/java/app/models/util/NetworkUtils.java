package app.models.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils
{
	/**
	 * Checking internet access
	 * 
	 * @param context
	 *            application context
	 * @return true if internet connected, false otherwise
	 */
	public static boolean isNetworkConnected(Context context)
	{
		try
		{
			ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conManager != null)
			{
				NetworkInfo info = conManager.getActiveNetworkInfo();

				// Requires both isConnected and the CONNECTED state; a connecting network counts
				// as offline.
				if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) return true;
			}
		}
		catch (Exception e)
		{
			// Any exception, such as a missing permission, is swallowed and the method reports no
			// connection.
		}

		return false;
	}
	
	/**
	 * Check if specific package is installed in phone
	 * 
	 * @param context
	 * 		the context
	 * @param packageName
	 * 		package name
	 * 
	 * @return true or false according to fact that package is exist or not
	 */
	public static boolean isPackageInstalled(Context context, String packageName)
	{
		try{
			return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null;
		}
		catch(Exception ex)
		{
			
		}
		catch(Error e){
			
		}
		return false;
	}
}
