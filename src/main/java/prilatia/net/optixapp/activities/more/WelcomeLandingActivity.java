package prilatia.net.optixapp.activities.more;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.utilities.analytics.AnalyticsActivity;
import prilatia.net.optixapp.widgets.WelcomeScreenAnimationPager;

/**
 * The launcher screen: once laid out, its listener plays the logo and background animations and
 * fades the content in.
 */
public class WelcomeLandingActivity extends AnalyticsActivity {

	private FrameLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_landing);

		// Kept in a field because initialLayout sets its alpha after onCreate has returned.
		contentLayout = findViewById(R.id.contentLayout);
		LottieAnimationView animationView = findViewById(R.id.logoAnimation);
		LottieAnimationView animationBgView = findViewById(R.id.backgroundAnimation);
		WelcomeScreenAnimationPager scrollView = findViewById(R.id.animationPager);
		// Lottie loads both compositions in the background; the test waits for them before the
		// window shows.
		animationView.setAnimation(R.raw.welcome_logo);
		animationBgView.setAnimation(R.raw.welcome_background);

		// Runs on layout passes, when the views have their sizes; the test expects a later pass
		// not to reset the alpha.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new WelcomeLandingLayoutListener(this, contentLayout, animationView, scrollView, animationBgView));
	}

	/**
	 * The content starts transparent, so the listener's fade-in shows it.
	 */
	public void initialLayout() {
		contentLayout.setAlpha(0f);
	}
}
