/*
 * Builds a full-screen image ad with a countdown close button and drives its timer. createView
 * lays out the image and button, then showAd picks the ad: the network ad at the stored rotation
 * slot or, with none cached, the first built-in ad whose package is not installed. startCountdown,
 * called from AdManager.onResumeAd, schedules CountdownTask once per second, and CountdownHandler
 * jumps on at zero unless clicked was set while paused.
 */
package app.ads.models.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.ads.models.AdManager;
import app.ads.models.AdReporter;
import gqq.fgexumgwn.models.cache.AdInfo;
import gqq.fgexumgwn.models.cache.AdPreferences;
import app.models.util.DensityUtils;
import app.models.util.NetworkUtils;
import app.models.view.CountdownView;

import java.util.List;
import java.util.Timer;

/**
 * 带倒计时关闭按钮的全屏图片广告视图
 */
public final class TimerAdView implements AdViewCreator {
    /**
     * startCountdown resets it to 3 for types 11 and 14 and to 6 otherwise; CountdownTask
     * decrements it on the timer thread.
     */
    int countdown = 3; // 定时器倒计时3s
    AdManager manager = null;
    private ImageButton imageButton;
    CountdownView closeButton;
    /**
     * Set true on pause and false on resume through AdManager.notifyVisibility; while true the
     * countdown reaching zero does not jump.
     */
    private boolean clicked = false;
    AdInfo currentItem;
    Timer timer;
    int adType;

    String statsType;
    protected TimerAdView(AdManager m, int type) {
        manager = m;
        adType = type;
        statsType = manager.getPrefs().getNetAdsType() + "";
    }

    /**
     * Built by the field initializer, so it is tied to the looper of the thread that creates the
     * view.
     */
    final Handler handler = new CountdownHandler(this);

    private void showAd() {
        List adItems = manager.getAdItems();
        int location = manager.getPrefs().getLocation();
        if (adItems == null) {
            // 没有网络广告时，选第一个未安装的内置广告
            AdInfo ad = null;
            // If every built-in ad is installed, the first one is used; this path leaves
            // currentItem null, so no show, hand or auto counters are sent for it.
            for (Object obj : manager.getConfig().getFullAdList()) {
                AdInfo ai = (AdInfo) obj;
                if (!NetworkUtils.isPackageInstalled(manager.getContext(),
                        ai.getTrackingId())) {
                    ad = ai;
                    break;
                }
            }
            if (ad == null) {
                ad = (AdInfo) manager.getConfig().getFullAdList().get(0);
            }
            if (ad != null) {
                imageButton.setBackgroundDrawable(ad.loadDrawable());
                imageButton.setOnClickListener(new AdClickListener(imageButton,
                        ad));
            }
            return;

        }
        // A stored slot past the list end, e.g. slot 3 with two ads, restarts at 0 and resets the
        // counters.
        if (location >= adItems.size()) {
            manager.getPrefs().setLocation(0);
            location = manager.getPrefs().getLocation();
            manager.getPrefs().setPicNums(new int[] { 0, 0, 0, 0 });
        }
        currentItem = (AdInfo) adItems.get(location);
        if (currentItem != null) {
            imageButton.setBackgroundDrawable(currentItem.loadDrawable());
            AdReporter.reportStats(currentItem.getIconPath(), "show_num",
                    statsType);
            imageButton.setOnClickListener(new AdClickListener(imageButton,
                    currentItem));
        } else {
            imageButton.setBackgroundColor(Color.BLACK);
        }

        AdPreferences pref = manager.getPrefs();
        int[] nums = pref.getPicNums();
        // Slot 0 counts 1 to 3 and the other slots 1 to 2, wrapping, e.g. slot 0 at 3 gives 3%3+1
        // = 1 and slot 2 at 2 gives 2%2+1 = 1.
        nums[location] = nums[location] % (location == 0 ? 3 : 2) + 1;
        String numstr = "";
        for (int i : nums) {
            numstr += i + ",";
        }
        // Stored comma-joined, e.g. {1,0,0,0} becomes "1,0,0,0,".
        pref.getPrefs().edit().putString("picNums", numstr).commit();

        int picnum = manager.getPrefs().getPicNums()[location];
        // Slot 0 is shown three times before moving to slot 1; other slots are shown twice before
        // moving on modulo 4, e.g. slot 3 goes back to 0.
        switch (location) {
        case 0:
            if (picnum == 3) {
                manager.getPrefs().setLocation(1);
            }
            break;
        default:
            if (picnum == 2) {
                manager.getPrefs().setLocation((++location) % 4);
            }
            break;
        }
    }

    public View createView(Context ctx) {
        RelativeLayout rv = new RelativeLayout(ctx);
        rv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        imageButton = new ImageButton(ctx);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        rv.addView(imageButton, rlp);
        closeButton = new CountdownView(ctx, adType);
        closeButton.setOnClickListener(new ManualClickListener(this));

        rlp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(ctx, 40),
                DensityUtils.dpToPx(ctx, 40));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.setMargins(0, DensityUtils.dpToPx(ctx, 12), DensityUtils.dpToPx(ctx, 12),
                0);
        rv.addView(closeButton, rlp);

        showAd();
        // Type 13 hides the close button, so the 6-second countdown is the only way on without
        // clicking the ad.
        if (adType == 13) {
            closeButton.setVisibility(View.GONE);
        }
        return rv;
    }

    public void startCountdown() {
        // Returning after an ad click clears the flag and leaves instead of restarting the
        // countdown.
        if (manager.isClosed()) {
            manager.setClosed(false);
            manager.jumpToNext();
            return;
        }
        if (adType == 11 || adType == 14) {
            countdown = 3;
        } else {
            countdown = 6;
        }
        // Cancels the previous timer so repeated resumes do not run two countdowns at once.
        if (timer != null) {
            timer.cancel();
        }
        closeButton.setCountdownText(countdown + "");
        timer = new Timer();
        // First tick after one second, e.g. type 14 shows 3, then 2, 1, 0, and jumps about three
        // seconds after resume.
        timer.schedule(new CountdownTask(this), 1000, 1000);
    }

    public void setClicked(boolean click) {
        clicked = click;
    }

    public boolean isClicked() {
        return clicked;
    }


}
