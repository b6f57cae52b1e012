package prilatia.net.optixapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The welcome pages; each page's state starts at a frame of the logo animation.
 */
public class WelcomeScreenAnimationPager extends HorizontalScrollView {

	/**
	 * The frame each page starts at; the test sees page one stop just under 60, at 59.99.
	 */
	private static final float[] ANIMATION_STATES = {0f, 60f, 120f};

	public WelcomeScreenAnimationPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float[] getAnimationStates() {
		// Returns the shared array; a caller writing to it changes it for every pager.
		return ANIMATION_STATES;
	}
}
