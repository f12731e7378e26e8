package com.elroren

import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The remote computer's desktop page reporting its clipboard (`event|clipboard|{"text":…}` through the page's protocol
 * bridge) puts the text on the phone's clipboard and reports 已同步远端剪贴板. Robolectric's WebView runs no script and
 * starts no page, so the test starts the page and posts the page's message through the bridge the page is given.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteClipboardTest {
    @Test
    fun theDesktopsClipboardReachesThePhone() = withConsentedStart(answers = mapOf(
        "api/coze_claw/computer/list" to """{"code":0,"data":{"computers":[{"computer_id":"c1","name":"我的电脑"}]}}""",
        "api/coze_claw/browser_use/get_sandbox_token" to """{"code":0,"url":"wss://vnc.example/c1"}""",
    )) {
        val page = assertOpensShowing("返回", CozeRoutes.deviceComputerPlayer("c1"))
        fun View.webViews(): List<WebView> =
            if (this is WebView) listOf(this) else (0 until ((this as? ViewGroup)?.childCount ?: 0)).flatMap { (this as ViewGroup).getChildAt(it).webViews() }
        assertTrue(page.dump(), page.settleUntil { page.windows().any { it.webViews().isNotEmpty() } })
        val view = page.windows().flatMap { it.webViews() }.first()
        val web = shadowOf(view)
        web.webViewClient.onPageStarted(view, web.lastLoadDataWithBaseURL.baseUrl, null)
        val token = Regex("CozeNativeProtocolBridge, \"([^\"]+)\"").find(web.lastEvaluatedJavascript)!!.groupValues[1]
        val bridge = web.getJavascriptInterface("CozeNativeProtocolBridge")
        bridge.javaClass.getMethod("postMessage", String::class.java, String::class.java)
            .invoke(bridge, token, """event|clipboard|{"text":"远端的文字"}""")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        assertTrue(page.settleUntil(5_000) { clipboard.primaryClip != null })
        assertEquals("远端的文字", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(ShadowLog.getLogsForTag("CozeProductionRoute").any { it.msg == "已同步远端剪贴板" })
    }
}
