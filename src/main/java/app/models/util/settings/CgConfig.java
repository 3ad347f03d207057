/*
 * Lazily built singleton that holds an id and a key read from the manifest meta-data entry
 * cgproperty. The constructor decrypts that entry with StringCipher and splits the result on
 * underscores. A missing entry or a failed decryption throws a RuntimeException on the first
 * getInstance call.
 */
package app.models.util.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.models.util.StringCipher;

public final class CgConfig
{
	private static CgConfig instance = null;
	
	private Context context = null;
	
	private String cgId = null;
	private String cgKey = null;
	
	private CgConfig(Context context)
	{
		this.context = context;
		
		String property = readMetaDataString(context, "cgproperty", "");
		
		if (property.equals("")) throw new RuntimeException("no cgids!!!");
		
		String decodeProperty = "";
		
		try {
			decodeProperty = StringCipher.decrypt("CIPHER_KEY_PLACEHOLDER", property);
		} 
		catch (Exception e) {
			throw new RuntimeException("no cgids!!!");
		}
		
		// The first piece becomes the key and the second the id: decrypted text "k1_id9" gives
		// cgKey "k1" and cgId "id9". Text with no underscore throws when index 1 is read.
		this.cgId = decodeProperty.split("\\_")[1];
		this.cgKey = decodeProperty.split("\\_")[0];
		
	}
	
	public static CgConfig getInstance(Context context)
	{
		if (instance == null)
			instance = new CgConfig(context);
		
		// Later calls keep the first instance and its parsed values; the context argument is only
		// stored when none is held.
		if (instance.context == null) instance.context = context;
		
		return instance;
	}
	
	public static String readMetaDataString(Context context, String key, String defValue)
	{
		String value = defValue;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		
			if (appInfo.metaData != null)
			{
				Object obj = appInfo.metaData.get(key);
				// The value comes back as text through toString, or as defValue when the lookup
				// fails or the key is absent.
				if (obj != null) value = obj.toString();
			}
		}
		catch (Exception e)
		{
	        e.printStackTrace();
		}

		return value;
    }	
	
	public final String getCgId()
	{
		return this.cgId;
	}
	
	public final String getCgKey()
	{
		return this.cgKey;
	}
}
