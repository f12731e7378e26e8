/*
 * Shows AgentToolsPanelContent in a Robolectric activity, clicks the switch of the Conversation
 * Manage row and checks that the saved config has its tool turned off. The semantics trees of
 * every Compose root under the window are flattened in depth-first order. The row title is found
 * by its text, and the next clickable node is clicked. The plugin's configApi records each config
 * it is asked to save.
 */
package com.elroren.inputarea

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgentToolsPanelContentTest {

    @Test
    fun turningConversationManageOffSavesItsToolsAsOff() {
        val config = AgentToolsConfig(
            tools = listOf(AgentToolOption(id = "storage", name = "Storage")),
            values = mapOf("storage" to true),
        )
        val saved = mutableListOf<AgentToolsConfig>()
        // Records and returns each config passed in; a null config would throw at it!!.
        val plugin = ChatAgentToolsPlugin(configApi = { it!!.also { saved += it } })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AgentToolsPanelContent(config, plugin, CoroutineScope(Dispatchers.Unconfined)) }
        // Draining the main looper lets the first composition finish before the semantics trees
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = mutableListOf<SemanticsNode>()
        // Parents come before their children, so nodes after the title in the list follow it in
        // the tree.
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        roots(activity.window.decorView).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
        // The row's switch is the first switch after its title.
        val title = nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Conversation Manage") }
        nodes.drop(title).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

        // Starting from storage on, one click saves exactly one config with storage off.
        assertEquals(listOf(mapOf("storage" to false)), saved.map { it.values })
    }

    /**
     * Walks the view hierarchy under the decor view and keeps each Compose root, whose semantics
     * owner holds the tree.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
