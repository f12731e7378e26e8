package com.elroren

import android.content.Intent
import com.elroren.share.CreateTaskShareActivity
import com.elroren.start.AppScreen
import com.ss.android.token.TTTokenManager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import java.nio.file.Files

/**
 * Opens [route] (or a coze-space [link]) and lets the screen settle until it shows [text], for at most [maxMillis]: a
 * page that loads first takes longer on a busy machine. Fails with what the screen showed instead; else the screen.
 */
internal fun assertOpensShowing(text: String, route: String? = null, link: String? = null, maxMillis: Long = 20_000): AppScreen =
    AppScreen.open(AppScreen.intent(route = route, link = link), 500).assertShows(text, maxMillis, "${route ?: link}")

/** Lets the screen settle until it shows [text], for at most [maxMillis] (longer on a busy machine); fails with what it showed. */
internal fun AppScreen.assertShows(text: String, maxMillis: Long = 20_000, what: String = "screen"): AppScreen {
    val end = System.currentTimeMillis() + maxMillis
    while (text !in texts() && System.currentTimeMillis() < end) settle(250)
    assertTrue("$what shows $text: ${texts()}", text in texts())
    return this
}

/**
 * A backend stand-in that answers the account info of the account [signIn] signs in, from the test's own response, and
 * each path of [answers] with its body; its other sign-in (passport) calls stay refused.
 */
internal fun startSignedInBackend(answers: Map<String, String> = emptyMap()): BackendStandIn {
    val responses = Files.createTempDirectory("signed-in")
    Files.createDirectories(responses.resolve("passport/account/info/v2"))
    Files.writeString(responses.resolve("passport/account/info/v2/.json"), """{"data":{"user_id_str":"7001","name":"测试用户"}}""")
    answers.forEach { (path, body) -> Files.writeString(Files.createDirectories(responses.resolve(path).parent).resolve("${responses.resolve(path).fileName}.json"), body) }
    return BackendStandIn.start(responses, emptyList())
}

/**
 * Signs an account in, as the test's own call (the sign-in stand-ins refuse every sign-in): the token SDK holds the
 * account's token, from which each later start restores the session (the app's own hasValidLoginState).
 */
internal fun signIn() = TTTokenManager.signInForTest("test-token")

/**
 * Runs [checks] against the backend stand-in after a start whose privacy consent is agreed to, as a user does, with an
 * account [signedIn] for the later starts (routes need one, a signed-out start shows the login route) and the backend's
 * [answers]; signed out, the backend answers no account.
 */
internal fun withConsentedStart(signedIn: Boolean = true, answers: Map<String, String> = emptyMap(), checks: (BackendStandIn) -> Unit) =
    (if (signedIn) startSignedInBackend(answers) else BackendStandIn.start(null, emptyList())).use { backend ->
        System.setProperty("coze.backend.baseUrl", backend.baseUrl())
        AppScreen.open(AppScreen.intent()).also { if (it.tap("同意")) it.settle(3_000) }
        if (signedIn) signIn()
        checks(backend)
    }

/**
 * Signed in, with a default conversation, shares [text] to create a task and runs [checks] on the conversation it opens,
 * once that shows the text in its input.
 */
internal fun withSharedTextConversation(text: String, checks: (AppScreen) -> Unit) {
    val conversations = """{"code":0,"data":{"conversations":[{"session_id":"9001","claw_id":"8001","name":"默认对话"}]}}"""
    withConsentedStart(answers = mapOf("api/coze_claw/conversation/list" to conversations)) {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            .setClassName("com.elroren", CreateTaskShareActivity::class.java.name)
        checks(AppScreen.open(shadowOf(AppScreen.open(share, 500).activity).nextStartedActivity, 500).assertShows(text))
    }
}
