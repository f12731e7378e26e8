/*
 * Robolectric tests that mount CodingProjectPreviewScreen in a real ComponentActivity, backed by
 * fake repositories. The fakes delegate to unasked proxies, so any call a test did not plan for
 * throws and fails the test. A test drives the screen by finding semantics nodes through text or
 * content description and invoking their click action. Waits pump the main looper through until
 * rather than sleeping. Calls that matter are recorded in sent and upgradeRequests. opened keeps
 * every activity so the @After can empty its content.
 */
package com.elroren.feature.coding

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessagePage
import com.elroren.domain.coding.CodingChatRealtimeState
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingMiniProgramPreview
import com.elroren.domain.coding.CodingMiniProgramPreviewChannel
import com.elroren.domain.coding.CodingPreviewSandboxInfo
import com.elroren.domain.coding.CodingPreviewSandboxStatus
import com.elroren.domain.coding.CodingPreviewServerState
import com.elroren.domain.coding.CodingPreviewServerStatus
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.domain.coding.CodingProjectShareAccess
import com.elroren.domain.coding.CodingProjectShareSettings
import com.elroren.domain.coding.CodingProjectShareValidity
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.coroutines.LocalCozeBackgroundDispatcher
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.permission.CozePermissionRequester
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CodingProjectPreviewScreenTest {
    /**
     * Builds a java.lang.reflect.Proxy for interface T whose handler throws "unasked <method>" for
     * every call. This includes toString, equals and hashCode, since the handler does not single
     * them out. It works only for interfaces; `by unasked()` then forwards just the members an
     * object does not override.
     */
    private inline fun <reified T> unasked(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("unasked ${method.name}") } as T

    /**
     * Holds entries such as "restart p1" or "scale p1 1 2". Tests that expect no request assert
     * that it is empty. JUnit creates a new test instance per test, so it starts empty each time.
     */
    private val sent = mutableListOf<String>()
    private val upgradeRequests = mutableListOf<UpgradeDialogRequest>()
    private val opened = mutableListOf<ComponentActivity>()

    // The preview's loading artwork asks for frames without end. Each screen is emptied and its last frames run, so no
    // frame is left pending for the next test's screen.
    @After
    fun emptyTheScreens() {
        opened.forEach { it.setContent {} }
        // Each step moves the main looper clock 16 ms and runs what falls due, three frames in
        // all. idle then runs anything left that is due without moving the clock.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        idle()
    }

    // A project whose preview server is ready and whose sandbox is over its CPU alarm, so the scale-up tip shows.
    private fun projects(type: CodingProjectType?) = object : CodingProjectRepository by unasked() {
        // A null type makes project info fail, which most tests use to skip the project-type
        // paths. A non-null type yields a project p1 of that type.
        override suspend fun getProjectInfo(projectId: String) =
            if (type == null) Result.failure(IllegalStateException("离线")) else Result.success(CodingProjectInfo("p1", name = "项目", iconUrl = "", type = type))
        override suspend fun getProjectProfile(projectId: String) = Result.success<CodingProjectProfile?>(null)
        // Share access and settings succeed with fixed values so the share sheet can open.
        override suspend fun getProjectShareAccess(projectId: String) =
            Result.success<CodingProjectShareAccess?>(CodingProjectShareAccess(false, true, true, CodingProjectRole.Owner, CodingProjectType.Web))
        override suspend fun getProjectShareSettings(projectId: String) =
            Result.success<CodingProjectShareSettings?>(CodingProjectShareSettings(false, CodingProjectShareValidity.Default, null))
        // Reporting deployed = false is what the artifact tab test waits on.
        override suspend fun getPreviewShareInfo(projectId: String, projectType: CodingProjectType?) =
            Result.success<CodingPreviewShareInfo?>(CodingPreviewShareInfo(deployed = false))
        override suspend fun initPreviewSandbox(projectId: String) = Result.success<CodingPreviewSandboxInfo?>(CodingPreviewSandboxInfo("", "", ""))
        override suspend fun getPreviewSandboxStatus(projectId: String) = Result.success(CodingPreviewSandboxStatus(true, 0.9, 0.8, null, null))
        override suspend fun getPreviewServerStatus(projectId: String) =
            Result.success<CodingPreviewServerStatus?>(CodingPreviewServerStatus(CodingPreviewServerState.Ready))
        override suspend fun getPreviewRoutes(projectId: String) = Result.success(listOf("/"))
        override suspend fun getMiniProgramPreview(projectId: String, channel: CodingMiniProgramPreviewChannel) =
            Result.success<CodingMiniProgramPreview?>(null)
        // Restart and scale both succeed immediately and log a line. These two are the only calls
        // the tests assert on through sent.
        override suspend fun restartPreviewServer(projectId: String) = Result.success(Unit).also { sent += "restart $projectId" }
        override suspend fun scalePreviewSandbox(projectId: String, cpuCores: Int, memoryGiB: Int) =
            Result.success(Unit).also { sent += "scale $projectId $cpuCores $memoryGiB" }
    }

    /**
     * pageActive defaults to false and scaleCpuCores to null; only the tests that need them pass
     * values.
     */
    private fun open(projects: CodingProjectRepository, chat: CodingChatRepository, pageActive: Boolean = false, scaleCpuCores: Double? = null): ComponentActivity {
        // The platform actions provide no album, file picker or voice plugin, so the input area is
        // built without them.
        val platform = object : CodingInputPlatformActionsProvider {
            @Composable
            override fun rememberActions(
                photoSelectionAction: (String) -> Unit,
                loadText: suspend () -> String,
                loadList: suspend () -> List<String>,
            ) = CodingInputPlatformActions(albumDataSource = null, filePickerDataSource = null, createVoicePlugin = null)
        }
        val report = object : CodingProjectReportUiCapability {
            @Composable
            override fun Report(request: CodingProjectReportRequest) {}
        }
        // Any permission request fails the test, since none of these flows should ask.
        val permissions = object : CozePermissionRequester {
            override suspend fun checkAndRequest(usage: CozePermissionUsage) = error("unasked checkAndRequest")
        }
        // setup() moves the activity through create, start and resume before content is set. It is
        // added to opened first, so the @After reaches it even if setContent throws.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also { opened += it }
        activity.setContent {
            // Dispatchers.Unconfined for both background and blocking work keeps the coroutines on
            // the calling thread. The main looper that until and idle drive therefore covers them.
            CompositionLocalProvider(
                LocalCozePermissionRequester provides permissions,
                LocalCozeBackgroundDispatcher provides Dispatchers.Unconfined,
                LocalCozeBlockingDispatcher provides Dispatchers.Unconfined,
            ) {
                CodingProjectPreviewScreen(
                    projects, chat, unasked<ReportRepository>(), platform,
                    CozeMarkdownRenderer({ _, content -> content() }, { _, _, _ -> }, { _, _, _ -> }, { _, _, _, _, _, _, _, _, _, _, _, _, _ -> }),
                    report, "p1", pageActive, { "" }, { null }, {}, {}, {}, { false },
                    onOpenUpgradeDialog = { request, _ -> upgradeRequests += request },
                    scaleCpuCores = scaleCpuCores,
                )
            }
        }
        return activity
    }

    /**
     * Chat with no conversations: realtime calls are no-ops and the list is empty, so no message
     * page is ever requested.
     */
    private fun noConversations() = object : CodingChatRepository by unasked() {
        override val realtimeState = MutableStateFlow(CodingChatRealtimeState())
        override fun activateRealtime(projectId: String, conversationId: String) {}
        override fun deactivateRealtime() {}
        override suspend fun listConversations(projectId: String) = Result.success(emptyList<CodingChatConversation>())
    }

    /**
     * With pageActive true and one listed conversation, the screen must request exactly one page,
     * for c1.
     */
    @Test
    fun openingTheScreenLoadsTheFirstConversationsHistory() {
        val pageRequests = mutableListOf<String>()
        val chat = object : CodingChatRepository by unasked() {
            override val realtimeState = MutableStateFlow(CodingChatRealtimeState())
            override fun activateRealtime(projectId: String, conversationId: String) {}
            override fun deactivateRealtime() {}
            override suspend fun listConversations(projectId: String) =
                Result.success(listOf(CodingChatConversation("c1", "对话", false, false, false, true, false)))
            // Each page request logs its conversation id. The page holds one message, with hasMore
            // false and no cursor.
            override suspend fun listMessagePage(projectId: String, conversationId: String, before: String?, limit: Int) =
                Result.success(CodingChatMessagePage(listOf(CodingChatMessage("m1", "assistant", "你好", 0L)), false, null))
                    .also { pageRequests += conversationId }
        }
        // Project info, share access and sandbox init all fail here. The test thus shows the
        // history still loads when the project side is offline.
        val projects = object : CodingProjectRepository by unasked() {
            override suspend fun getProjectInfo(projectId: String) = Result.failure<CodingProjectInfo>(IllegalStateException("离线"))
            override suspend fun getProjectProfile(projectId: String) = Result.success<CodingProjectProfile?>(null)
            override suspend fun getProjectShareAccess(projectId: String) = Result.failure<CodingProjectShareAccess?>(IllegalStateException("离线"))
            override suspend fun initPreviewSandbox(projectId: String) = Result.failure<CodingPreviewSandboxInfo?>(IllegalStateException("离线"))
        }
        open(projects, chat, pageActive = true)
        // idle runs the main looper tasks that are due now; with the unconfined dispatchers this
        // carries both loads through.
        idle()

        // An exact list, so a second request for c1 would also fail the test.
        assertEquals(listOf("c1"), pageRequests)
    }

    @Test
    fun theToolbarsRestartIconRestartsThePreviewServer() {
        // tap itself waits for the labelled node. until then pumps the looper until the restart
        // call has logged.
        val activity = open(projects(null), noConversations())
        tap(activity.window.decorView, "重启服务")
        until("a restart") { sent.firstOrNull() }
        // Exactly one restart, for p1, and no other request.
        assertEquals(listOf("restart p1"), sent)
    }

    @Test
    fun tappingTheArtifactTabOfTheShareSheetShowsIt() {
        val activity = open(projects(null), noConversations())
        tap(activity.window.decorView, "分享")
        tap(activity.window.decorView, "产物分享")
        // The wait ends only when the tab's text appears somewhere in the activity's semantics.
        until("the artifact tab") { "项目未部署".takeIf { it in texts(activity.window.decorView) } }
    }

    @Test
    fun theMiniProgramDialogCopiesALinkToTheProject() {
        // The MiniApp type makes the project info call succeed, so the mini program preview
        // control can appear.
        val activity = open(projects(CodingProjectType.MiniApp), noConversations())
        // The tip comes with the sandbox status, which is read with the ready server status.
        until("the ready preview") { nodes(activity.window.decorView).firstOrNull { labelled(it, "扩容") } }
        // The control is found by its label and its nearest clickable ancestor is invoked.
        tap(activity.window.decorView, "展示小程序预览二维码")
        // getLatestDialog returns null until a dialog is shown, so until waits for it. The tap
        // then searches the dialog's own decor view, which has its own compose root.
        tap(until("the dialog") { ShadowDialog.getLatestDialog() }.window!!.decorView, "复制项目链接")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first item of the primary clip must equal the expected project link, which ends with
        // the project id p1.
        assertEquals("https://code.preview.example/p/p1", until("a copy") { clipboard.primaryClip }.getItemAt(0).text.toString())
    }

    @Test
    fun savingASpecWithinTheCurrentMaximumScalesTheSandboxAndClosesTheSheet() {
        // The route passes the current maximum in milli-CPU: 8000 is 8 cores, above the sheet's first spec of 1 CPU / 2 GB.
        val activity = open(projects(null), noConversations(), scaleCpuCores = 8000.0)
        // The tip's label opens the scale sheet; saving keeps the spec selected by default.
        tap(activity.window.decorView, "扩容")
        tap(activity.window.decorView, "保存")
        until("a scale request") { sent.firstOrNull() }
        // The default spec is logged as 1 CPU and 2 GB for project p1.
        assertEquals(listOf("scale p1 1 2"), sent)
        // Waits until the sheet's title text is gone from the semantics, which shows the sheet
        // closed.
        until("the sheet to close") { Unit.takeIf { "开发态沙箱容量" !in texts(activity.window.decorView) } }
    }

    @Test
    fun savingWithoutAKnownMaximumOffersTheUpgrade() {
        // With scaleCpuCores null, the screen has no known maximum.
        val activity = open(projects(null), noConversations())
        tap(activity.window.decorView, "扩容")
        tap(activity.window.decorView, "保存")
        val dialog = until("the upgrade dialog") { ShadowDialog.getLatestDialog() }
        // The offer text is looked for inside the dialog's window, not the activity's.
        until("the upgrade offer") { Unit.takeIf { "使用更高服务器资源" in texts(dialog.window!!.decorView) } }
        // No scale request was sent, only the dialog was shown.
        assertEquals(emptyList<String>(), sent)
    }

    @Test
    fun savingASpecAboveTheCurrentMaximumOffersTheUpgradeForTheMissingCpu() {
        // A maximum of 2000 milli-CPU is 2 cores, so picking the 4 CPU spec goes over it.
        val activity = open(projects(null), noConversations(), scaleCpuCores = 2000.0)
        tap(activity.window.decorView, "扩容")
        tap(activity.window.decorView, "4 CPU / 8 GB")
        tap(activity.window.decorView, "保存")
        // Tapping the upgrade action inside the dialog is what reaches onOpenUpgradeDialog.
        tap(until("the upgrade dialog") { ShadowDialog.getLatestDialog() }.window!!.decorView, "查看可升级套餐")
        until("an upgrade request") { upgradeRequests.firstOrNull() }
        // 4 cores is 4000 milli-CPU; minus the 2000 maximum, that leaves 2000, which is the
        // requested add count.
        assertEquals(listOf(2000.0), upgradeRequests.map { it.requestedAddCount })
        assertEquals(emptyList<String>(), sent)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects nodes depth first from every compose root under the given view. It uses the
     * unmerged tree, so text inside a clickable parent appears as its own node.
     */
    private fun nodes(root: View): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        roots(root).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
        return nodes
    }

    /**
     * Nodes without a Text property contribute nothing. A node with several text parts contributes
     * each of them.
     */
    private fun texts(root: View): List<String> =
        nodes(root).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Matches when any text part equals the label exactly, or when the content description list
     * holds the label as one of its entries.
     */
    private fun labelled(node: SemanticsNode, label: String) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)

    // Waits for a node with the given text or content description, then taps its nearest clickable.
    private fun tap(root: View, label: String) {
        val node = until(label) { nodes(root).firstOrNull { labelled(it, label) } }
        // The walk starts at the node itself and climbs through its parents, so a label inside a
        // button reaches the button's click. first throws if no ancestor is clickable, and the
        // action runs directly with no touch events.
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Runs the main looper a task at a time, moving its clock a frame on when it has nothing due
     * (the preview's loading artwork asks for frames without end), until [value] gives something (20 s at most).
     */
    private fun <T : Any> until(what: String, value: () -> T?): T {
        // The 20 s deadline is wall-clock time from System.nanoTime, not looper time.
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.nanoTime() + 20_000_000_000
        while (true) {
            // The value is checked before the looper runs, so something already present returns at
            // once.
            value()?.let { return it }
            check(System.nanoTime() < deadline) { "no $what in 20 s" }
            // Queued tasks run one at a time. Only when nothing is due does the clock move by one
            // 16 ms frame.
            if (looper.isIdle) looper.idleFor(Duration.ofMillis(16)) else looper.runOneTask()
        }
    }

    /**
     * Walks the view tree for ViewRootForTest roots, which the compose views implement. A dialog's
     * window has its own decor view, so callers pass that view to search it.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
