/*
 * Builds its two children in code: a full-width button labelled from the android:text attribute,
 * and a centered spinner that starts hidden. The two loading methods swap which one shows.
 */
package prilatia.net.optixapp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A bar with one primary button; its click listener gets this bar, so callers tell bars apart by
 * their id. While loading, the button gives way to a spinner.
 */
public class DoneButtonLayout extends FrameLayout {

	/**
	 * Package-visible so InfoMessageLayout can set the label after construction.
	 */
	final Button button;
	private final ProgressBar progressBar;

	public DoneButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		button = new Button(context);
		// With null attrs nothing is found here, so the label starts empty.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
		button.setText(a.getText(0));
		a.recycle();
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(GONE);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setPrimaryButtonClickListener(final View.OnClickListener listener) {
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is passed this bar, not the inner Button.
				listener.onClick(DoneButtonLayout.this);
			}
		});
	}

	public void showLoadingAnimation() {
		button.setEnabled(false);
		// INVISIBLE keeps the button's space, so the bar holds its height while the spinner shows.
		// Disabling it first stops taps during loading.
		button.setVisibility(INVISIBLE);
		progressBar.setVisibility(VISIBLE);
	}

	public void hideLoadingAnimation() {
		progressBar.setVisibility(GONE);
		button.setVisibility(VISIBLE);
		button.setEnabled(true);
	}
}
