/*
 * Wraps a lazily created singleton over one private preferences file. The first call's context is
 * kept in a static field and used when the preferences are first opened; later calls get the same
 * instance whatever context they pass. Each setter commits synchronously.
 */
package gqq.fgexumgwn.models.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted ad state in the private "fullAd_sp" preferences file.
 */
public final class AdPreferences {
    private static AdPreferences instance = null;
    private static Context context = null;
    private SharedPreferences prefs = null;

    private AdPreferences() {
    }

    /**
     * Only the first call's context is stored; later arguments are ignored.
     */
    public static AdPreferences getInstance(Context context) {
        if (instance == null) {
            AdPreferences.context = context;
            instance = new AdPreferences();
        }

        return instance;
    }

    public final int getNetAdsType() {
        // Returns 14 when nothing is stored.
        return this.getPrefs().getInt("net_ads_type", 14);
    }

    public final void setLocation(int location) {
        this.getPrefs().edit().putInt("location", location).commit();
    }

    public final void setInstallPackage(String pack) {
        this.getPrefs().edit().putString("installPackage", pack).commit();
    }

    /**
     * Writes the first four entries, each followed by a comma, so {3,0,1,2} is stored as
     * "3,0,1,2,"; the array needs at least four entries.
     */
    public final void setPicNums(int[] nums) {
        String numString = "";

        for (int i = 0; i < 4; ++i) {
            numString = numString + nums[i] + ",";
        }

        this.getPrefs().edit().putString("picNums", numString).commit();
    }

    public final SharedPreferences getPrefs() {
        if (this.prefs == null) {
            // Opened on first use from the static context saved by getInstance.
            this.prefs = context.getSharedPreferences("fullAd_sp", Context.MODE_PRIVATE);
        }

        return this.prefs;
    }

    /**
     * split drops the trailing empty field, so four stored values read back as four. With nothing
     * stored, all four are 0.
     */
    public final int[] getPicNums() {
        String picNumString = this.getPrefs().getString("picNums", "0,0,0,0,");
        String[] picNumStringArray = picNumString.split(",");
        int[] numArray = new int[picNumStringArray.length];

        for (int i = 0; i < picNumStringArray.length; ++i) {
            numArray[i] = Integer.parseInt(picNumStringArray[i]);
        }

        return numArray;
    }

    public final int getLocation() {
        // Returns 0 when nothing is stored.
        return this.getPrefs().getInt("location", 0);
    }

    public final String getInstallPackage() {
        return this.getPrefs().getString("installPackage", "");
    }
}
