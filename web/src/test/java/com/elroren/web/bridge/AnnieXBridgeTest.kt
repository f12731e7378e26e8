/*
 * Tests the AnnieX bridge dispatcher against the real handler map, with the handlers' ports faked
 * by dynamic proxies. The fakes record into this class's mutable fields, which the assertions then
 * read. The plan comes from the real preset after the resolver and validator have run, and most
 * tests copy it with a narrower bridge policy. dispatch wraps each JSON message in a BridgeCall
 * event on the plan's origin with callback "cb_1", runs it blocking, and the body, code and
 * message helpers parse the reply. A reply code of 1 means success, while the tests check -2, -3,
 * -8 and -10 for refusals and failures.
 */
package com.elroren.web.bridge

import com.elroren.runtime.account.CozeAccountSession
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.web.contract.AnnieXChildPage
import com.elroren.web.contract.AnnieXPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebPageConfigResolver
import com.elroren.web.plan.WebPlanResolution
import com.elroren.web.plan.WebPlanValidation
import com.elroren.web.plan.WebPlanValidator
import com.elroren.web.policy.WebAuthHeaderProfile
import com.elroren.web.policy.WebBridgeMethod
import com.elroren.web.policy.WebBridgeRequestScope
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebTrackerScope
import java.lang.reflect.Proxy
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AnnieXBridgeTest {
    /**
     * Backs the storage port's getString and putString calls.
     */
    private val storage = mutableMapOf<String, String>()
    private val tracked = mutableListOf<String>()
    private val requests = mutableListOf<CozeHttpRequest>()
    /**
     * Responses queued here are handed out, one per network call, before the default 200 response.
     */
    private val redirects = ArrayDeque<CozeHttpResponse>()
    private val shared = mutableListOf<CozeShareRequest>()
    /**
     * Returned by the accountSession port, and null until a test signs a user in.
     */
    private var session: CozeAccountSession? = null
    private var logouts = 0

    private val handlers = AnnieXBridgeHandlers(
        WebBridgePorts(
            account = fake { method, _ -> if (method == "logout") logouts++ else error("unexpected $method") },
            accountSession = { session },
            accountUnregister = {},
            device = unused(),
            settings = unused(),
            network = object : CozeNetworkService {
                // The also binds only to the default 200 response, so a request answered from the
                // redirects queue is not recorded. In the 303 test, the PUT takes the queued 303
                // and only the follow-up GET lands in requests.
                override suspend fun execute(request: CozeHttpRequest) = redirects.removeFirstOrNull() ?: CozeHttpResponse(
                    200, mapOf("Content-Type" to listOf("application/json")), """{"items":[1]}""".encodeToByteArray(),
                ).also { requests += request }
            },
            file = fake { method, args -> if (method == "share") shared += args[0] as CozeShareRequest else error("unexpected $method") },
            storage = fake { method, args ->
                when (method) {
                    "getString" -> storage[args[0]]
                    "putString" -> storage.put(args[0] as String, args[1] as String).let { }
                    else -> error("unexpected $method")
                }
            },
            tracker = fake { method, args -> if (method == "track") tracked += args[0] as String },
            platform = WebBridgePlatformPort.Unavailable,
            app = WebBridgeAppConfiguration(appName = "test"),
        ),
    ).asMap()

    // The AnnieX page preset as the resolver and validator turn it into a plan.
    private val plan = (
        WebPageConfigResolver(WebPlanValidator()).resolve(
            PresentedWebPagePresets.annieXPage(AnnieXPageConfig(WebEntryId("help.center"), "https://help.example/center")),
        ) as WebPlanResolution.Success
        ).plan as WebExecutionPlan.TrustedDocument

    @Test
    fun `a JSON call reaches its handler and the reply goes back to its callback`() {
        // Uses the "x."-prefixed method name, while the read below uses the bare name, and both
        // reach the same storage entry.
        val stored = dispatch("""{"callbackId":"cb_1","method":"x.setStorageItem","params":{"key":"theme","data":"dark"}}""")
        assertEquals("cb_1", stored.reply.callbackId)
        assertEquals(1, stored.code())

        val read = dispatch("""{"callbackId":"cb_1","method":"getStorageItem","params":{"key":"theme"}}""")
        assertEquals(1, read.code())
        // The stored value sits in a "data" field nested inside the reply's own "data" object.
        assertEquals("dark", read.body()["data"]!!.jsonObject["data"]!!.jsonPrimitive.content)
    }

    @Test
    fun `a page's request to its own origin goes out signed in and its response comes back`() {
        val reply = dispatch("""{"callbackId":"cb_1","method":"request","params":{"url":"/api/items","addCommonParams":false}}""")
        assertEquals(1, reply.code())
        val request = requests.single()
        // accountScoped being true is how this test observes that the request goes out signed in.
        assertEquals("https://help.example/api/items" to true, request.url to request.context.accountScoped)
        val data = reply.body()["data"]!!.jsonObject
        assertEquals(200, data["httpCode"]!!.jsonPrimitive.int)
        // The response bytes come back to the page as a string, alongside the HTTP status.
        assertEquals("""{"items":[1]}""", data["response"]!!.jsonPrimitive.content)
    }

    @Test
    fun `a PUT answered with 303 is followed by a GET without its body`() {
        // A 303 whose Location is relative, served to the first network call.
        redirects += CozeHttpResponse(303, mapOf("Location" to listOf("/api/done")), ByteArray(0))
        val reply = dispatch("""{"callbackId":"cb_1","method":"request","params":{"url":"/api/items","method":"PUT","body":{"a":1},"addCommonParams":false}}""")
        assertEquals(1, reply.code())
        val request = requests.single()
        assertEquals(Triple("https://help.example/api/done", CozeHttpMethod.GET, null), Triple(request.url, request.method, request.body))
    }

    @Test
    fun `a page reads the signed-in user and can sign them out`() {
        session = CozeAccountSession(isLogin = true, userId = "u1", name = "Ada")
        // The handler maps the session's userId to "userID" and its name to "nickname".
        val user = dispatch("""{"callbackId":"cb_1","method":"getUserInfo"}""").body()["data"]!!.jsonObject["userInfo"]!!.jsonObject
        assertEquals("u1" to "Ada", user["userID"]!!.jsonPrimitive.content to user["nickname"]!!.jsonPrimitive.content)

        // Logging out succeeds and reaches the account port's logout exactly once.
        assertEquals(1, dispatch("""{"callbackId":"cb_1","method":"logout"}""").code())
        assertEquals(1, logouts)
    }

    @Test
    fun `sharing from a page opens the share panel with its title, description and address`() {
        val reply = dispatch("""{"callbackId":"cb_1","method":"openShare","params":{"title":"帮助","desc":"常见问题","url":"https://help.example/faq"}}""")
        assertEquals(1, reply.code())
        // The share text joins the title, the description and the url with newlines, and the title
        // is also passed on separately.
        assertEquals(listOf(CozeShareRequest(title = "帮助", text = "帮助\n常见问题\nhttps://help.example/faq")), shared)
    }

    @Test
    fun `refused and unknown methods get a failure reply and never reach a handler`() {
        // With only Close allowed, setStorageItem is refused with -2, and storage stays empty
        // because no handler ran.
        val closeOnly = plan.copy(bridge = plan.bridge.copy(methods = setOf(WebBridgeMethod.Close)))
        val notAllowed = dispatch("""{"callbackId":"cb_1","method":"setStorageItem","params":{"key":"k","data":"v"}}""", closeOnly)
        assertEquals(-2 to "Method is not allowed", notAllowed.code() to notAllowed.message())
        assertTrue(storage.isEmpty())

        // A method name the bridge does not know gets -2 "Unknown method".
        val unknown = dispatch("""{"callbackId":"cb_1","method":"x.teleport"}""")
        assertEquals(-2 to "Unknown method", unknown.code() to unknown.message())

        // With an empty handler map, a known and allowed method gets -2 "Method is unavailable".
        val noHandler = dispatch("""{"callbackId":"cb_1","method":"close"}""", dispatcher = AnnieXBridgeDispatcher(emptyMap()))
        assertEquals(-2 to "Method is unavailable", noHandler.code() to noHandler.message())

        // The reply goes to the message's own callback when it differs from the event's.
        val mismatch = dispatch("""{"callbackId":"cb_2","method":"close"}""")
        // The message says "cb_2" while the event says "cb_1", so the reply goes to "cb_2" with
        // code -3.
        assertEquals("cb_2" to -3, mismatch.reply.callbackId to mismatch.code())

        val malformed = dispatch("""not json""")
        // Unparseable JSON has no callback of its own, so the reply falls back to the event's
        // "cb_1" with code -3.
        assertEquals("cb_1" to -3, malformed.reply.callbackId to malformed.code())

        // A plan that lists its events refuses any other event name.
        val listedEvents = plan.copy(
            bridge = plan.bridge.copy(trackerScope = WebTrackerScope.AllowedEvents, trackerEventNames = setOf("page_view")),
        )
        // "purchase" is not in the plan's event list, so it gets -3 and the tracker is not called;
        // that is why tracked ends up holding only "page_view".
        val refusedEvent = dispatch("""{"callbackId":"cb_1","method":"reportAppLog","params":{"eventName":"purchase"}}""", listedEvents)
        assertEquals(-3 to "Event is not allowed", refusedEvent.code() to refusedEvent.message())
        assertEquals(1, dispatch("""{"callbackId":"cb_1","method":"reportAppLog","params":{"eventName":"page_view"}}""", listedEvents).code())
        assertEquals(listOf("page_view"), tracked)
    }

    @Test
    fun `a handler that fails or outlives the timeout answers with a failure`() {
        // A handler that throws turns into a reply with code -10.
        val failing = AnnieXBridgeDispatcher(mapOf(WebBridgeMethod.Close to handler { error("boom") }))
        assertEquals(-10, dispatch("""{"callbackId":"cb_1","method":"close"}""", dispatcher = failing).code())

        // The 50 ms timeout ends the handler's 5-second delay early, which gives code -8.
        val slow = AnnieXBridgeDispatcher(
            mapOf(WebBridgeMethod.Close to handler { delay(5_000); AnnieXBridgeHandlerResult.Success(JsonObject(emptyMap())) }),
            timeoutMillis = 50,
        )
        assertEquals(-8, dispatch("""{"callbackId":"cb_1","method":"close"}""", dispatcher = slow).code())
    }

    @Test
    fun `request targets outside the plan's request origins are refused before any network call`() {
        // AllowedOrigins with an empty set of request origins, so the absolute url on another
        // origin is refused with -3 "Invalid request params".
        val ownOriginsOnly = plan.copy(bridge = plan.bridge.copy(requestScope = WebBridgeRequestScope.AllowedOrigins, requestOrigins = emptySet()))
        val refused = dispatch("""{"callbackId":"cb_1","method":"request","params":{"url":"https://elsewhere.example/data"}}""", ownOriginsOnly)
        assertEquals(-3 to "Invalid request params", refused.code() to refused.message())
    }

    @Test
    fun `the AnnieX preset resolves to a scripted plan whose credentials stay on navigable origins`() {
        // The preset allows every bridge method and enables JavaScript.
        assertEquals(WebBridgeMethod.entries.toSet(), plan.bridge.methods)
        assertTrue(plan.experience.allowsJavaScript)
        // Each cookie origin must also be an origin the page may navigate to.
        assertTrue(plan.credentials.cookieOrigins.all { it in plan.navigation.allowedOrigins })

        val leakingCookies = plan.copy(
            credentials = plan.credentials.copy(cookieOrigins = plan.credentials.cookieOrigins + WebOrigin("https", "tracker.example", 443)),
        )
        // Adding a cookie origin outside the navigable origins makes the validator reject the plan
        // with "credential_origin_denied".
        assertEquals(WebPlanValidation.Rejected("credential_origin_denied"), WebPlanValidator().validate(leakingCookies))
    }

    @Test
    fun `a child page of a page that sends no account token gets none either`() {
        val parent = (
            WebPageConfigResolver(WebPlanValidator()).resolve(
                PresentedWebPagePresets.annieXPage(
                    AnnieXPageConfig(WebEntryId("help.center"), "https://help.example/center", childPages = setOf(AnnieXChildPage("https://chat.example/im"))),
                ),
            ) as WebPlanResolution.Success
            ).plan as WebExecutionPlan.TrustedDocument
        // The parent's single child navigation rule carries a plan whose auth header profile is
        // None.
        assertEquals(WebAuthHeaderProfile.None, parent.bridge.childNavigation.rules.single().plan.credentials.authHeaderProfile)
    }

    /**
     * Runs one bridge message through a dispatcher, which by default is built over the real
     * handlers, for the given plan, blocking until the reply is ready.
     */
    private fun dispatch(
        json: String,
        plan: WebExecutionPlan.TrustedDocument = this.plan,
        dispatcher: AnnieXBridgeDispatcher = AnnieXBridgeDispatcher(handlers),
    ): AnnieXBridgeDispatchResult = runBlocking {
        // The call comes from the plan's own initial origin in the main frame, as a page's own
        // bridge call would.
        val origin = plan.initialUrl!!.origin
        val session = WebSessionId("session")
        val document = WebDocumentId("document")
        dispatcher.dispatch(
            AnnieXBridgeHandlerContext(session, document, origin, plan),
            WebHostEvent.BridgeCall(session, document, origin, isMainFrame = true, callbackId = "cb_1", messageJson = json),
        )
    }

    /**
     * The reply's messageJson is parsed as a JSON object, and code and message read its "code" and
     * "msg" fields.
     */
    private fun AnnieXBridgeDispatchResult.body(): JsonObject = Json.parseToJsonElement(reply.messageJson).jsonObject

    private fun AnnieXBridgeDispatchResult.code(): Int = body()["code"]!!.jsonPrimitive.int

    private fun AnnieXBridgeDispatchResult.message(): String = body()["msg"]!!.jsonPrimitive.content

    /**
     * Wraps a suspending block as a handler that ignores its context and params.
     */
    private fun handler(block: suspend () -> AnnieXBridgeHandlerResult) = object : AnnieXBridgeHandler {
        override suspend fun handle(context: AnnieXBridgeHandlerContext, params: JsonObject) = block()
    }

    /**
     * Any call to a fake built this way throws and names the method that was called.
     */
    private inline fun <reified T> unused(): T = fake { method, _ -> error("unexpected call to $method") }

    // Answers an interface's calls, suspend ones included, from a plain function of name and arguments.
    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args.orEmpty().filterNot { it is kotlin.coroutines.Continuation<*> })
        } as T
}
