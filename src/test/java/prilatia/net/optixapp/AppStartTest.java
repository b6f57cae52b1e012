package prilatia.net.optixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Starts the app as the launcher does: the manifest's launch intent, then the welcome screen's animations. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensWelcomeScreenThatAnimatesIn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest names no launcher activity; the next line then throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Follows whichever screen the manifest names, not a fixed class.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ShadowChoreographer.setPaused(true); // frames run only as the clock moves, so the fade can be timed
		// Only created here; start and resume wait until both compositions are loaded.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, launch).create();
		Activity activity = controller.get();

		LottieAnimationView logo = activity.findViewById(R.id.logoAnimation);
		LottieAnimationView background = activity.findViewById(R.id.backgroundAnimation);
		View content = activity.findViewById(R.id.contentLayout);
		assertNotNull(activity.findViewById(R.id.animationPager));
		// loaded before the window shows: a pending layout would hold Lottie's results behind the paused frames
		TestUtil.await(() -> logo.getComposition() != null && background.getComposition() != null);
		// Full lifecycle to a resumed, visible screen, so a real layout pass takes place.
		controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		frames(1); // the first layout
		// Speed and frame limits are expected to be set by the first layout.
		assertEquals(1.25f, logo.getSpeed(), 0f);
		assertEquals(0f, content.getAlpha(), 0f); // initialLayout ran
		assertEquals(59.99f, logo.getMaxFrame(), 0.01f);
		// The background stops at a fifth of its length.
		assertEquals(0.2f, background.getMaxFrame() / background.getComposition().getEndFrame(), 0.001f);
		// 16 frames of 16 ms is 256 ms, which is expected to fall within the fade.
		frames(16);
		assertTrue(content.getAlpha() > 0f && content.getAlpha() < 1f); // fading in
		// 17 more frames reach 528 ms, by which time the fade must have finished.
		frames(17);
		assertEquals(1f, content.getAlpha(), 0f);

		// a later layout pass must not hide the content again: the listener removed itself
		content.requestLayout();
		frames(1);
		assertEquals(1f, content.getAlpha(), 0f);
	}

	private static void frames(int count) {
		// Each step moves the paused clock 16 ms, about one frame at 60 Hz, and runs what is due.
		for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}
}
