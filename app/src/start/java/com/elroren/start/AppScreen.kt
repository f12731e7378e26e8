package com.elroren.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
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
 * else the view tree) or drawn to a PNG.
 */
class AppScreen(val activity: Activity) {
    companion object {
        /** The launch intent of [activityClass] (com.elroren.MainActivity by default), with a route or a link. */
        fun intent(activityClass: String = "com.elroren.MainActivity", route: String? = null, link: String? = null): Intent =
            Intent(Intent.ACTION_MAIN).apply {
                setClassName("com.elroren", activityClass)
                if (!link.isNullOrBlank()) {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(link)
                }
                if (!route.isNullOrBlank()) putExtra("coze.startDestination", route)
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
            composeRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
            Thread.sleep(FRAME_MILLIS)
        } while (System.nanoTime() < end)
    }

    /** Every text and description on screen, in tree order, and the page address of each WebView. */
    fun texts(): List<String> = semanticsNodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    } + views(activity.window.decorView).mapNotNull {
        (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) ?: (it as? WebView)?.url
    }

    /** Clicks the first clickable node whose text or description is [label]; false when none is on screen. */
    fun tap(label: String): Boolean {
        val node = semanticsNodes().firstOrNull { node ->
            SemanticsActions.OnClick in node.config && label in node.labels()
        } ?: return false
        node.config[SemanticsActions.OnClick].action?.invoke()
        return true
    }

    /**
     * Types [text] into the first input whose text, description or hint (the placeholder drawn inside it) is [label],
     * focusing it first as a user's tap does; false when none is on screen or it takes no text.
     */
    fun type(label: String, text: String): Boolean {
        val node = semanticsNodes().firstOrNull { node ->
            SemanticsActions.SetText in node.config && SemanticsProperties.EditableText in node.config &&
                node.subtree().any { label in it.labels() }
        } ?: return false
        node.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        return node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) == true
    }

    /** The top edge in the window of the first node whose text or description is [label]; null when none is on screen. */
    fun top(label: String): Float? = semanticsNodes().firstOrNull { label in it.labels() }?.boundsInWindow?.top

    /** The screen as an indented tree: Compose nodes with their text, role and actions, then plain Android views. */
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
        composeRoots(activity.window.decorView).forEach { node(it.semanticsOwner.rootSemanticsNode, 0) }
        views(activity.window.decorView).filter { (it !is ViewGroup || it is WebView) && it !is ViewRootForTest }.forEach { view ->
            append(view.javaClass.simpleName)
            if (view.id != View.NO_ID) append(" #").append(runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString()))
            (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { append(" \"").append(it).append('"') }
            (view as? WebView)?.url?.let { append(" url=").append(it) }
            append('\n')
        }
    }

    /**
     * Copies the window into a PNG as the device's PixelCopy does (Robolectric's native graphics; Compose's layers need
     * its hardware renderer, robolectric.pixelCopyRenderMode=hardware); false where the window has no size.
     */
    fun savePng(file: File): Boolean {
        val root = activity.window.decorView
        if (root.width <= 0 || root.height <= 0) return false
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        var result = PixelCopy.ERROR_UNKNOWN
        PixelCopy.request(activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        if (result != PixelCopy.SUCCESS) return false
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return true
    }

    private fun SemanticsNode.labels(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun SemanticsNode.subtree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.subtree() }

    private fun semanticsNodes(): List<SemanticsNode> =
        composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.rootSemanticsNode.subtree() }

    private fun composeRoots(view: View): List<ViewRootForTest> = views(view).filterIsInstance<ViewRootForTest>()

    private fun views(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }
}

private const val FRAME_MILLIS = 16L
