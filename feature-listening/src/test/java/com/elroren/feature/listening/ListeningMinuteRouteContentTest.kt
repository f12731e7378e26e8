/*
 * Drives ListeningMinuteRouteContent inside a real ComponentActivity under Robolectric and
 * inspects the result through the Compose semantics tree instead of a compose test rule. The
 * helpers find every Compose root in the window's views, flatten their unmerged semantics nodes,
 * and read each node's text. A click is performed by calling the OnClick action of the nearest
 * clickable node at or above a text node. After each step the main looper is idled so loads and
 * recompositions settle before assertions. The share and download fakes always fail, so any call
 * to them would come back as a failure.
 */
package com.elroren.feature.listening

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteDownloadRequest
import com.elroren.domain.listening.ListeningMinuteDownloadResult
import com.elroren.domain.listening.ListeningMinuteLoadRequest
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningMinuteShareRepository
import com.elroren.domain.listening.ListeningMinuteShareRequest
import com.elroren.domain.listening.ListeningMinuteShareResult
import com.elroren.domain.listening.ListeningMinuteShareTargetPage
import com.elroren.domain.listening.ListeningMinuteStatus
import com.elroren.domain.listening.ListeningMinuteTranscriptRow
import com.elroren.domain.listening.ListeningTodo
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListeningMinuteRouteContentTest {

    @Test
    fun failedLoadRetriesThenShowsTheMinuteAndItsTabs() {
        val requests = mutableListOf<ListeningMinuteLoadRequest>()
        val minuteRepository = object : ListeningMinuteRepository {
            override suspend fun loadMinute(request: ListeningMinuteLoadRequest): Result<ListeningMinute> {
                requests += request
                // The first load fails and every later one succeeds, so the size of requests also
                // counts the retries.
                if (requests.size == 1) return Result.failure(IllegalStateException("网络异常"))
                return Result.success(
                    ListeningMinute(
                        minuteId = request.minuteId,
                        meetingId = request.meetingId,
                        status = ListeningMinuteStatus.Ready,
                        title = "周会",
                        summaryMarkdown = "上线时间定在周五",
                        todos = listOf(ListeningTodo(id = "t", content = "准备发布说明")),
                        transcriptRows = listOf(ListeningMinuteTranscriptRow(id = "r", text = "大家好", speakerId = "s")),
                    ),
                )
            }
        }
        // setup() takes the activity through create, start and resume, so setContent attaches to a
        // live window.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The markdown renderer's slots are plain Text calls, so the summary becomes an
            // ordinary text node the assertions can find. The long markdownContent lambda uses
            // only its text and modifier.
            ListeningMinuteRouteContent(
                args = ListeningMinuteRouteArgs(minuteId = "m1", meetingId = "g1"),
                minuteRepository = minuteRepository,
                shareRepository = UnusedShareRepository,
                downloadRepository = UnusedDownloadRepository,
                markdownRenderer = CozeMarkdownRenderer(
                    viewportContent = { _, content -> content() },
                    codeContent = { code, _, _ -> Text(code) },
                    diffContent = { diff, _, _ -> Text(diff) },
                    markdownContent = { text, _, _, modifier, _, _, _, _, _, _, _, _, _ -> Text(text, modifier) },
                ),
                navigateToConversation = { _, _ -> },
                onOpenTransferList = {},
                onMarkdownDestinationClick = {},
                onBack = {},
                currentTimeMillis = { 0L },
            )
        }
        // Without idling, the first load would not have run and the error text would not yet be
        // composed.
        idle()
        assertTrue("网络异常" in texts(activity))

        click(activity, "重新加载")
        // Both requests carry m1, which shows the retry reloads the same minute rather than a
        // different one.
        assertEquals(listOf("m1", "m1"), requests.map { it.minuteId })
        val loaded = texts(activity)
        assertTrue("周会" in loaded)
        assertTrue("上线时间定在周五" in loaded)

        // Tabs are switched by clicking their label text; click idles before the next read.
        click(activity, "待办事项")
        assertTrue("准备发布说明" in texts(activity))
        click(activity, "转写记录")
        // The transcript row's speakerId is "s", yet the screen shows a numbered speaker label
        // next to the text, and the assertion expects that generated label.
        assertTrue(texts(activity).containsAll(listOf("说话人1", "大家好")))
    }

    /**
     * Runs every task queued on the main looper, which Robolectric leaves paused until told to
     * run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects nodes depth-first with each parent before its children, so first in click returns
     * the earliest match in tree order.
     */
    private fun nodes(activity: ComponentActivity): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        // The unmerged tree keeps each Text as its own node instead of folding its text into a
        // clickable parent.
        roots(activity.window.decorView).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
        return nodes
    }

    /**
     * A node without a Text property yields an empty list. Text is a list because a node can carry
     * several strings.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts(activity: ComponentActivity): List<String> = nodes(activity).flatMap { it.texts() }

    private fun click(activity: ComponentActivity, text: String) {
        // first throws NoSuchElementException when no node holds exactly this string.
        val node = nodes(activity).first { text in it.texts() }
        // The walk starts at the text node itself and climbs through its parents, because the
        // clickable modifier usually sits on a container around the text. !! throws if that action
        // is null.
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Recurses through the view tree and keeps every view that is a ViewRootForTest, since each
     * Compose host exposes its semantics owner through that interface.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private object UnusedShareRepository : ListeningMinuteShareRepository {
        override suspend fun listTargets(limit: Int, offset: String?): Result<ListeningMinuteShareTargetPage> =
            Result.failure(UnsupportedOperationException())

        override suspend fun share(request: ListeningMinuteShareRequest): Result<ListeningMinuteShareResult> =
            Result.failure(UnsupportedOperationException())
    }

    private object UnusedDownloadRepository : ListeningMinuteDownloadRepository {
        override suspend fun download(request: ListeningMinuteDownloadRequest): Result<ListeningMinuteDownloadResult> =
            Result.failure(UnsupportedOperationException())
    }
}
