/*
 * Produces no view: it asks the shared manager to advance to the next ad and returns null.
 */
package app.ads.models.views;

import android.content.Context;
import android.view.View;

import app.ads.models.AdManager;

public final class EmptyViewFactory implements AdViewCreator {
    @Override
    public final View createView(Context context) {
        AdManager.getInstance(context).jumpToNext();
        return null;
    }
}
