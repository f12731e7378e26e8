/*
 * Checks under Robolectric that the agent world screen's top bar moves down by a status-bar inset
 * rather than shrinking. The test composes the screen in a bare activity, finds the Compose root
 * view, applies a 40px top inset to it, walks the unmerged semantics tree and measures the back
 * button's centre. The main looper is idled after composing and again after the inset, so layout
 * has run before each read.
 */
package com.elroren.feature.agent

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgentWorldScreenTest {

    @Test
    fun theTopBarKeepsItsFullHeightBelowTheStatusBar() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AgentWorldScreen(onBackHome = {}) }
        shadowOf(Looper.getMainLooper()).idle()
        val root = findRoot(activity.window.decorView)!!
        val statusBar = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 40, 0, 0)).build()
        ViewCompat.dispatchApplyWindowInsets(root.view, statusBar)
        // Without this idle the inset would not yet be laid out, and the old bounds would be read.
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        collect(root.semanticsOwner.unmergedRootSemanticsNode)
        // single throws unless exactly one node is labelled Back.
        val back = nodes.single { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Back") }
        // At Robolectric's default density of 1 the 56dp bar sits below the 40px status bar, centred on 40 + 28.
        assertEquals(68f, back.boundsInRoot.center.y)
    }

    /**
     * Searches depth-first and returns the first ViewRootForTest found.
     */
    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }
}
