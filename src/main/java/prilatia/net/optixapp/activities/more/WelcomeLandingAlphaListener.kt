package prilatia.net.optixapp.activities.more

import android.animation.ValueAnimator

/**
 * Applies the animated "alpha" value to the welcome screen's content.
 */
class WelcomeLandingAlphaListener(val layoutListener: WelcomeLandingLayoutListener) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator needs a float property named "alpha"; otherwise the cast throws.
        layoutListener.contentLayout.alpha = animation.getAnimatedValue("alpha") as Float
    }
}
