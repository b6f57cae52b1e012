/*
 * Starts the welcome screen's opening animations once the content layout has first been laid out.
 * It unregisters itself first, so it runs only once, and then lets the activity do its initial
 * layout. After that it plays both animations on from their current positions and fades in alpha
 * from 0 to 1 over 500 ms.
 */
package prilatia.net.optixapp.activities.more

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import prilatia.net.optixapp.widgets.WelcomeScreenAnimationPager

class WelcomeLandingLayoutListener(
        val activity: WelcomeLandingActivity,
        val contentLayout: FrameLayout,
        val animationView: LottieAnimationView,
        val scrollView: WelcomeScreenAnimationPager,
        val animationBgView: LottieAnimationView
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.initialLayout()

        animationView.speed = 1.25f
        animationView.setMinFrame(animationView.frame)
        // getAnimationStates() must hold at least two entries. If its second value is 90, playback
        // stops at frame 89, just before the second state.
        animationView.setMaxFrame(scrollView.getAnimationStates()[1].toInt() - 1)
        animationView.playAnimation()

        animationBgView.speed = 1.2f
        animationBgView.setMinProgress(animationBgView.progress)
        animationBgView.setMaxProgress(0.2f)
        animationBgView.playAnimation()

        val alphaValues = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("alpha", 0f, 1f))
        alphaValues.duration = 500L
        // Each animation frame passes the alpha value to WelcomeLandingAlphaListener, which
        // receives this listener.
        alphaValues.addUpdateListener(WelcomeLandingAlphaListener(this))
        alphaValues.start()
    }
}
