package app.models.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Looks up the device's country code from its public IP address.
 */
public final class GeoLocator
{
	/**
	 * Blocking network call; must not run on the main thread. Returns an empty string on any
	 * non-200 reply, parse failure or error.
	 */
	public static String fetchCountryCode()
	{
		String countryCode = "";
		try
		{
			// Plain HTTP request; connecting and each read give up after ten seconds.
			URL url = new URL("http://ip-api.com/json");
			
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setConnectTimeout(10000);
			httpUrlConnection.setReadTimeout(10000);
			
			if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream in = httpUrlConnection.getInputStream();
		
				BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
				
				// Load the results into a StringBuilder
		        StringBuilder responseStrBuilder = new StringBuilder();
		        
		        String inputStr;
		        
		        while ((inputStr = streamReader.readLine()) != null)
		        	responseStrBuilder.append(inputStr + "\n");
		        streamReader.close();
				
		        JSONObject obj = new JSONObject(responseStrBuilder.toString());
		          
		        // optString yields an empty string when the key is absent.
		        countryCode = obj.optString("countryCode");
			}
			httpUrlConnection.disconnect();
		}
		catch (Exception e)
		{
			countryCode = "";
		}
		
		return countryCode;
	}
}
