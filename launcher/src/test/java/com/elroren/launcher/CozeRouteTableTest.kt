/*
 * Tests the strict route parser against the route builders. Routes built with spaces, slashes,
 * accents and query characters must parse back to their destination and rebuild to the very same
 * string. Malformed routes must come back as Invalid, with the route name, an error category and
 * the offending parameter. The parsed helper asserts a Valid result and unwraps it, and its
 * failure message carries both the route and the result.
 */
package com.elroren.launcher

import com.elroren.web.host.WebSessionId
import com.elroren.web.policy.WebChromeProfile
import com.elroren.web.presentation.WebPresentationChrome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CozeRouteTableTest {
    private fun parsed(route: String): CozeParsedProductionRoute {
        val result = parseCozeProductionRouteStrict(route)
        assertTrue("$route -> $result", result is CozeProductionRouteParseResult.Valid)
        return (result as CozeProductionRouteParseResult.Valid).route
    }

    @Test
    fun builtRoutesParseToTheirDestinationAndBuildBack() {
        // The session id holds a space, a slash and a non-ASCII letter, and the input holds & and
        // =. The builder has to encode them and the parser decode them for the round trip to
        // match.
        val chatRoute = CozeRoutes.chat("s 1/é", initialInput = "a&b=c", targetMessageId = "m", targetMessageTimeMillis = 7L)
        val chat = parsed(chatRoute) as CozeParsedProductionRoute.Chat
        assertEquals("s 1/é", chat.sessionId)
        // The push id, not given when building, is rebuilt from an empty string. So this equality
        // also checks that an empty value yields the same route as the one built without it.
        assertEquals(
            chatRoute,
            CozeRoutes.chat(chat.sessionId, chat.input.orEmpty(), chat.messageId.orEmpty(), chat.messageTimeMillis ?: 0L, chat.pushId.orEmpty()),
        )
        val taskRoute = CozeRoutes.taskDetail("t1", query = "q q", taskType = "deep", from = "home")
        val task = parsed(taskRoute) as CozeParsedProductionRoute.Task
        assertEquals(taskRoute, CozeRoutes.taskDetail(task.taskId.orEmpty(), task.query.orEmpty(), task.taskType.orEmpty(), task.from.orEmpty()))
        val memberRoute = CozeRoutes.projectMember("p/1")
        // A member route parses to the generic Scoped form, and its family tells which scoped page
        // it is.
        val member = parsed(memberRoute) as CozeParsedProductionRoute.Scoped
        assertEquals(CozeProductionScopedRouteFamily.ProjectMember, member.family)
        assertEquals(memberRoute, CozeRoutes.projectMember(member.value))
        // A root route keeps the tab that fromQueryValue finds for its root_tab value.
        assertEquals(CozeParsedProductionRoute.Root(CozeRootTab.fromQueryValue("extension")!!), parsed("home?root_tab=extension"))
        // A web page's route carries its session and chrome (the legacy toolbar) to the page that draws it.
        val chrome = WebPresentationChrome(WebChromeProfile.LegacyBrowserToolbar, true)
        val webRoute = cozeWebContainerRoute(WebSessionId("w 1"), chrome)
        assertEquals(CozeParsedProductionRoute.WebContainer("w 1", chrome), parsed(webRoute))
        // toWebContainerRoute reads the session and chrome back out, and rebuilding from them must
        // give the same string.
        assertEquals(webRoute, webRoute.toWebContainerRoute()!!.let { cozeWebContainerRoute(it.sessionId, it.chrome) })
        // Start destinations the app opens by name reach a registered destination.
        listOf("login", "phone-account", "conversation/list", "achievement", CozeRoutes.unsupportedConversation("x"))
            .forEach { parsed(it) }
    }

    @Test
    fun malformedRoutesAreRejectedWithTheOffendingField() {
        // A repeated parameter is rejected outright rather than letting one of its values win.
        assertEquals(
            CozeProductionRouteParseResult.Invalid("chat", CozeProductionRouteParseErrorCategory.DuplicateParameter, setOf("input")),
            parseCozeProductionRouteStrict("chat/s?input=a&input=b"),
        )
        assertEquals(
            CozeProductionRouteParseResult.Invalid("chat", CozeProductionRouteParseErrorCategory.MalformedValue, setOf("message_time")),
            parseCozeProductionRouteStrict("chat/s?message_time=soon"),
        )
        // %20 decodes to a blank session id, which is reported as missing rather than malformed.
        assertEquals(
            CozeProductionRouteParseResult.Invalid("chat", CozeProductionRouteParseErrorCategory.MissingRequired, setOf("session_id")),
            parseCozeProductionRouteStrict("chat/%20"),
        )
        // An unrecognized path is Unknown, not Invalid, and produces no intent either.
        assertEquals(CozeProductionRouteParseResult.Unknown, parseCozeProductionRouteStrict("no-such-page"))
        assertEquals(null, cozeProductionRouteIntent("no-such-page"))
    }
}
