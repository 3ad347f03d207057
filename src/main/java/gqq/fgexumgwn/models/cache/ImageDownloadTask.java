/*
 * Downloads an AdInfo's icon in the background from its iconPath URL into the manager's pic
 * directory, saved under AdInfo.getFileName. This is the same path AdInfo.loadDrawable and
 * isAvailable check, so a finished download makes the ad usable from disk.
 */
package gqq.fgexumgwn.models.cache;

import app.models.util.FileUtils;
import app.models.util.ParallelTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageDownloadTask extends ParallelTask {
    final AdInfo owner;

    ImageDownloadTask(AdInfo owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        File picDir = new File(this.owner.manager.getPicDir());
        if (!picDir.exists()) {
            // mkdir creates only the last level, so the parent directories must already exist.
            picDir.mkdir();
        }
        File file = new File(this.owner.manager.getPicDir() + this.owner.getFileName());
        // An existing file is never downloaded again; a failed download leaves none.
        if (!file.exists()) {
            OutputStream outStream = null;
            InputStream inStream = null;
            HttpURLConnection conn = null;

             try {
                   conn = (HttpURLConnection)(new URL(this.owner.iconPath)).openConnection();
                   inStream = conn.getInputStream();
                   outStream = new FileOutputStream(file);
                   FileUtils.copy(inStream, outStream);
                   inStream.close();
                   outStream.close();
                   conn.disconnect();
                } catch (Exception e) {
                      try {
                            if (inStream != null) {
                                inStream.close();
                            }

                            if (outStream != null) {
                                outStream.close();
                            }

                            if (conn != null) {
                                conn.disconnect();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                      // A partial file is removed; otherwise the exists check above would skip
                      // every later download and loadDrawable would read a broken file.
                      file.delete();
                }

        }
        // No result is produced; the file on disk is the only output.
        return null;
    }
}
