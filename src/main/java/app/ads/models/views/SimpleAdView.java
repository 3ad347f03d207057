/*
 * Builds a single-ad layout: one image button filling the screen plus a close button at the
 * top-right. The ad shown is the first entry of the manager's ad items, or of the config's ad list
 * when the manager returns null. Closing goes through DismissListener, which reads the manager
 * field directly.
 */
package app.ads.models.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.ads.models.AdManager;
import gqq.fgexumgwn.models.cache.AdInfo;

import java.util.List;

public final class SimpleAdView implements AdViewCreator {
    /**
     * Package-private so DismissListener can call jumpToNext on it.
     */
    AdManager manager = null;
    private ImageButton imageButton = null;

    public SimpleAdView(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final View createView(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        this.imageButton = new ImageButton(context);
        relativeLayout.addView(this.imageButton, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageButton closeButton = new ImageButton(context);
        closeButton.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setOnClickListener(new DismissListener(this));
        relativeLayout.addView(closeButton, closeParams);
        // Either list must hold at least one entry, since get(0) is read unconditionally.
        List  l = this.manager.getAdItems();
        if (l == null) {
            l = this.manager.getConfig().getAdList();
            // The config entry is used without a null check.
            this.imageButton.setBackgroundDrawable(((AdInfo) l.get(0)).loadDrawable());
            this.imageButton.setOnClickListener(new AdClickListener(this.imageButton, (AdInfo) l.get(0)));
        } else {
            AdInfo adInfo = (AdInfo) l.get(0);
            if (adInfo != null) {
                this.imageButton.setBackgroundDrawable(adInfo.loadDrawable());
                this.imageButton.setOnClickListener(new AdClickListener(this.imageButton, adInfo));
            } else {
                // A null first item leaves a black button with no click listener.
                this.imageButton.setBackgroundColor(Color.BLACK);
            }
        }
        return relativeLayout;
    }
}
