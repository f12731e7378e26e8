/*
 * Renders BrowserTaskDetailScreen in a Robolectric activity over hand-written repository doubles
 * and drives it through Compose semantics directly, with no Compose test rule. The process double
 * serves one waiting task and logs terminations, while the device double lists three cloud devices
 * and throws on anything else. Each test calls open(), which sets the content and drains the main
 * looper. click() then scans every Compose root under a window's decor view, finds a node by exact
 * text, invokes the nearest clickable node and idles again. Finally the recorded takeovers,
 * terminations and back count are asserted.
 */
package com.elroren.feature.task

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
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceManagePageData
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BrowserTaskDetail
import com.elroren.domain.process.BrowserTaskStatus
import com.elroren.domain.process.ProcessPageData
import com.elroren.domain.process.ProcessRepository
import com.elroren.domain.process.ProcessTaskPage
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A browser task waiting for the user, on BrowserTaskDetailScreen over repository doubles. */
@RunWith(RobolectricTestRunner::class)
class BrowserTaskDetailScreenTest {
    /**
     * Each termination is stored as a (sessionId, clawId) pair, so a test can check that none
     * happens before the dialog is confirmed.
     */
    private val terminated = mutableListOf<Pair<String, String>>()
    /**
     * Each takeover is stored as computer, session, claw and key, in the order onComputerPlayer
     * receives them.
     */
    private val takeovers = mutableListOf<List<String>>()
    private var backs = 0

    /**
     * Only the three browser-task members answer; the others throw through error, so any stray
     * call fails the test.
     */
    private val processes = object : ProcessRepository {
        // The task echoes the requested session id with claw "claw" and key "key", the values the
        // assertions below expect back.
        override suspend fun getBrowserTask(sessionId: String) =
            Result.success(BrowserTaskDetail(sessionId, "claw", "key", "订机票", "", BrowserTaskStatus.Waiting))
        // Succeeds with a null URL.
        override suspend fun getBrowserTaskPreviewUrl(task: BrowserTaskDetail) = Result.success<String?>(null)
        override suspend fun terminateBrowserTask(sessionId: String, clawId: String) =
            Result.success(Unit).also { terminated += sessionId to clawId }
        override suspend fun getProcesses(sessionId: String): Result<ProcessPageData> = error("unused")
        override suspend fun getRunningProcesses(sessionId: String): Result<List<BackgroundProcessTask>> = error("unused")
        override suspend fun getCompletedProcesses(sessionId: String, cursor: String?): Result<ProcessTaskPage> = error("unused")
        override suspend fun terminateProcess(clawId: String, processId: String): Result<Unit> = error("unused")
    }

    // Only the device list is asked for; any other call fails the test.
    private val unusedDevices = Proxy.newProxyInstance(DeviceRepository::class.java.classLoader, arrayOf(DeviceRepository::class.java)) { _, method, _ ->
        error("unexpected call to ${method.name}")
    } as DeviceRepository
    /**
     * Class delegation forwards every member not overridden here to the throwing proxy, so
     * getDeviceManagePageData is the only call that answers.
     */
    private val devices = object : DeviceRepository by unusedDevices {
        // A phone and two computers, one "IDLE" and one "BUSY"; the takeover test expects
        // "pc-busy", not the idle computer or the running phone.
        override suspend fun getDeviceManagePageData() = Result.success(
            DeviceManagePageData(
                cloudDevices = listOf(
                    DeviceSummary("phone", "手机", DeviceKind.Mobile, "", "RUNNING"),
                    DeviceSummary("pc-idle", "电脑一", DeviceKind.Computer, "", "IDLE"),
                    DeviceSummary("pc-busy", "电脑二", DeviceKind.Computer, "", "BUSY"),
                ),
                personalDevices = emptyList(),
            ),
        )
    }

    private fun open(): ComponentActivity {
        // setup() moves the activity through create, start and resume before the content is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            BrowserTaskDetailScreen(
                sessionId = "s1",
                repository = processes,
                deviceRepository = devices,
                onBack = { backs++ },
                onComputerPlayer = { computer, session, claw, key -> takeovers += listOf(computer, session, claw, key) },
            )
        }
        // Runs queued main-thread work so the screen shows the doubles' data before any click.
        idle()
        return activity
    }

    @Test
    fun takingOverAWaitingTaskOpensItsBusyCloudComputer() {
        val activity = open()
        click(activity.window.decorView, "接管云电脑")
        assertEquals(listOf(listOf("pc-busy", "s1", "claw", "key")), takeovers)
    }

    @Test
    fun terminatingAWaitingTaskAfterConfirmingEndsItAndGoesBack() {
        val activity = open()
        click(activity.window.decorView, "终止当前任务")
        // The first tap only opens the confirmation dialog, so nothing is terminated yet.
        assertEquals(emptyList<Pair<String, String>>(), terminated)
        // The confirm button lives in the dialog's own window, so the search starts from the
        // latest dialog's decor view rather than the activity's.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "终止")
        assertEquals(listOf("s1" to "claw"), terminated)
        // A confirmed termination also calls onBack exactly once.
        assertEquals(1, backs)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(root: View, text: String) {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        // Unmerged trees keep label text on its own nodes instead of folding it into clickable
        // parents, and every Compose root in the window is scanned.
        roots(root).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
        // Matches a node whose Text entries include exactly this string; first throws if none
        // does, which fails the test.
        val node = nodes.first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // Walks from the matched node up through its parents to the first node with an OnClick
        // action, since the label itself may not be clickable.
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Idles so the click's effects, such as a dialog or a callback, are processed before the
        // next assertion.
        idle()
    }

    /**
     * Depth-first over the view tree; a ViewRootForTest is returned without descending further,
     * and plain leaf views add nothing.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
