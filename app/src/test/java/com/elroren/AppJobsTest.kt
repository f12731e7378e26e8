/*
 * Opens each of the app's entry activities under Robolectric from an explicit intent. Depending on
 * the entry, it checks the screen text, the forwarded intent, the web bridge or the foreground
 * notification. One backend is started for the whole class, and its base URL, realtime URL and
 * certificate are set as system properties before any test runs. Tests run in name order, and
 * since "aF" sorts before "aS" and lowercase "the", the consent test runs first. The later tests
 * start with the consent it gave.
 */
package com.elroren

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.startup.InitializationProvider
import com.elroren.app.AndroidPrivacyStartupReadiness
import com.elroren.app.androidPrivacyStartupReadiness
import com.elroren.inappwebview.views.WebViewContainerActivity
import com.elroren.plugin.continuousasr.ContinuousAsrForegroundService
import com.elroren.plugin.continuousasr.ContinuousAsrPlaybackService
import com.elroren.share.AndroidInboundShareAction
import com.elroren.share.CreateTaskShareActivity
import com.elroren.space.pai.scan.QRScanActivity
import com.elroren.start.AppScreen
import com.elroren.ui.components.audio.CozeAudioPlaybackService
import com.getcapacitor.BridgeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * Each job of the app through the start: the activity from its intent, the screen's text checked. The privacy consent,
 * once given, holds for the process, as on a device: the first start runs first.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AppJobsTest {
    /**
     * Shared by every test in the class, so the request log and the process-wide consent carry
     * from one test to the next.
     */
    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Runs once before any activity is created in this class.
            backend = BackendStandIn.start(null, emptyList())
            System.setProperty("coze.backend.baseUrl", backend.baseUrl())
            System.setProperty("coze.realtime.url", backend.realtimeUrl())
            System.setProperty("coze.realtime.certificate", backend.realtimeCertificatePem())
        }

        /**
         * Closes the backend after the last test.
         */
        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }

    @Test
    fun aFirstStartAsksForPrivacyConsentBeforeSetupAndAgreeingOpensLogin() {
        val screen = AppScreen.open(AppScreen.intent())
        assertTrue("同意" in screen.texts())
        // Before the tap the readiness state still reports that consent is needed.
        assertEquals(AndroidPrivacyStartupReadiness.NeedsConsent, androidPrivacyStartupReadiness().value)

        assertTrue(screen.tap("同意"))
        // Nobody is signed in: the start lands on the login route.
        screen.assertShows("手机号登录")
        assertEquals(AndroidPrivacyStartupReadiness.Ready, androidPrivacyStartupReadiness().value)
        // The consent dialog with its decline button is gone once consent is given.
        assertFalse("不同意" in screen.texts())
    }

    @Test
    fun aSharedTextGoesOnToTheAppWithItsAction() {
        // Addressed by class name to the share entry, the way a share sheet would deliver plain
        // text.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "明天的会议纪要")
            .setClassName("com.elroren", CreateTaskShareActivity::class.java.name)
        val entry = AppScreen.open(share, 500)
        // Reads the intent the share entry started, without that activity being launched.
        val forwarded = shadowOf(entry.activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded?.component?.className)
        assertEquals("明天的会议纪要", forwarded.getStringExtra(Intent.EXTRA_TEXT))
        // The share action travels as the enum's wire string in a separate extra.
        assertEquals(AndroidInboundShareAction.CreateTask.wireValue, forwarded.getStringExtra(CreateTaskShareActivity.EXTRA_SHARE_ACTION))
        // The entry finishes itself after forwarding, so it does not stay in the back stack.
        assertTrue(entry.activity.isFinishing)
    }

    @Test
    fun theWebShellRegistersItsCapacitorPlugins() {
        val screen = AppScreen.open(AppScreen.intent(activityClass = "com.elroren.space.MainActivity"))
        // The Capacitor bridge exposes the registered plug-ins and the WebView it loaded.
        val bridge = (screen.activity as BridgeActivity).bridge
        assertNotNull(bridge.getPlugin("Account"))
        assertEquals("https://localhost/", bridge.webView.url)
        // The local server answers the start page from the app's assets.
        val start = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(bridge.webView.url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A non-null 200 response means the WebView client served the page itself, not the
        // network.
        assertEquals(200, shadowOf(bridge.webView).webViewClient.shouldInterceptRequest(bridge.webView, start)?.statusCode)
    }

    @Test
    fun theGalleryWebContainersFeedbackAndExperienceSwitcherOpen() {
        assertTrue("组件库" in AppScreen.open(AppScreen.intent("com.elroren.ui.gallery.GalleryActivity")).texts())
        val page = "https://www.example.org/help"
        // The page URL travels in the container's URL extra, and the dump shows it as url=.
        val container = AppScreen.intent("com.elroren.inappwebview.views.WebViewContainerActivity")
            .putExtra(WebViewContainerActivity.URL_EXTRA, page)
        assertTrue("url=$page" in AppScreen.open(container).dump())
        // This preview activity reads a plain url extra instead.
        val preview = AppScreen.intent("com.elroren.inappwebview.FavoritePreviewWebViewActivity").putExtra("url", page)
        assertTrue("url=$page" in AppScreen.open(preview).dump())
        // The feedback form is for debug and in-house builds: a release build closes it at once.
        assertTrue(AppScreen.open(AppScreen.intent("com.elroren.feedback.IonicFeedbackActivity")).activity.isFinishing)
        assertTrue("Ionic" in AppScreen.open(AppScreen.intent("com.elroren.experience.ExperienceSwitcherActivity")).texts())
    }

    @Test
    fun thePaiHomeOpensItsQrScan() {
        // The PAI SDK's services start with the app's start-up provider, which Robolectric does not create itself.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.elroren.androidx-startup")
        val home = AppScreen.open(AppScreen.intent("com.elroren.space.pai.home.PAIHomeActivity"))
        assertTrue("Scan QR code" in home.dump())
        assertTrue(home.tap("Scan QR code"))
        // The tap starts the QR scan activity, which is then opened from the recorded intent.
        val scan = shadowOf(home.activity).nextStartedActivity
        assertEquals(QRScanActivity::class.java.name, scan.component?.className)
        // With no camera permission granted in this test, the scan screen asks for it.
        assertTrue("Allow camera access to scan a QR code" in AppScreen.open(scan).dump())
    }

    @Test
    fun theAudioPlaybackAndContinuousAsrServicesRunInTheForeground() {
        val app = RuntimeEnvironment.getApplication()
        // Creating the playback service must succeed without any start intent.
        assertNotNull(Robolectric.buildService(CozeAudioPlaybackService::class.java).create().get())

        // Without the microphone permission the recording service does not start.
        assertFalse(ContinuousAsrForegroundService.start(app, ContinuousAsrForegroundService.Options.defaultOptions()))
        // Granting the permission is all that changes before the second start call.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertTrue(ContinuousAsrForegroundService.start(app, ContinuousAsrForegroundService.Options.defaultOptions()))
        // Builds the service from the intent start() recorded, then runs onCreate and
        // onStartCommand with flags 0 and start id 1.
        val recording = Robolectric.buildService(ContinuousAsrForegroundService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()
        // A recorded foreground notification shows the service promoted itself to the foreground.
        assertNotNull(shadowOf(recording).lastForegroundNotification)

        // The return value is not checked here, only the foreground notification below.
        ContinuousAsrPlaybackService.start(app, ContinuousAsrPlaybackService.Options.defaultOptions())
        val playback = Robolectric.buildService(ContinuousAsrPlaybackService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()
        assertNotNull(shadowOf(playback).lastForegroundNotification)
    }
}
