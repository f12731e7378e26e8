/*
 * Starts an activity whose only content is one Compose Text under Robolectric, walks the Compose
 * semantics tree to collect every text it shows, and checks that exactly the expected string
 * appears. It also checks that a string resource from the appcompat library resolves. findRoot
 * searches the window's view hierarchy for the Compose root that gives access to the semantics
 * tree.
 */
package com.elroren.androidlibs

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeActivityTest {

    class HelloActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContent { Text("Hello from Compose") }
        }
    }

    @Test
    fun composeTextIsReadBackAndLibraryResourcesResolve() {
        val activity = Robolectric.buildActivity(HelloActivity::class.java).setup().get()
        // Runs any tasks still queued on the main thread before the semantics tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The !! fails the test with a NullPointerException if no view in the hierarchy implements
        // ViewRootForTest.
        val root = findRoot(activity.window.decorView)!!
        val texts = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::collect)
        }
        // The unmerged tree keeps each node's own Text property, so texts are collected node by
        // node.
        collect(root.semanticsOwner.unmergedRootSemanticsNode)
        assertEquals(listOf("Hello from Compose"), texts)

        // appcompat's R, made by aapt from the AAR's res/, resolves in the resource APK.
        assertEquals("Navigate up", activity.getString(androidx.appcompat.R.string.abc_action_bar_up_description))
    }

    /**
     * Depth-first search that returns the first match in child order; any other view that is not a
     * ViewGroup ends its branch with null.
     */
    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }
}
