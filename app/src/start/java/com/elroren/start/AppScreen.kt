package com.elroren.start

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.elroren.ui.components.toast.CozeToastManager
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowView
import org.robolectric.util.ReflectionHelpers

/**
 * The host's part of the start: the activity a user opens, from its intent, run to resumed; the main thread and the
 * app's background work given time to settle; what the screen shows, read back as text (the Compose semantics tree,
 * else the view tree) or drawn to a PNG. The screen is every window the activity shows: its own, then each dialog and
 * popup above it.
 */
class AppScreen(val activity: Activity) {
    /** The toasts shown while this screen settled, in order, each printed as it shows: `toast: TEXT`. */
    val toasts = mutableListOf<String>()

    companion object {
        /** The app's CozeToastManager messages as it sends them (its flow keeps none for a later reader). */
        private val appToasts = ConcurrentLinkedQueue<String>().also { queue ->
            CoroutineScope(Dispatchers.Unconfined).launch { CozeToastManager.toastFlow.collect { queue += it.message } }
        }

        /** Android's toasts already printed. */
        private val seenToasts = Collections.newSetFromMap(WeakHashMap<Toast, Boolean>())

        /**
         * The launch intent of [activityClass] (com.elroren.MainActivity by default), with a route or a link, or a
         * text [shared] to it as another app's share sheet does.
         */
        fun intent(
            activityClass: String = "com.elroren.MainActivity",
            route: String? = null,
            link: String? = null,
            shared: String? = null,
        ): Intent =
            Intent(Intent.ACTION_MAIN).apply {
                setClassName("com.elroren", activityClass)
                if (!link.isNullOrBlank()) {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(link)
                }
                if (!route.isNullOrBlank()) putExtra("coze.startDestination", route)
                if (shared != null) setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared)
            }

        /**
         * Opens the activity the intent names, as the launcher does, and lets it settle. Frames come once a frame time
         * has passed on the clock, as on a device: Robolectric's default answers each frame request at once, which
         * never lets the clock move past an endless animation (the loading skeletons' shimmer).
         */
        fun open(intent: Intent, settleMillis: Long = 2_000): AppScreen {
            ShadowChoreographer.setPostFrameCallbackDelay(FRAME_MILLIS.toInt())
            // A binding of one of the app's own services (the media session service its audio players connect to)
            // creates the service and gets the binder from its onBind, as on a device; by default Robolectric hands none.
            System.setProperty("robolectric.bindRealServices", "true")
            goOnline()
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            return AppScreen(Robolectric.buildActivity(activityClass, intent).setup().get()).also { it.settle(settleMillis) }
        }

        /** A device has a network: Robolectric's active one lacks the capabilities of an online, validated network. */
        private fun goOnline() {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            val network = connectivity.activeNetwork ?: return
            val capabilities = connectivity.getNetworkCapabilities(network) ?: return
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        }
    }

    /**
     * Runs the main thread for [millis] of clock and wall time, so that work on other threads can post back. Each frame
     * lays out the Compose roots as a device's draw pass does: Compose measures and lays out new content (a Scaffold's
     * or a lazy list's) when its view draws, and Robolectric's window, having no valid surface, never draws.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun settle(millis: Long = 1_000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.nanoTime() + millis * 1_000_000
        do {
            looper.idleFor(Duration.ofMillis(FRAME_MILLIS))
            windows().forEach { window ->
                composeRoots(window).forEach { it.measureAndLayoutForTest() }
                // The draw pass records what changed, as a device's renderer does each frame (the page transition
                // waits for the leaving page's first recorded frame before it slides the new page in); Robolectric's
                // legacy graphics cannot draw.
                if (ShadowView.useRealGraphics() && window.canHaveDisplayList()) window.updateDisplayListIfDirty()
            }
            printToasts()
            Thread.sleep(FRAME_MILLIS)
        } while (System.nanoTime() < end)
    }

    /** Settles until [done], for at most [maxMillis] (longer on a busy machine); whether it came true. */
    fun settleUntil(maxMillis: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + maxMillis
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            settle(250)
        }
        return true
    }

    /**
     * Settles until the screen shows something and has stopped changing for [quietMillis], for at most [maxMillis]
     * (a loading page shows nothing at first, then its answer).
     */
    fun settleQuiet(quietMillis: Long = 1_000, maxMillis: Long = 20_000): Boolean {
        var last = ""
        var since = System.currentTimeMillis()
        return settleUntil(maxMillis) {
            val now = dump()
            if (now != last) since = System.currentTimeMillis().also { last = now }
            now.lines().any { it.isNotBlank() && !it.startsWith("window ") } && System.currentTimeMillis() - since >= quietMillis
        }
    }

    /**
     * Taps a label, long-presses it for an entry `longpress:LABEL`, or types into an input for an entry `LABEL=TEXT`,
     * once it shows (for at most [maxMillis]); what it did, as the start prints it.
     */
    fun enter(entry: String, maxMillis: Long = 20_000): String {
        val label = entry.substringBefore('=')
        val text = entry.substringAfter('=', "").takeIf { '=' in entry }
        val held = entry.removePrefix("longpress:").takeIf { it != entry }
        return when {
            held != null -> if (settleUntil(maxMillis) { longPress(held) }) "long-pressed \"$held\"" else "no \"$held\" to long-press"
            text == null -> if (settleUntil(maxMillis) { tap(label) }) "tapped \"$label\"" else "no \"$label\" to tap"
            settleUntil(maxMillis) { type(label, text) } -> "typed \"$text\" into \"$label\""
            else -> "no \"$label\" to type into"
        }
    }

    /** Prints each toast shown since the last frame: the app's CozeToastManager messages, then Android's toasts. */
    private fun printToasts() {
        val shown = generateSequence { appToasts.poll() } +
            shadowOf(RuntimeEnvironment.getApplication()).shownToasts.filter(seenToasts::add)
                .map { ReflectionHelpers.getField<CharSequence?>(shadowOf(it), "text")?.toString().orEmpty() }
        shown.forEach {
            toasts += it
            println("toast: $it")
        }
    }

    /** Every text and description on screen, window by window in tree order, and the page address of each WebView. */
    fun texts(): List<String> = windows().flatMap { window ->
        semanticsNodes(window).flatMap { it.labels() } + views(window).mapNotNull {
            (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) ?: (it as? WebView)?.url
        }
    }

    /**
     * Clicks the first enabled clickable node whose text or description is [label], else the first clickable plain view
     * whose text or description, or a child's, is [label] where that view is enabled, in the topmost window that has one
     * (surrounding spaces left out on both sides); false when none is on screen.
     */
    fun tap(label: String): Boolean = windows().asReversed().any { window ->
        fun String?.names() = this?.trim() == label.trim()
        val node = semanticsNodes(window).firstOrNull {
            SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config && it.labels().any { text -> text.names() }
        }
        val view = views(window).filter { (it as? TextView)?.text?.toString().names() || it.contentDescription?.toString().names() }
            .firstNotNullOfOrNull { labelled -> generateSequence(labelled) { it.parent as? View }.firstOrNull(View::isClickable)?.takeIf(View::isEnabled) }
        when {
            node != null -> node.config[SemanticsActions.OnClick].action?.invoke().let { true }
            view != null -> view.performClick().let { true }
            else -> false
        }
    }

    /**
     * Long-presses the first node whose text or description is [label] as a user's long press does (its long-click
     * action, else a touch held at its centre past the long-press timeout), else the first long-clickable plain view
     * holding that text or description (performLongClick), in the topmost window that has one; false when none is on screen.
     */
    fun longPress(label: String): Boolean = windows().asReversed().any { window ->
        fun String?.names() = this?.trim() == label.trim()
        val node = semanticsNodes(window).firstOrNull { it.labels().any { text -> text.names() } }
        val view = views(window).filter { (it as? TextView)?.text?.toString().names() || it.contentDescription?.toString().names() }
            .firstNotNullOfOrNull { labelled -> generateSequence(labelled) { it.parent as? View }.firstOrNull(View::isLongClickable) }
        when {
            node != null -> node.config.getOrNull(SemanticsActions.OnLongClick)?.action
                .let { if (it != null) it() else hold(window, node.boundsInWindow.center) }.let { true }
            view != null -> view.performLongClick().let { true }
            else -> false
        }
    }

    /** A touch put down on [window] at [at] (window coordinates), held past the long-press timeout, then lifted. */
    private fun hold(window: View, at: Offset) {
        val down = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        settle(ViewConfiguration.getLongPressTimeout() + 500L)
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
    }

    /**
     * Types [text] into the first input whose text (as typed), description or hint (the placeholder drawn inside it) is [label],
     * else into the input beside the text [label] (the first in the smallest group of nodes holding both), in the
     * topmost window that has one, focusing it first as a user's tap does; false when none is on screen or it takes no
     * text.
     */
    fun type(label: String, text: String): Boolean {
        fun SemanticsNode.input() = SemanticsActions.SetText in config && SemanticsProperties.EditableText in config
        val node = windows().asReversed().firstNotNullOfOrNull { window ->
            val nodes = semanticsNodes(window)
            nodes.firstOrNull { node -> node.input() && (node.config[SemanticsProperties.EditableText].text == label || node.subtree().any { label in it.labels() }) }
                ?: nodes.firstOrNull { label in it.labels() }?.let { named ->
                    generateSequence(named.parent) { it.parent }.firstNotNullOfOrNull { group -> group.subtree().firstOrNull { it.input() } }
                }
        } ?: return false
        node.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        return node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) == true
    }

    /** The top edge in the window of the first node whose text or description is [label]; null when none is on screen. */
    fun top(label: String): Float? = windows().flatMap(::semanticsNodes).firstOrNull { label in it.labels() }?.boundsInWindow?.top

    /**
     * The screen as an indented tree, window by window under a line naming each: Compose nodes with their text, role and
     * actions, then plain Android views.
     */
    fun dump(): String = buildString {
        fun node(node: SemanticsNode, depth: Int) {
            val parts = node.labels().map { "\"$it\"" } +
                listOfNotNull(
                    node.config.getOrNull(SemanticsProperties.Role)?.toString(),
                    node.config.getOrNull(SemanticsProperties.TestTag)?.let { "tag=$it" },
                    node.config.getOrNull(SemanticsProperties.EditableText)?.let { "input=\"$it\"" },
                    "[click]".takeIf { SemanticsActions.OnClick in node.config },
                    "[disabled]".takeIf { SemanticsProperties.Disabled in node.config },
                )
            if (parts.isNotEmpty()) append("  ".repeat(depth)).append(parts.joinToString(" ")).append('\n')
            node.children.forEach { node(it, if (parts.isEmpty()) depth else depth + 1) }
        }
        windows().forEach { window ->
            append("window ").append(window.name()).append(":\n")
            composeRoots(window).forEach { node(it.semanticsOwner.rootSemanticsNode, 0) }
            views(window).filter { (it !is ViewGroup || it is WebView) && it !is ViewRootForTest }.forEach { view ->
                append(view.javaClass.simpleName)
                if (view.id != View.NO_ID) append(" #").append(runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString()))
                (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { append(" \"").append(it).append('"') }
                (view as? WebView)?.url?.let { append(" url=").append(it) }
                append('\n')
            }
        }
    }

    /**
     * Copies the windows into a PNG as the device's PixelCopy does (Robolectric's native graphics; Compose's layers need
     * its hardware renderer, robolectric.pixelCopyRenderMode=hardware): the activity's, then each dialog and popup drawn
     * over it where it stands on screen, behind a dim where it asks for one; false where the window has no size.
     */
    fun savePng(file: File): Boolean {
        val bitmap = copy(activity.window.decorView) ?: return false
        val canvas = Canvas(bitmap)
        windows().drop(1).forEach { window ->
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val location = IntArray(2).also(window::getLocationOnScreen)
            copy(window)?.let { canvas.drawBitmap(it, location[0].toFloat(), location[1].toFloat(), null) }
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return true
    }

    /** The window's content as PixelCopy copies it from the window's surface; null where it has no size or no copy. */
    private fun copy(window: View): Bitmap? {
        if (window.width <= 0 || window.height <= 0) return null
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        var result = PixelCopy.ERROR_UNKNOWN
        PixelCopy.request(window.viewRootImpl.mSurface, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        return bitmap.takeIf { result == PixelCopy.SUCCESS }
    }

    /**
     * The root views of the windows showing for the activity, bottom to top: its own first, then each dialog and popup
     * in the order they were added, as the window manager stacks them.
     */
    internal fun windows(): List<View> = listOf(activity.window.decorView) +
        WindowManagerGlobal.getInstance().windowViews.filter {
            it !== activity.window.decorView && it.visibility == View.VISIBLE && it.context.activity() === activity
        }

    private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

    /**
     * A window's title, where it has one of its own (a dialog or popup without one carries the activity's), else the
     * class of what it shows.
     */
    private fun View.name(): String {
        val title = (layoutParams as? WindowManager.LayoutParams)?.title?.toString().orEmpty()
        val own = this === activity.window.decorView || title != activity.window.attributes.title?.toString()
        return title.takeIf { own && it.isNotBlank() } ?: (findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: this).javaClass.name
    }

    private fun SemanticsNode.labels(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun SemanticsNode.subtree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.subtree() }

    internal fun semanticsNodes(window: View): List<SemanticsNode> =
        composeRoots(window).flatMap { it.semanticsOwner.rootSemanticsNode.subtree() }

    private fun composeRoots(view: View): List<ViewRootForTest> = views(view).filterIsInstance<ViewRootForTest>()

    private fun views(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }
}

private const val FRAME_MILLIS = 16L
