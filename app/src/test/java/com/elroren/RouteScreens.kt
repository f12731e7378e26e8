package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import standin.backend.BackendStandIn

/**
 * Opens [route] (or a coze-space [link]) and lets the screen settle until it shows [text], for at most [maxMillis]: a
 * page that loads first takes longer on a busy machine. Fails with what the screen showed instead; else the screen.
 */
internal fun assertOpensShowing(text: String, route: String? = null, link: String? = null, maxMillis: Long = 10_000): AppScreen {
    val screen = AppScreen.open(AppScreen.intent(route = route, link = link), 500)
    val end = System.currentTimeMillis() + maxMillis
    while (text !in screen.texts() && System.currentTimeMillis() < end) screen.settle(250)
    assertTrue("${route ?: link} shows $text: ${screen.texts()}", text in screen.texts())
    return screen
}

/** Runs [checks] against the backend stand-in after a start whose privacy consent is agreed to, as a user does. */
internal fun withConsentedStart(checks: () -> Unit) = BackendStandIn.start(null, emptyList()).use { backend ->
    System.setProperty("coze.backend.baseUrl", backend.baseUrl())
    AppScreen.open(AppScreen.intent()).also { if (it.tap("同意")) it.settle(3_000) }
    checks()
}
