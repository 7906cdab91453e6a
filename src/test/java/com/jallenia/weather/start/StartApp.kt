package com.jallenia.weather.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The program's start in its host (run by ./start.sh, not part of the test suite): boots the app
 * from its manifest in Robolectric, follows every activity it starts, and acts as a user from an
 * optional steps file (-Dsteps=FILE). Each step prints one line and writes target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shotNo = 0
    private var toasts = 0
    private val out = File("target/screens")

    @Test
    fun start() {
        server.StubServer.start()
        // The host has no media decoder: every clip the app plays reports 3 s.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0) }
        out.mkdirs()
        out.listFiles()?.forEach { it.delete() }
        val app = RuntimeEnvironment.getApplication()
        deviceOnline()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("step 0 start: ${app.javaClass.name} started; the manifest has no launcher activity yet")
            return
        }
        open(launch)
        settle(3.0)
        report("start")
        val steps = System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() } ?: emptyList()
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val cmd = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            when (cmd) {
                "click" -> viewById(arg)?.performClick() ?: println("  no view $arg")
                // A tap on the text lands on the view around it that takes taps (a list row, a button).
                "click-text" -> viewByText(arg)?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v }
                    ?.performClick() ?: println("  no text $arg")
                "type" -> (viewById(arg.substringBefore(' ')) as? EditText)?.setText(arg.substringAfter(' '))
                "back" -> topDialog()?.onBackPressed() ?: top()?.onBackPressed()
                "wait" -> settle(arg.toDouble())
                "shot" -> {}
                "broadcast" -> app.sendBroadcast(Intent(arg))
                "location" -> {
                    // The user allows location when the app asks.
                    System.setProperty("location", arg)
                    shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                // The user allows location when the app asks (the device here has no permission prompt).
                "allow-location" -> shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                else -> println("  unknown step: $line")
            }
            settle(1.0)
            report(if (cmd == "shot") arg else line)
        }
    }

    /** Starts a screen as the device would: the one below pauses, and stops unless the new one is see-through. */
    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val app = RuntimeEnvironment.getApplication()
        val running = stack.firstOrNull { it.get().javaClass == cls }
        if (running != null && app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // singleTask: the screens above close and the running one comes forward with the intent.
            val above = stack.subList(stack.indexOf(running) + 1, stack.size).toList()
            stack.removeAll(above)
            above.forEach { it.down(false, stop = false) }
            running.newIntent(intent).up()
            above.reversed().forEach { it.down(true) }
            return
        }
        val below = stack.lastOrNull()?.also { it.down(false, stop = false) }
        val opened = Robolectric.buildActivity(cls, intent).setup()
        stack.add(opened)
        val seeThrough = opened.get().obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).run { getBoolean(0, false).also { recycle() } }
        if (!seeThrough) below?.down(false)
    }

    /** Brings a covered screen back: restarted if it was stopped, then resumed. */
    private fun ActivityController<out Activity>.up() {
        when (state()) {
            Lifecycle.State.CREATED -> restart().resume()
            Lifecycle.State.STARTED -> resume()
            else -> {}
        }
    }

    /** Pauses and stops a screen as far as it has not been already, then destroys it if asked. */
    private fun ActivityController<out Activity>.down(destroy: Boolean, stop: Boolean = true) {
        val state = state()
        if (state.isAtLeast(Lifecycle.State.RESUMED)) pause()
        if (stop && state.isAtLeast(Lifecycle.State.STARTED)) {
            stop()
            // A device also stops the screen's window (no layout until it restarts); the host keeps it running.
            WindowManagerGlobal.getInstance().setStoppedState(get().activityToken, true)
        }
        if (destroy) destroy()
    }

    /** A screen's state, for a plain Activity (the WeChat callback screens) as for a FragmentActivity. */
    private fun ActivityController<out Activity>.state(): Lifecycle.State =
        when (ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(get())) {
            Stage.RESUMED -> Lifecycle.State.RESUMED
            Stage.STARTED, Stage.RESTARTED, Stage.PAUSED -> Lifecycle.State.STARTED
            Stage.DESTROYED -> Lifecycle.State.DESTROYED
            else -> Lifecycle.State.CREATED
        }

    private fun top(): Activity? = stack.lastOrNull()?.get()

    private fun topDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Runs the main looper and the clock, following started activities and finished ones. */
    private fun settle(seconds: Double) {
        var left = (seconds * 10).toInt().coerceAtLeast(1)
        while (left-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            val current = top() ?: return
            shadowOf(current).nextStartedActivity?.let { if (it.component != null) open(it) }
            val wasTop = top()
            // As on a device: a finishing screen pauses, the one below comes back, then the finished one stops.
            val finished = stack.filter { it.get().isFinishing }
            finished.forEach { stack.remove(it); it.down(false, stop = false) }
            if (top() != wasTop) stack.lastOrNull()?.up()
            finished.forEach { it.down(true) }
        }
    }

    private fun roots(): List<View> = listOfNotNull(top()?.window?.decorView, topDialog()?.window?.decorView)

    private fun viewById(name: String): View? {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return roots().reversed().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
    }

    private fun viewByText(text: String): View? {
        fun find(v: View): View? {
            if (v is TextView && v.isShown && v.text.toString().contains(text)) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return roots().reversed().firstNotNullOfOrNull { find(it) }
    }

    private fun report(step: String) {
        val activity = top()
        val dialog = topDialog()
        val shown = ShadowToast.shownToastCount()
        val newToasts = (toasts until shown).mapNotNull { ShadowToast.getTextOfLatestToast() }.distinct()
        toasts = shown
        val name = "%02d-%s.png".format(shotNo++, step.replace(Regex("[^A-Za-z0-9\\u4e00-\\u9fa5]+"), "_").take(40))
        activity?.window?.decorView?.let { decor ->
            val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            decor.draw(canvas)
            dialog?.window?.decorView?.let { d ->
                canvas.save()
                canvas.translate(((decor.width - d.width) / 2f).coerceAtLeast(0f), ((decor.height - d.height) / 2f).coerceAtLeast(0f))
                d.draw(canvas)
                canvas.restore()
            }
            File(out, name).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("step $step: activity=${activity?.javaClass?.simpleName} dialog=${dialog?.javaClass?.simpleName ?: "-"}" +
            (if (newToasts.isNotEmpty()) " toast=${newToasts.joinToString("|")}" else "") + " -> $name")
    }
}
