/*
 * Returns the string stored under key only when the object is non-null and the value exists and is
 * non-empty; otherwise returns defaultValue.
 */
package app.models.util;

import org.json.JSONObject;

public final class JsonUtils
{

	public static String getStringOrDefault(JSONObject jsonObject, String key, String defaultValue)
	{
		try
		{
			if (jsonObject != null)
			{
				if (jsonObject.has(key))
				{
					if (!jsonObject.getString(key).equals("")) defaultValue = jsonObject.getString(key);
				}
			}
		}
		catch (Exception e)
		{

		}

		return defaultValue;
	}

}
