package com.elroren.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.startup.InitializationProvider
import java.io.File
import java.nio.file.Path
import kotlin.system.exitProcess
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn

/**
 * The start: runs the app in Robolectric, its host, as a user opens it. The backend stand-in starts on this machine and
 * the app's network setting (coze.backend.baseUrl) points at it, its push channel setting (coze.realtime.url, trusting
 * coze.realtime.certificate) at the push channel it serves; Robolectric creates the Application the manifest
 * names (CozeApplication); then the activity opens from its intent (coze.activity, com.elroren.MainActivity by
 * default, with the route coze.startDestination, the link coze.link or the text coze.share shared to it), settles for
 * coze.settleMillis, the labels in coze.tap (comma-separated) are tapped in turn once each shows (an entry LABEL=TEXT
 * types TEXT into the input LABEL names), an activity that one of these starts is followed, a picker one starts for a
 * result is answered with a copy of the file coze.pick, and the screen is printed once it has settled and drawn to
 * coze.png; each toast is printed as it shows.
 * Robolectric has no entry but its JUnit runner, so [main] hands [AppStartHost] to JUnitCore.
 */
object AppStart {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(AppStartHost::class.java)
        result.failures.forEach { println("start failed: ${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    fun property(name: String): String? = System.getProperty(name)?.trim()?.takeIf(String::isNotEmpty)
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartHost {
    private lateinit var backend: BackendStandIn

    /** The backend stand-in runs in Robolectric's sandbox, beside the sign-in stand-in whose session it answers as. */
    @Before
    fun startBackend() {
        backend = BackendStandIn.start(
            AppStart.property("coze.backend.responses")?.let { Path.of(it) },
            AppStart.property("coze.backend.fail")?.split(',')?.map(String::trim)?.filter(String::isNotEmpty).orEmpty(),
        )
        System.setProperty("coze.backend.baseUrl", backend.baseUrl())
        System.setProperty("coze.realtime.url", backend.realtimeUrl())
        System.setProperty("coze.realtime.certificate", backend.realtimeCertificatePem())
        mapOf("aid" to "1", "fpid" to "1", "appKey" to "standin").forEach { (name, value) -> System.setProperty("coze.realtime.$name", value) }
        System.setProperty("coze.feedback.endpoint", backend.baseUrl() + "/v1/feedback")
        println("backend stand-in: ${backend.baseUrl()}")
    }

    @After
    fun stopBackend() {
        println("backend calls:")
        backend.requests().forEach { println("  $it") }
        backend.close()
    }

    @Test
    fun open() {
        val intent = AppScreen.intent(
            activityClass = AppStart.property("coze.activity") ?: "com.elroren.MainActivity",
            route = AppStart.property("coze.startDestination"),
            link = AppStart.property("coze.link"),
            shared = AppStart.property("coze.share"),
        )
        val settleMillis = AppStart.property("coze.settleMillis")?.toLong() ?: 3_000L
        // Robolectric creates no content provider of the manifest: the start-up one is created as Android does.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.elroren.androidx-startup")
        AppStart.property("coze.signIn")?.let { number ->
            val login = AppScreen.open(AppScreen.intent(), settleMillis)
            println(if (login.signIn(number)) "signed in as $number" else "no sign-in as $number:\n${login.dump()}")
        }
        println("opening $intent")
        var screen = follow(AppScreen.open(intent, settleMillis), settleMillis)
        AppStart.property("coze.tap")?.split(',')?.map(String::trim)?.filter(String::isNotEmpty)?.forEach { entry ->
            println(screen.enter(entry))
            screen.settle(settleMillis)
            screen = follow(screen, settleMillis)
        }
        screen.settleQuiet()
        println("screen of ${screen.activity.javaClass.name}:")
        print(screen.dump())
        val png = File(AppStart.property("coze.png") ?: "target/start/screen.png")
        println(if (screen.savePng(png)) "drawn to ${png.absolutePath}" else "no PNG: the window has no size")
    }

    /**
     * The screen of the app's activity that [screen]'s one started, as Android opens it, and so on; else [screen]. A
     * picker it started for a result is answered first, as the system's picker does: a copy of coze.pick the app can read.
     */
    private fun follow(screen: AppScreen, settleMillis: Long): AppScreen {
        val picker = shadowOf(screen.activity).peekNextStartedActivityForResult()?.intent?.takeIf { it.action in PICK_ACTIONS }
        val path = AppStart.property("coze.pick")
        if (picker != null && path != null) {
            shadowOf(screen.activity).nextStartedActivityForResult
            val copy = File(path).copyTo(File(screen.activity.cacheDir, File(path).name), overwrite = true)
            shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(copy)))
            println("picked ${copy.name}")
        }
        val next = shadowOf(screen.activity).nextStartedActivity?.takeIf { it.component?.packageName == screen.activity.packageName }
            ?: return screen
        println("following $next")
        return follow(AppScreen.open(next, settleMillis), settleMillis)
    }
}

/** The actions of the system's content pickers: a document, content of a type, an item of a collection, the photo picker. */
private val PICK_ACTIONS = setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK, MediaStore.ACTION_PICK_IMAGES)
