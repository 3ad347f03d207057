/*
 * Handles a tap on an ad image: it reports a click counter, marks the manager closed so the splash
 * leaves on resume, and queues a click log on the manager's executor. It then opens the ad's
 * install URL or launches the already installed app, using the ad's tracking ID as the package
 * name. Exceptions in either branch fall back to AdManager.jumpToNext.
 */
package app.ads.models.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import app.ads.models.AdManager;
import app.ads.models.AdMode;
import app.ads.models.AdReporter;
import gqq.fgexumgwn.models.cache.AdInfo;
import gqq.fgexumgwn.models.cache.AdPreferences;
import gqq.fgexumgwn.models.cache.PromptConfig;
import app.models.util.NetworkUtils;
import app.models.util.settings.CgConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告点击事件回调类。
 */
public final class AdClickListener implements View.OnClickListener {
    private ImageButton button;
    private AdInfo adItem;
    private Runnable onClickAction;

    public AdClickListener(ImageButton button, AdInfo adItem) {
        super();
        this.button = button;
        this.adItem = adItem;
        this.onClickAction = null;
    }

    @Override
    public void onClick(View v) {
        AdReporter.reportStats(adItem.getIconPath(), "click_num",
                AdPreferences.getInstance(v.getContext()).getNetAdsType() + "");

        if (onClickAction != null) {
            onClickAction.run();
        }
        AdManager manager = adItem.getManager();
        // TimerAdView.startCountdown sees this flag when the user comes back and jumps on instead
        // of counting down again.
        manager.setClosed(true);
        Context ctx = manager.getContext();
		// For MODE_SECOND items pic_src is then replaced by the resolved name; if resolution
		// throws, the icon path stays.
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("click_url", adItem.getGoogleUrl());
        postData.put("pic_src", adItem.getIconPath());
        postData.put("gameId", CgConfig.getInstance(ctx).getCgId());
        postData.put("group", "2");
        if (adItem.getType() == AdMode.MODE_SECOND) {
            try {
                String url = PromptConfig.getInstance(ctx, manager).resolveName(adItem.getIconPath());
                postData.put("pic_src", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The single-thread executor sends logs from repeated clicks in order, off the main
        // thread.
        manager.getExecutor().execute(new ClickLogTask(this, postData, manager));
        if (!NetworkUtils.isPackageInstalled(ctx, adItem.getTrackingId())) {
            // Remembered so a later loadAds can find the package installed and report it.
            AdPreferences.getInstance(ctx).setInstallPackage(adItem.getTrackingId());
            try {
				String installUrl = adItem.getGoogleUrl();
				// The scheme is the text before the first colon, e.g. "market" for a market: link.
				String scheme = installUrl.substring(0,installUrl.indexOf(":"));
                if (installUrl == null || installUrl.equals("")) {
                    manager.jumpToNext();
                    return;
                }
                Uri uri = Uri.parse(installUrl);
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
				// if click url is market:// and com.android.vending is
				// available. let com.android.vending open the url.
				if ("market".equals(scheme) && NetworkUtils.isPackageInstalled(ctx, "com.android.vending")) {
					in.setPackage("com.android.vending");
				}
                ctx.startActivity(in);
            } catch (Exception e) {
                manager.jumpToNext();
            } catch (Error e) {
                manager.jumpToNext();
            }
        } else {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                Intent it = packageManager.getLaunchIntentForPackage(adItem
                        .getTrackingId());
                if (it != null) {
                    ctx.startActivity(it);
                    // Finishes only when ctx is an activity; after onDestroyAd it is the
                    // application context.
                    if (ctx instanceof Activity)
                        ((Activity) ctx).finish();
                }

            } catch (Exception e) {
                manager.jumpToNext();
            }
        }
    }

}
