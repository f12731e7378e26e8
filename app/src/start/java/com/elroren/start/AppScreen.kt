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
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The host's part of the start: the activity a user opens, from its intent, run to resumed; the main thread and the
 * app's background work given time to settle; what the screen shows, read back as text (the Compose semantics tree,
 * else the view tree) or drawn to a PNG. The screen is every window the activity shows: its own, then each dialog and
 * popup above it.
 */
class AppScreen(val activity: Activity) {
    companion object {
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
            windows().flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }
            Thread.sleep(FRAME_MILLIS)
        } while (System.nanoTime() < end)
    }

    /** Every text and description on screen, window by window in tree order, and the page address of each WebView. */
    fun texts(): List<String> = windows().flatMap { window ->
        semanticsNodes(window).flatMap { it.labels() } + views(window).mapNotNull {
            (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) ?: (it as? WebView)?.url
        }
    }

    /**
     * Clicks the first clickable node whose text or description is [label], else the first clickable plain view whose
     * text or description, or a child's, is [label], in the topmost window that has one; false when none is on screen.
     */
    fun tap(label: String): Boolean = windows().asReversed().any { window ->
        val node = semanticsNodes(window).firstOrNull { SemanticsActions.OnClick in it.config && label in it.labels() }
        val view = views(window).filter { label == (it as? TextView)?.text?.toString() || label == it.contentDescription?.toString() }
            .firstNotNullOfOrNull { labelled -> generateSequence(labelled) { it.parent as? View }.firstOrNull(View::isClickable) }
        when {
            node != null -> node.config[SemanticsActions.OnClick].action?.invoke().let { true }
            view != null -> view.performClick().let { true }
            else -> false
        }
    }

    /**
     * Types [text] into the first input whose text (as typed), description or hint (the placeholder drawn inside it) is [label], in
     * the topmost window that has one, focusing it first as a user's tap does; false when none is on screen or it takes
     * no text.
     */
    fun type(label: String, text: String): Boolean {
        val node = windows().asReversed().firstNotNullOfOrNull { window ->
            semanticsNodes(window).firstOrNull { node ->
                SemanticsActions.SetText in node.config && SemanticsProperties.EditableText in node.config &&
                    (node.config[SemanticsProperties.EditableText].text == label || node.subtree().any { label in it.labels() })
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
