/*
 * Builds a full-size ad layout whose top half is one button showing the configured game picture
 * and whose bottom half is a 2x2 grid of ad buttons, with a close button pinned to the top-right
 * corner above both. createView builds every view and then calls setupButtons, which fills the
 * grid from the manager's ad items, or from the config's ad list when the manager has none. The
 * top button and the close button share onClick, which asks the manager to move to the next ad.
 * One of the two upper grid buttons, picked at random, pulses with a repeating scale animation.
 */
package app.ads.models.views;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.models.AdManager;
import gqq.fgexumgwn.models.cache.AdInfo;
import app.models.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AdView2 implements View.OnClickListener, AdViewCreator {
    private AdManager manager = null;
    private RelativeLayout rootLayout;
    private ImageButton topButton;
    private ImageButton leftButton, rightButton, bottomLeftButton, bottomRightButton;
    private ImageButton closeButton;
    /**
     * Grid buttons in the order left, right, bottom-left, bottom-right; setupButtons pairs ad item
     * i with entry i.
     */
    private List buttons;

    private Context context;

    protected AdView2(AdManager manager) {
        this.manager = manager;
    }

    /**
     * Needs createView to have built all buttons first. Each ad item needs a grid button at the
     * same index, so the item list may hold at most four entries.
     */
    private void setupButtons() {
        topButton.setBackgroundDrawable(this.manager.getNet().getDrawable(this.manager.getConfig().getGamePic()));
        topButton.setOnClickListener(this);
        List adItems = this.manager.getAdItems();
        // With no manager items, the four configured ads from PromptConfig are used instead.
        if (adItems == null) {
            adItems = this.manager.getConfig().getAdList();
        }
        for (int buttonIndex = 0; buttonIndex < adItems.size(); buttonIndex++) {
            AdInfo adInfo = (AdInfo) adItems.get(buttonIndex);
            ImageButton imageButton = (ImageButton) this.buttons.get(buttonIndex);
            imageButton.setBackgroundDrawable(adInfo.loadDrawable());
            imageButton.setOnClickListener(new AdClickListener(imageButton, adInfo));
        }
        this.closeButton.setOnClickListener(this);
    }

    @Override
    public final View createView(Context ctx) {
        this.context = ctx;
        this.rootLayout = new RelativeLayout(this.context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // 4 dp of padding on each side, converted to pixels for the screen density.
        this.rootLayout.setPadding(DensityUtils.dpToPx(ctx, 4.0F), DensityUtils.dpToPx(ctx, 4.0F),
                DensityUtils.dpToPx(ctx, 4.0F), DensityUtils.dpToPx(ctx, 4.0F));
        this.rootLayout.setLayoutParams(rootParams);
        LinearLayout linearLayout = new LinearLayout(this.context);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.addView(linearLayout);
        this.topButton = new ImageButton(this.context);
        // Height 0 with weight 1, matched by the center layout, splits the vertical space equally
        // between the top button and the grid.
        LinearLayout.LayoutParams topButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        topButtonParams.weight = 1.0F;
        this.topButton.setLayoutParams(topButtonParams);
        linearLayout.addView(this.topButton);
        LinearLayout centerLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        centerLayoutParams.weight = 1.0F;
        centerLayout.setLayoutParams(centerLayoutParams);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(centerLayout);
        LinearLayout topRow = new LinearLayout(this.context);
        // The two rows also use height 0 and weight 1, so each gets half of the grid's height.
        LinearLayout.LayoutParams topRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        topRowParams.weight = 1.0F;
        topRow.setLayoutParams(topRowParams);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.addView(topRow);
        this.buttons = new ArrayList();
        // One params object is shared by all four grid buttons; width 0 and weight 1 split each
        // row equally, and changing it changes all four.
        LinearLayout.LayoutParams gridButtonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        gridButtonParams.weight = 1.0F;
        this.leftButton = new ImageButton(this.context);
        this.leftButton.setLayoutParams(gridButtonParams);
        topRow.addView(this.leftButton);
        this.buttons.add(this.leftButton);
        this.rightButton = new ImageButton(this.context);
        this.rightButton.setLayoutParams(gridButtonParams);
        topRow.addView(this.rightButton);
        buttons.add(this.rightButton);
        LinearLayout bottomRow = new LinearLayout(this.context);
        LinearLayout.LayoutParams bottomRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        bottomRowParams.weight = 1.0F;
        bottomRow.setLayoutParams(bottomRowParams);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.addView(bottomRow);
        this.bottomLeftButton = new ImageButton(this.context);
        this.bottomLeftButton.setLayoutParams(gridButtonParams);
        bottomRow.addView(this.bottomLeftButton);
        this.buttons.add(this.bottomLeftButton);
        this.bottomRightButton = new ImageButton(this.context);
        this.bottomRightButton.setLayoutParams(gridButtonParams);
        bottomRow.addView(this.bottomRightButton);
        this.buttons.add(this.bottomRightButton);
        // Added to the root after the linear layout, so it is drawn over the top button in the
        // corner.
        this.closeButton = new ImageButton(this.context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.closeButton.setLayoutParams(closeParams);
        this.closeButton.setBackgroundDrawable(ctx.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        this.rootLayout.addView(this.closeButton);
        // Runs only after every button exists, because it indexes the buttons list and sets
        // listeners on topButton and closeButton.
        setupButtons();
        // Grows to 110% around its own centre (pivot 0.5, 0.5), then reverses; at 280 ms per pass
        // with infinite repeats it pulses continuously.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setDuration(280L);
        // pulse one of the two upper ad buttons, picked at random
        if (new Random().nextInt(2) == 0) {
            this.leftButton.setAnimation(scaleAnimation);
        } else {
            this.rightButton.setAnimation(scaleAnimation);
        }
        return this.rootLayout;
    }

    @Override
    public final void onClick(View view) {
        manager.jumpToNext();
    }
}
