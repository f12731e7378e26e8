package com.elroren

import android.content.Intent
import com.elroren.share.CreateTaskShareActivity
import com.elroren.start.AppScreen
import com.elroren.start.signIn
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import java.nio.file.Files
import java.nio.file.Path

/**
 * Opens [route] (or a coze-space [link]) and lets the screen settle until it shows [text], for at most [maxMillis]: a
 * page that loads first takes longer on a busy machine. Fails with what the screen showed instead; else the screen.
 */
internal fun assertOpensShowing(text: String, route: String? = null, link: String? = null, maxMillis: Long = 20_000): AppScreen =
    AppScreen.open(AppScreen.intent(route = route, link = link), 500).assertShows(text, maxMillis, "${route ?: link}")

/** Lets the screen settle until it shows [text], for at most [maxMillis] (longer on a busy machine); fails with what it showed. */
internal fun AppScreen.assertShows(text: String, maxMillis: Long = 20_000, what: String = "screen"): AppScreen {
    settleUntil(maxMillis) { text in texts() }
    assertTrue("$what shows $text: ${texts()}", text in texts())
    return this
}

/** A backend stand-in that answers each path of [answers] with its body, from the files in [responses]. */
internal fun startBackendStandIn(answers: Map<String, String> = emptyMap(), responses: Path = Files.createTempDirectory("answers")): BackendStandIn {
    answers.forEach { (path, body) -> responses.answer(path, body) }
    return BackendStandIn.start(responses, emptyList())
}

/** Makes the backend stand-in serving this directory answer [path] with [body] from now on. */
internal fun Path.answer(path: String, body: String) {
    Files.writeString(Files.createDirectories(resolve(path).parent).resolve("${resolve(path).fileName}.json"), body)
}

/** The number the tests sign in with; the first account signed in gets user id 1 from the sign-in stand-in. */
internal const val NUMBER = "13800138000"

/**
 * Opens the app and signs in from its login page as a user does (the start's signIn: consent, number, code), so each
 * later start restores the session (the app's own hasValidLoginState).
 */
internal fun signIn(): AppScreen = AppScreen.open(AppScreen.intent()).also { assertTrue(it.dump(), it.signIn(NUMBER)) }

/**
 * Runs [checks] against the backend stand-in after a start whose privacy consent is agreed to, as a user does, with an
 * account [signedIn] from the login page for the later starts (routes need one, a signed-out start shows the login
 * route) and the backend's [answers], served from [responses].
 */
internal fun withConsentedStart(
    signedIn: Boolean = true,
    answers: Map<String, String> = emptyMap(),
    responses: Path = Files.createTempDirectory("answers"),
    checks: (BackendStandIn) -> Unit,
) = startBackendStandIn(answers, responses).use { backend ->
        System.setProperty("coze.backend.baseUrl", backend.baseUrl())
        System.setProperty("coze.realtime.url", backend.realtimeUrl())
        System.setProperty("coze.realtime.certificate", backend.realtimeCertificatePem())
        mapOf("aid" to "1", "fpid" to "1", "appKey" to "standin").forEach { (name, value) -> System.setProperty("coze.realtime.$name", value) }
        if (signedIn) signIn() else AppScreen.open(AppScreen.intent()).also { if (it.tap("同意")) it.settle(3_000) }
        checks(backend)
    }

/**
 * Signed in, with a default conversation and the backend's [answers], shares [text] to create a task and runs [checks] on the conversation it opens,
 * once that shows the text in its input.
 */
internal fun withSharedTextConversation(text: String, answers: Map<String, String> = emptyMap(), checks: (AppScreen) -> Unit) {
    val conversations = """{"code":0,"data":{"conversations":[{"session_id":"9001","claw_id":"8001","name":"默认对话"}]}}"""
    withConsentedStart(answers = answers + ("api/coze_claw/conversation/list" to conversations)) {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            .setClassName("com.elroren", CreateTaskShareActivity::class.java.name)
        checks(AppScreen.open(shadowOf(AppScreen.open(share, 500).activity).nextStartedActivity, 500).assertShows(text))
    }
}
