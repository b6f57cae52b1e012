/*
 * Builds a centered vertical stack in code, from top to bottom: title, body text, a
 * DoneButtonLayout and a tappable text. Padding is 24dp all round. The two setters attach click
 * handlers to the last two children. The parameters map in that order: primaryText is the title,
 * secondaryText the body, primaryActionText the button label, and primaryActionDesc the bottom
 * text.
 */
package prilatia.net.optixapp.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilatia.net.optixapp.R;

/**
 * Full-screen message: a title, a text, a primary button (id primaryActionButton) and a secondary
 * action text (id primaryActionText).
 */
public class InfoMessageLayout extends LinearLayout {

	public final DoneButtonLayout primaryActionButton;
	private final TextView secondaryAction;

	public InfoMessageLayout(Context context, String primaryText, String secondaryText, String primaryActionText, String primaryActionDesc) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// 24dp in pixels: at density 3.0 this is 72px. The same value also spaces the body text
		// and the bottom text.
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		TextView title = new TextView(context);
		title.setText(primaryText);
		title.setTextSize(22);
		title.setGravity(Gravity.CENTER);
		addView(title);

		TextView text = new TextView(context);
		text.setText(secondaryText);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, padding, 0, padding);
		addView(text);

		// Passes null attrs, so the button label is set from primaryActionText just below.
		primaryActionButton = new DoneButtonLayout(context, null);
		primaryActionButton.setId(R.id.primaryActionButton);
		primaryActionButton.button.setText(primaryActionText);
		addView(primaryActionButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		secondaryAction = new TextView(context);
		secondaryAction.setId(R.id.primaryActionText);
		// Clicks on this text reach the listener with the TextView itself as the view.
		secondaryAction.setText(primaryActionDesc);
		secondaryAction.setGravity(Gravity.CENTER);
		secondaryAction.setPadding(0, padding, 0, 0);
		addView(secondaryAction, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setPrimaryButtonClickListener(View.OnClickListener listener) {
		// The listener gets the DoneButtonLayout, not its Button.
		primaryActionButton.setPrimaryButtonClickListener(listener);
	}

	public void setSecondaryButtonClickListener(View.OnClickListener listener) {
		secondaryAction.setOnClickListener(listener);
	}
}
