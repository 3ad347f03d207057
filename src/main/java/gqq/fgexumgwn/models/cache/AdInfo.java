/*
 * Holds one ad entry: icon path, link URL, tracking id, display type and the owning manager. For
 * MODE_SECOND the image comes from the manager's net loader; for other types it is read from a
 * file in the manager's pic directory named by getFileName, which startDownload fills in the
 * background. Equality and hash both come from toString.
 */
package gqq.fgexumgwn.models.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.ads.models.AdMode;
import app.ads.models.AdManager;

import java.io.File;

public final class AdInfo {
    /**
     * Package-private so ImageDownloadTask can read the download source.
     */
    String iconPath = "";
    private String googleUrl = "";
    private String trackingId = "";
    AdManager manager = null;
    private int type = AdMode.MODE_SECOND;

    public AdInfo(AdManager manager) {
        this.manager = manager;
    }

    /**
     * The whole string must start with "icon" and contain ",googleUrl" later. For
     * "icon=a/b.png,googleUrl=u?id=7" this gives iconPath "a/b.png", googleUrl "u?id=7" (after the
     * first '='), and trackingId "7" (after the last '='). Parts after the second comma are
     * ignored, and a part without '=' is kept whole because indexOf returns -1.
     */
    public AdInfo(String infoString, AdManager manager) {
        if (!infoString.matches("icon.*,googleUrl.*")) {
            throw new IllegalArgumentException("err_format!");
        } else {
            this.manager = manager;
            String[] infoArray = infoString.split(",");
            this.iconPath = infoArray[0].substring(infoArray[0].indexOf("=") + 1);
            this.googleUrl = infoArray[1].substring(infoArray[1].indexOf("=") + 1);
            this.trackingId = infoArray[1].substring(infoArray[1].lastIndexOf("=") + 1);
        }
    }

    public AdInfo(String iconPath, String googleUrl, int type, AdManager manager) {
        this.iconPath = iconPath;
        this.googleUrl = googleUrl;
        this.type = type;
        this.manager = manager;
    }

    public final void setType(int newType) {
        this.type = newType;
    }

    public final void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * True only with a non-empty icon path, an existing local file and a drawable that loads; the
     * file check applies even to MODE_SECOND, whose drawable does not come from that file.
     */
    public final boolean isAvailable() {
        boolean isAvailable = false;
        if (!this.iconPath.equals("")) {
            File picFile = new File(this.manager.getPicDir() + this.getFileName());
            if (picFile.exists()) {
                if (this.loadDrawable() != null) {
                    isAvailable = true;
                }
            }
        }
        return isAvailable;
    }

    /**
     * Returns null when the local file is missing or cannot be decoded.
     */
    public final Drawable loadDrawable() {
        BitmapDrawable bitmapDrawable = null;
        if (type == AdMode.MODE_SECOND) {
            bitmapDrawable = this.manager.getNet().getDrawable(this.iconPath);
        } else {
            File file = new File(this.manager.getPicDir() + this.getFileName());
            if (file.exists()) {
                Bitmap iconBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
                if (iconBitmap != null) {
                    bitmapDrawable = new BitmapDrawable(iconBitmap);
                } else {
                    // undecodable file, drop it
                    file.delete();
                }
            }
        }
        return bitmapDrawable;
    }

    public final void setGoogleUrl(String googleUrl) {
        this.googleUrl = googleUrl;
    }

    public final void startDownload() {
        (new ImageDownloadTask(this)).executeParallel();
    }

    public final void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Last path segment, lowercased: "a/B.PNG" gives "b.png"; a path with no '/' is used whole.
     */
    public final String getFileName() {
        return this.iconPath.substring(this.iconPath.lastIndexOf("/") + 1, this.iconPath.length()).toLowerCase();
    }

    public final String getIconPath() {
        return this.iconPath;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality by the concatenated fields, which can collide when the boundaries shift.
        return other != null && this.toString().equals(other.toString());
    }

    @Override
    public final int hashCode() {
        // Built from toString like equals, so equal objects share a hash.
        return this.toString().hashCode();
    }

    public final String getGoogleUrl() {
        return this.googleUrl;
    }

    public final String getTrackingId() {
        return this.trackingId;
    }

    public final AdManager getManager() {
        return this.manager;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        // Type and manager are not included, so entries differing only in those are equal.
        return this.getClass().getName() + this.iconPath + this.googleUrl + this.trackingId;
    }
}
