package app.models.util;

import android.content.Context;

public final class DensityUtils
{
	/**
	 * Converts density-independent pixels to whole screen pixels, rounded to the nearest.
	 */
	public static int dpToPx(Context context, float dp)
	{
		// Adding 0.5 before truncating rounds the result. For example, 3dp at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
