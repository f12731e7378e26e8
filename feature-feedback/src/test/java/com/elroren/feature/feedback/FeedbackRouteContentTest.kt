/*
 * Renders FeedbackRouteContent in a Robolectric activity with a repository that records each
 * submission and always fails. It then drives the form through raw Compose semantics. It checks
 * three things: a blank description is refused, a filled form sends the loaded device info, route,
 * user and draft screenshot, and a failed submit shows the error while leaving the form open. The
 * helpers walk every semantics root under the decor view and find nodes by exact text or by the
 * SetText action. They idle the main looper after each action so state and recomposition settle.
 */
package com.elroren.feature.feedback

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
import androidx.compose.ui.text.AnnotatedString
import com.elroren.domain.feedback.FeedbackRepository
import com.elroren.domain.feedback.FeedbackSubmission
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackRouteContentTest {
    @Test
    fun submitSendsTheFormWithDeviceInfoRouteUserAndScreenshotAndShowsAFailure() {
        val submissions = mutableListOf<FeedbackSubmission>()
        val repository = object : FeedbackRepository {
            override suspend fun submit(submission: FeedbackSubmission): Result<Unit> {
                submissions += submission
                // Failing every submit lets one run check both the sent payload and the error
                // path.
                return Result.failure(IllegalStateException("网络异常"))
            }
        }
        // Counts onClose calls; onSubmitted defaults to onClose, so a successful submit would
        // raise this count.
        var closed = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            FeedbackRouteContent(
                repository = repository,
                loadDeviceInfo = { FeedbackDeviceInfo(appVersionName = "1.2.3", model = "Pixel", platformName = "Android") },
                route = "chat/1",
                userId = "u1",
                userName = "Ann",
                onBack = {},
                onClose = { closed++ },
                draft = FeedbackDraft(screenshotPng = byteArrayOf(7), capturedAtMillis = 42L),
            )
        }
        // Lets produceState deliver the loaded device info before anything is clicked.
        idle()

        // A blank description is refused before anything is sent.
        click(activity, "提交")
        assertTrue("请填写问题描述" in texts(activity))
        assertEquals(0, submissions.size)

        // The first node with SetText is taken as the description field, so adding an earlier text
        // field would change what this types into.
        nodes(activity).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("闪退"))
        idle()
        click(activity, "提交")

        val sent = submissions.single()
        assertEquals(
            listOf("闪退", "chat/1", "1.2.3", "Pixel", "Android", "u1", "Ann"),
            listOf(sent.description, sent.currentRoute, sent.versionName, sent.deviceModel, sent.environment, sent.userId, sent.nickname),
        )
        assertArrayEquals(byteArrayOf(7), sent.screenshotPng)
        assertEquals(42L, sent.screenshotCapturedAtMillis)
        // A failed submit keeps the form open and shows the error.
        assertTrue("网络异常" in texts(activity))
        assertEquals(0, closed)
    }

    /**
     * Runs queued main-looper work so state changes are recomposed before the next lookup.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun nodes(activity: ComponentActivity): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        // The unmerged tree is used, so text nodes inside clickable containers are visited on
        // their own.
        roots(activity.window.decorView).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
        return nodes
    }

    private fun texts(activity: ComponentActivity): List<String> =
        nodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun click(activity: ComponentActivity, text: String) {
        // Matches the exact text, then climbs to the nearest ancestor with OnClick, since the text
        // node may not carry the click itself.
        val node = nodes(activity).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Compose roots may sit at any depth of the view tree, so every ViewGroup is searched.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
