/*
 * Renders HomeCampaignPopupSurface in a Robolectric activity and drives it by hand rather than
 * through a compose test rule. Every view root created while the callback is set is kept, so
 * tagged lookups search each attached root. Clicks run the OnClick semantics action directly.
 * until steps the main looper between reads so the pager's animation can progress.
 */
package com.elroren.feature.home

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignFeatureUpdateItem
import com.elroren.domain.commerce.CampaignMaterial
import com.elroren.domain.commerce.CampaignPlacement
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's feature-update carousel: its indicators page between the cards, and a card's button acts. */
@RunWith(RobolectricTestRunner::class)
class HomeCampaignPopupSurfaceTest {
    /**
     * Filled by the onViewCreatedCallback set in the test; each test instance starts with an empty
     * list.
     */
    private val roots = mutableListOf<ViewRootForTest>()

    @After
    fun forgetRoots() {
        // The callback is static, so clearing it keeps later tests from adding to a list they
        // don't own.
        ViewRootForTest.onViewCreatedCallback = null
    }

    @Test
    fun anIndicatorPagesToItsCardWhoseButtonActs() {
        val actions = mutableListOf<CampaignAction>()
        val items = listOf(
            CampaignFeatureUpdateItem("智能体升级", button = CampaignButton("去看看", action = CampaignAction.OpenLink("https://a.example"))),
            CampaignFeatureUpdateItem("定时任务上线", button = CampaignButton("立即体验", action = CampaignAction.OpenWebView("https://b.example"))),
        )
        // Must be set before setContent so the activity's root and any later roots are recorded.
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            HomeCampaignPopupSurface(
                placement = CampaignPlacement("p1", "a1", parsedMaterial = CampaignMaterial.FeatureUpdate(items)),
                onAction = { actions += it },
                onClose = {},
            )
        }
        // Read again on each call, while firstCardLeft is captured once as the left edge of the
        // resting first card.
        val secondCardLeft = { tagged(HomeCampaignTestTags.FeatureCard(1))?.boundsInRoot?.left }
        val firstCardLeft = until { tagged(HomeCampaignTestTags.FeatureCard(0))?.boundsInRoot?.left }

        click(tagged(HomeCampaignTestTags.Indicator(1))!!)
        // Exact equality means this waits until card 1 has fully settled where card 0 sat, not
        // just started moving.
        until { secondCardLeft()?.takeIf { it == firstCardLeft } }
        click(tagged(HomeCampaignTestTags.FeatureButton(1))!!)
        // Exactly one action, the second card's, shows the first button never fired.
        assertEquals(listOf<CampaignAction>(CampaignAction.OpenWebView("https://b.example")), actions)
    }

    private fun tagged(tag: String): SemanticsNode? {
        // Depth-first, the node itself before its children; the unmerged tree keeps tags on
        // children of merged clickables visible.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return roots.filter { it.view.isAttachedToWindow }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    }

    private fun click(node: SemanticsNode) {
        // The tag may sit below the clickable node, so this walks up to the nearest ancestor with
        // OnClick and throws if there is none.
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Runs the main looper a task at a time, moving its clock a frame on when it has nothing due
     * (the popup asks for frames without end), until [value] gives something (20 s at most).
     */
    private fun <T : Any> until(value: () -> T?): T {
        val looper = shadowOf(Looper.getMainLooper())
        // 20 s of wall-clock time, in nanoseconds.
        val deadline = System.nanoTime() + 20_000_000_000
        while (true) {
            // The value is checked before any step, so one already present returns without running
            // the looper.
            value()?.let { return it }
            check(System.nanoTime() < deadline) { "nothing came in 20 s" }
            // When idle, the clock moves 16 ms, about one frame, so due frame callbacks run;
            // otherwise only one task runs, so the value is checked between tasks.
            if (looper.isIdle) looper.idleFor(Duration.ofMillis(16)) else looper.runOneTask()
        }
    }
}
