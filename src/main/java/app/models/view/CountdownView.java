/*
 * Custom view that draws a translucent grey circle with white text centred over it: the label, the
 * countdown, or both stacked, depending on the mode passed to the constructor. Text sizes and text
 * bounds are fixed in the constructor. setCountdownText changes the text and asks for a redraw
 * through postInvalidate, which can be called from any thread.
 */
package app.models.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.view.View;

import app.models.util.DensityUtils;

public final class CountdownView extends View {

	// draws the label only
	protected final static int MODE_SKIP = 12;

	// draws the countdown only
	protected final static int MODE_COUNTDOWN = 11;

	// draws both label and countdown, with smaller text
	protected final static int MODE_BUFFERING = 14;

	// current mode
	private int mMode = 0;

	// paint node for countdown timer
	private Paint mCountdownPaint = null;

	// paint node for label
	private Paint mLabelPaint = null;

	// label boundary
	private Rect mLabelBounds = null;
	// text for countdown display
	private String mCountdownText = "3";
	// countdown text boundary
	private Rect mCountdownBounds = null;

	private String mLabelText = "Skip";

	/**
	 * mode should be MODE_SKIP, MODE_COUNTDOWN or MODE_BUFFERING; it sets the text sizes here and
	 * what onDraw paints.
	 */
	public CountdownView(Context context, int mode) {
		super(context);

		this.mMode = mode;

		this.mLabelPaint = new Paint();
		this.mCountdownPaint = new Paint();

		// initialize paint

		mLabelPaint.setAntiAlias(true);
		mLabelPaint.setStrokeWidth(3);

		
		// Buffering mode stacks two lines of text, so both sizes are 2dp smaller than in the
		// single-line modes.
		if (this.mMode == MODE_BUFFERING)
		{
			
			mLabelPaint.setTextSize(DensityUtils.dpToPx(this.getContext(), 13));
			mCountdownPaint.setTextSize(DensityUtils.dpToPx(this.getContext(), 16));
		}
		else 
		{
			mLabelPaint.setTextSize(DensityUtils.dpToPx(this.getContext(), 15));
			mCountdownPaint.setTextSize(DensityUtils.dpToPx(this.getContext(), 18));
		}
		
		mLabelPaint.setTextAlign(Paint.Align.LEFT);
		mLabelBounds = new Rect();
		mLabelPaint.getTextBounds(mLabelText, 0, mLabelText.length(), mLabelBounds);

		mCountdownPaint.setAntiAlias(true);
		mCountdownPaint.setStrokeWidth(3);
		mCountdownPaint.setTextAlign(Paint.Align.LEFT);
		mCountdownBounds = new Rect();
		// Bounds are measured once here from the initial text "3", and onDraw centres any later
		// countdown text using this width.
		mCountdownPaint.getTextBounds(mCountdownText, 0, mCountdownText.length(), mCountdownBounds);
	}

	/**
	 * Change current counting text
	 * 
	 * @param text
	 */
	public final void setCountdownText(String text) {
		mCountdownText = text;
		postInvalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// draw the translucent grey background circle
		mLabelPaint.setARGB(0x80, 0x80, 0x80, 0x80);
		// The circle is centred at (20dp, 20dp) with a 20dp radius, so it fills a 40dp square at
		// the top-left. It is drawn while mLabelPaint is still grey, before the next lines turn it
		// white.
		canvas.drawCircle(DensityUtils.dpToPx(this.getContext(), 20), DensityUtils.dpToPx(this.getContext(), 20), DensityUtils.dpToPx(this.getContext(), 20), mLabelPaint);

		mLabelPaint.setColor(Color.WHITE);
		mCountdownPaint.setColor(Color.WHITE);

		FontMetricsInt labelFm = mLabelPaint.getFontMetricsInt();

		// This is the baseline that centres the text vertically: (height - textHeight) / 2 - top.
		// For example, height 40, top -14 and bottom 4 give (40 - 18) / 2 + 14 = 25.
		int labelTop = (this.getMeasuredHeight() - labelFm.bottom + labelFm.top) / 2 - labelFm.top;

		FontMetricsInt countdownFm = mCountdownPaint.getFontMetricsInt();
		int countdownTop = (this.getMeasuredHeight() - countdownFm.bottom + countdownFm.top) / 2 - countdownFm.top;

		// set default base line for two text
		switch (mMode) {
			// Any mode other than the three constants draws only the background circle.
			case MODE_COUNTDOWN:
				canvas.drawText(mCountdownText, (this.getMeasuredWidth() / 2) - (mCountdownBounds.width() / 2), countdownTop, mCountdownPaint);
			break;
			case MODE_SKIP:
				canvas.drawText(mLabelText, (this.getMeasuredWidth() / 2) - (mLabelBounds.width() / 2), labelTop, mLabelPaint);
			break;
			case MODE_BUFFERING:
				// Scaling the centred baselines moves the label up and the countdown down, so a
				// baseline of 25 becomes 18 for the label and 33 for the countdown.
				canvas.drawText(mLabelText, (this.getMeasuredWidth() / 2) - (mLabelBounds.width() / 2), (float) (labelTop * 0.72), mLabelPaint);
				canvas.drawText(mCountdownText, (this.getMeasuredWidth() / 2) - (mCountdownBounds.width() / 2), (float) (countdownTop * 1.32), mCountdownPaint);
			break;
		}

	}

}
