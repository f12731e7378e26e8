package com.elroren

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
import androidx.compose.ui.semantics.getOrNull
import com.elroren.feature.listening.ListeningVoiceprintRouteArgs
import com.elroren.feature.listening.listeningVoiceprintRoute
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A voiceprint recorded by holding the record button shows its upload toast, 上传中 then 上传成功. The microphone's
 * silence comes faster than real time here, so the recording reaches its 30 s limit and finishes while held.
 */
@RunWith(RobolectricTestRunner::class)
class ListeningVoiceprintUploadTest {
    @Test
    fun aHeldRecordingShowsItsUpload() {
        val quota = """{"code":0,"data":{"benefit_type_infos":{"403":{"strategy":3,"total":3}}}}"""
        withConsentedStart(answers = mapOf("api/marketplace/trade/subscription_v2" to quota)) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val page = assertOpensShowing("授权", listeningVoiceprintRoute(ListeningVoiceprintRouteArgs(autoBeginEnroll = true)))
            assertTrue(page.tap("授权"))
            // The consent dialog fades out over the page before the button takes a touch.
            assertTrue(page.assertShows("按住录入声纹").settleUntil { "授权" !in page.texts() })
            val (window, button) = page.windows().firstNotNullOf { window ->
                page.semanticsNodes(window).firstOrNull { "按住录入声纹" in it.config.getOrNull(ContentDescription).orEmpty() }?.let { window to it }
            }
            val at = button.boundsInWindow.center
            val down = SystemClock.uptimeMillis()
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
            page.assertShows("上传中").assertShows("上传成功")
        }
    }
}
