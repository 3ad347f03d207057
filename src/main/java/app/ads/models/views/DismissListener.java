package app.ads.models.views;

import android.view.View;

/**
 * Close action for SimpleAdView, reaching the manager through the owner's package-private manager
 * field.
 */
final class DismissListener implements View.OnClickListener {
    final SimpleAdView owner;

    DismissListener(SimpleAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.manager.jumpToNext();
    }
}
