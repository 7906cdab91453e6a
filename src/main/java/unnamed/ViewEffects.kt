/*
 * Starts endless property animations on a view for popups. Each call starts new animators and
 * keeps no reference to them, so calling twice on one view runs two sets together.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 弹窗里的循环动画：呼吸（缩放）、光芒（旋转）、闪烁（透明度）
 */
object ViewEffects {
    /**
     * scaleX and scaleY run as two separate animators, each growing to 1.1 and back over 1 s.
     */
    fun startPulse(view: View) {
        listOf("scaleX", "scaleY").forEach { property ->
            ObjectAnimator.ofFloat(view, property, 1f, 1.1f, 1f).apply {
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }

    fun startLightAnim(view: View) {
        ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 5000
            // The linear interpolator keeps the spin at a constant speed, one turn per 5 s.
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun startFlash(view: View) {
        // Fades to half opacity and back every 0.8 s.
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
