/*
 * Robolectric test that renders the agent management dialog in a real activity, then checks it
 * through the Compose semantics tree instead of a compose test rule. After the main looper is
 * idled, every Compose root under the decor view is walked depth first. The node texts are then
 * flattened into one ordered list and compared with the expected layout, installed agents before
 * the rest. Finally it clicks the add button by its label and checks that onInstall receives the
 * binding that was not yet installed.
 */
package com.elroren.feature.skill

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillSummary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SkillAgentManagementDialogTest {

    @Test
    fun dialogListsTheSkillsAgentsThenTheOthersAndAddsOne() {
        // One empty 1x1 vector fills all nine icon slots, since the test checks only texts and
        // clicks.
        val icon = ImageVector.Builder(defaultWidth = 1.dp, defaultHeight = 1.dp, viewportWidth = 1f, viewportHeight = 1f).build()
        val installed = SkillAgentBinding("1", "Writer")
        val other = SkillAgentBinding("2", "Coder")
        val added = mutableListOf<SkillAgentBinding>()
        // setup() drives the activity through create, start and resume, so setContent has a live
        // window.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SkillAgentManagementDialog(
                icons = SkillIcons(icon, icon, icon, icon, icon, icon, icon, icon, icon),
                renderSkillImage = { _, _, fallback -> fallback() },
                skill = SkillSummary(id = "s", name = "Translate", installedAgents = listOf(installed)),
                notInstalledAgents = listOf(other),
                bindingLoadingKey = null,
                hasMoreAgents = false,
                loadingMoreAgents = false,
                onLoadMoreAgents = {},
                onUse = {},
                onRemove = {},
                onInstall = { added += it },
                onDismiss = {},
            )
        }
        // Composition is posted to the main looper; reading the tree before idling would find no
        // content.
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = mutableListOf<SemanticsNode>()
        // Pre-order traversal, parent before children, is what gives the flattened texts the
        // on-screen order the assertion expects.
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        // The unmerged tree keeps each label on its own text node, apart from the clickable node
        // that owns the action.
        roots(activity.window.decorView).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
        // Nodes without a Text property yield an empty list and add nothing to the flattened
        // result.
        fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        assertEquals(
            listOf("管理 Agent", "Translate", "可直接使用", "Writer", "去使用", "移除", "点击去添加", "Coder", "添加"),
            nodes.flatMap { it.texts() },
        )
        // The add button's click handler sits on the button above its text.
        val addText = nodes.single { it.texts() == listOf("添加") }
        // The sequence starts at the text node itself; first() throws and fails the test if no
        // ancestor has a click action.
        generateSequence(addText) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The click must report the row's binding, here the second agent, exactly once.
        assertEquals(listOf(other), added)
    }

    /**
     * Collects every view that is a Compose root, in child index order; other leaf views
     * contribute nothing.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
