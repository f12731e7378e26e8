package com.elroren.feature.coding

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessagePage
import com.elroren.domain.coding.CodingChatRealtimeState
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingPreviewSandboxInfo
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectShareAccess
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.coroutines.LocalCozeBackgroundDispatcher
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.permission.CozePermissionRequester
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CodingProjectPreviewScreenTest {
    private inline fun <reified T> unasked(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("unasked ${method.name}") } as T

    @Test
    fun openingTheScreenLoadsTheFirstConversationsHistory() {
        val pageRequests = mutableListOf<String>()
        val chat = object : CodingChatRepository by unasked() {
            override val realtimeState = MutableStateFlow(CodingChatRealtimeState())
            override fun activateRealtime(projectId: String, conversationId: String) {}
            override fun deactivateRealtime() {}
            override suspend fun listConversations(projectId: String) =
                Result.success(listOf(CodingChatConversation("c1", "对话", false, false, false, true, false)))
            override suspend fun listMessagePage(projectId: String, conversationId: String, before: String?, limit: Int) =
                Result.success(CodingChatMessagePage(listOf(CodingChatMessage("m1", "assistant", "你好", 0L)), false, null))
                    .also { pageRequests += conversationId }
        }
        val projects = object : CodingProjectRepository by unasked() {
            override suspend fun getProjectInfo(projectId: String) = Result.failure<CodingProjectInfo>(IllegalStateException("离线"))
            override suspend fun getProjectProfile(projectId: String) = Result.success<CodingProjectProfile?>(null)
            override suspend fun getProjectShareAccess(projectId: String) = Result.failure<CodingProjectShareAccess?>(IllegalStateException("离线"))
            override suspend fun initPreviewSandbox(projectId: String) = Result.failure<CodingPreviewSandboxInfo?>(IllegalStateException("离线"))
        }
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
        val permissions = object : CozePermissionRequester {
            override suspend fun checkAndRequest(usage: CozePermissionUsage) = error("unasked checkAndRequest")
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(
                LocalCozePermissionRequester provides permissions,
                LocalCozeBackgroundDispatcher provides Dispatchers.Unconfined,
                LocalCozeBlockingDispatcher provides Dispatchers.Unconfined,
            ) {
                CodingProjectPreviewScreen(
                    projects, chat, unasked<ReportRepository>(), platform,
                    CozeMarkdownRenderer({ _, content -> content() }, { _, _, _ -> }, { _, _, _ -> }, { _, _, _, _, _, _, _, _, _, _, _, _, _ -> }),
                    report, "p1", true, { "" }, { null }, {}, {}, {}, { false },
                )
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("c1"), pageRequests)
    }
}
