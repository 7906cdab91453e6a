package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.jallenia.lucky.R

/**
 * 转盘上的循环动画：按钮闪烁、光芒旋转；动画记在控件的 tag 上，stopBlink 停掉
 */
object AnimationHelper {
    fun startBlink(view: View) {
        stopBlink(view)
        view.setTag(R.id.tag_animation, ObjectAnimator.ofFloat(view, "alpha", 1f, 0.6f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        })
    }

    fun stopBlink(view: View) {
        (view.getTag(R.id.tag_animation) as? Animator)?.cancel()
        view.setTag(R.id.tag_animation, null)
        view.alpha = 1f
    }

    fun startRotate(view: View) {
        ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
