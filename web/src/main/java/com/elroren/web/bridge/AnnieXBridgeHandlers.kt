/*
 * Implements the native side of a web bridge. asMap ties each WebBridgeMethod to a suspend
 * handler. A handler reads the page's JSON params, checks them against the context's execution
 * plan and the limits in the companion object, calls a port on WebBridgePorts, and returns an
 * AnnieXBridgeHandlerResult that may carry an AnnieXBridgeAction. Many handlers call
 * context.isGenerationCurrent() just before their side effect and answer staleSession() when it is
 * false. The request path is the largest: buildRequest turns params into a CozeHttpRequest,
 * executeRequestHop streams one response, and a loop follows redirects, checking every hop with
 * the same HTTPS and host rules.
 */
package com.elroren.web.bridge

import com.elroren.runtime.account.CozeAccountSession
import com.elroren.runtime.device.CozeNetworkType
import com.elroren.runtime.file.CozePickFilesRequest
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkErrorKind
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.runtime.settings.CozeAppearance
import com.elroren.web.contract.AnnieXLogoutCapability
import com.elroren.web.plan.BridgeChildPlanResolver
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebPlanResolution
import com.elroren.web.plan.allowsNavigation
import com.elroren.web.plan.allowsRequest
import com.elroren.web.plan.authenticatesRequest
import com.elroren.web.policy.WebBridgeMethod
import com.elroren.web.policy.WebTrackerScope
import com.elroren.web.policy.WebUrl
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * Keeps only the ports and a child plan resolver as fields; all per-call data comes in through the
 * handler context and the params object.
 */
class AnnieXBridgeHandlers(
    private val ports: WebBridgePorts,
) {
    /**
     * Builds a new map on each call, and a method absent from it has no handler here. Each entry
     * wraps a private function through handler, so adding a method means adding both a function
     * and an entry.
     */
    fun asMap(): Map<WebBridgeMethod, AnnieXBridgeHandler> = mapOf(
        WebBridgeMethod.GetAppInfo to handler(::getAppInfo),
        WebBridgeMethod.GetUserInfo to handler(::getUserInfo),
        WebBridgeMethod.Open to handler(::open),
        WebBridgeMethod.Close to handler(::close),
        WebBridgeMethod.Request to handler(::request),
        WebBridgeMethod.ChooseMedia to handler(::chooseMedia),
        WebBridgeMethod.ShowToast to handler(::showToast),
        WebBridgeMethod.OpenShare to handler(::openShare),
        WebBridgeMethod.ReportAppLog to handler(::reportAppLog),
        WebBridgeMethod.Logout to handler(::logout),
        WebBridgeMethod.SetStorageItem to handler(::setStorageItem),
        WebBridgeMethod.GetStorageItem to handler(::getStorageItem),
    )

    /**
     * Adapts a private suspend function to the AnnieXBridgeHandler type used by asMap, passing
     * this instance along with the block.
     */
    private fun handler(
        block: suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult,
    ): AnnieXBridgeHandler = AnnieXBridgeBlockHandler(this, block)

    /**
     * Returns a snapshot of app, device, settings and surface data. Only missing device info fails
     * the call (-10). A null network state falls back to "none". Teen mode, base mode,
     * networkQuality and carrier are fixed values rather than read from any port.
     */
    private suspend fun getAppInfo(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        val device = ports.device.deviceInfo() ?: return failure(-10, "Device info is unavailable")
        val network = ports.device.networkState()
        val settings = ports.settings.appSettings()
        val surface = ports.platform.surfaceInfo(context)
        // Reports a type only when connected, so a known type with isConnected false still yields
        // "none". Example: Wifi and connected gives "wifi"; Cellular and connected gives "mobile".
        val networkType = if (network?.isConnected == true) network.type.toWireValue() else "none"
        return success(buildJsonObject {
            put("appID", ports.app.appId)
            put("installID", device.installId)
            put("appName", ports.app.appName)
            put("appVersion", device.appVersionName)
            put("updateVersionCode", device.appVersionCode)
            put("channel", ports.app.channel)
            put("language", settings.languageTag)
            put("deviceID", device.deviceId)
            put("osVersion", device.osVersion)
            put("devicePlatform", device.platform.toWireValue())
            put("deviceModel", device.model)
            put("isTeenMode", false)
            put("isBaseMode", false)
            put("", surface.is32Bit)
            put("appTheme", settings.appearance.toWireValue())
            // The same value goes out under both netType and networkType.
            put("netType", networkType)
            put("networkType", networkType)
            put("networkQuality", -1)
            put("carrier", "unknown")
            // Sizes are clamped at zero, so a negative surface value such as -1 is sent as 0.
            put("screenWidth", surface.screenWidth.coerceAtLeast(0))
            put("screenHeight", surface.screenHeight.coerceAtLeast(0))
            put("statusBarHeight", surface.statusBarHeight.coerceAtLeast(0))
            put("screenOrientation", surface.orientation.wireValue)
            // Safe-area margins get the same clamp at zero as the screen sizes.
            put("safeArea", buildJsonObject {
                put("marginTop", surface.safeArea.marginTop.coerceAtLeast(0))
                put("marginBottom", surface.safeArea.marginBottom.coerceAtLeast(0))
                put("marginLeft", surface.safeArea.marginLeft.coerceAtLeast(0))
                put("marginRight", surface.safeArea.marginRight.coerceAtLeast(0))
            })
        })
    }

    /**
     * Checks the generation both before and after the suspending session lookup, so a session
     * replaced while the lookup waited gets staleSession instead of user data.
     */
    private suspend fun getUserInfo(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        if (!context.isGenerationCurrent()) return staleSession()
        val session = ports.accountSession.currentSession()
        if (!context.isGenerationCurrent()) return staleSession()
        // A null session and a logged-out session both give code 0, so the success branch always
        // reports isLogin true.
        if (session?.isLogin != true) return failure(0, "User not logged in")
        return success(buildJsonObject {
            put("isLogin", true)
            put("hasLoggedIn", true)
            put("userInfo", session.toBridgeUserInfo())
        })
    }

    /**
     * Tries three readings of schema in order: a WebUrl that the plan lets the current document
     * navigate to, then a child-session schema from plan.bridge.childNavigation.schemas, then an
     * external scheme handed to the platform. The first reading that matches decides the answer.
     * Only the external case has a side effect here; the other two return an action for the
     * caller.
     */
    private suspend fun open(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        val target = params.string("schema") ?: return invalid("Invalid URL")
        // Length is checked before any parsing, so a string longer than MaxUrlLength (8192) never
        // reaches the parsers.
        if (target.length > MaxUrlLength) return invalid("Invalid URL")
        // Any parsable WebUrl returns inside this block, allowed or not; it never falls through to
        // the child or external checks.
        WebUrl.parse(target)?.let { url ->
            return if (context.plan.allowsNavigation(url)) {
                success(action = AnnieXBridgeAction.NavigateCurrentDocument(url))
            } else {
                cannotOpen("URL is not allowed")
            }
        }
        // Reached only when WebUrl.parse failed. NotChild continues to the external-scheme check,
        // while Invalid stops at once with -3.
        val childTarget = parseChildSchema(target, context.plan.bridge.childNavigation.schemas)
        when (childTarget) {
            ChildSchema.Invalid -> return invalid("Invalid child URL")
            ChildSchema.NotChild -> Unit
            is ChildSchema.Target -> {
                val childUrl = WebUrl.parse(childTarget.url) ?: return invalid("Invalid child URL")
                // The child URL must resolve against the current plan to a TrustedDocument; any
                // other resolution or plan kind is refused with -4.
                return when (val resolved = childPlanResolver.resolve(context.plan, childUrl)) {
                    is WebPlanResolution.Success -> {
                        val plan = resolved.plan as? WebExecutionPlan.TrustedDocument
                            ?: return cannotOpen("Child URL is not a trusted document")
                        success(action = AnnieXBridgeAction.OpenChildSession(plan))
                    }
                    else -> cannotOpen("Child URL is not allowed")
                }
            }
        }
        // scheme() lower-cases its result, so externalSchemes is matched in lower case.
        val scheme = target.scheme() ?: return invalid("Invalid URL")
        if (scheme !in context.plan.navigation.externalSchemes) {
            return cannotOpen("URL scheme is not allowed")
        }
        // Last generation check before the platform call, which launches something outside the
        // page.
        if (!context.isGenerationCurrent()) return staleSession()
        return if (ports.platform.openExternalScheme(target)) {
            success()
        } else {
            cannotOpen("No application can open the URL")
        }
    }

    /**
     * Does nothing itself and ignores params; the caller acts on CloseCurrentSession.
     */
    private suspend fun close(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        return success(action = AnnieXBridgeAction.CloseCurrentSession)
    }

    /**
     * Runs the request hop by hop. Each Completed hop is checked for a redirect, and a redirect
     * target is validated before the next request is built, so policy applies to every hop and not
     * only the first. Failed hops map TIMEOUT to -8, POLICY to -3 and every other kind to -10.
     */
    private suspend fun request(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        val initialRequest = buildRequest(context, params) ?: return invalid("Invalid request params")
        try {
            var request = initialRequest
            // Counts redirects already followed. With MaxRedirects at 5, five redirects are
            // followed and the sixth redirect response fails: at that point redirects is 5, and 5
            // >= 5.
            var redirects = 0
            while (true) {
                when (val result = executeRequestHop(context, request)) {
                    is RequestHopResult.Failed -> return when (result.kind) {
                        CozeNetworkErrorKind.TIMEOUT -> failure(-8, "Request timeout")
                        CozeNetworkErrorKind.POLICY -> invalid("Request target is not allowed")
                        else -> failure(-10, "Network request failed")
                    }
                    is RequestHopResult.Completed -> {
                        val redirectUrl = redirectTarget(result, request)
                        // A non-redirect response, or a redirect with no Location header, ends the
                        // loop and is handed to the page.
                        if (redirectUrl == null) return result.toBridgeResult()
                        if (redirects >= MaxRedirects) {
                            return failure(-10, "Too many redirects")
                        }
                        // Throws RequestPolicyCancellation for a target that fails the HTTPS, plan
                        // or host rules; the catch below reports it as -3.
                        validateRequestTarget(context, redirectUrl)
                        request = redirected(request, result.statusCode, redirectUrl, context.plan)
                        redirects += 1
                    }
                }
            }
        } catch (e: RequestPolicyCancellation) {
            // Policy cancellations arise on the redirect path from redirectTarget and
            // validateRequestTarget.
            return invalid("Redirect URL is not allowed")
        } catch (e: ResponseTooLargeCancellation) {
            // These exception types extend CancellationException; catching them here turns them
            // into ordinary bridge failures.
            return failure(-10, "Response body is too large")
        } catch (e: StaleGenerationCancellation) {
            // Thrown by executeRequestHop when the generation changed before a hop started.
            return staleSession()
        }
    }

    /**
     * Returns null for any rule broken, and request turns every null into one -3 "Invalid request
     * params" with no detail. A request is built only for an absolute https URL, or a root path
     * resolved against the source origin, that the plan allows and that passes
     * isEligibleRequestHost.
     */
    private suspend fun buildRequest(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): CozeHttpRequest? {
        val urlText = params.string("url") ?: return null
        if (urlText.length > MaxUrlLength) return null
        val url = parseRequestUrl(context, urlText) ?: return null
        // Applies the same rules to the first URL that validateRequestTarget applies to redirects,
        // but returns null instead of throwing.
        if (
            url.origin.scheme != "https" ||
            !context.plan.bridge.allowsRequest(url.origin) ||
            !isEligibleRequestHost(url.origin.host)
        ) {
            return null
        }
        // A missing or null method means GET. A non-string primitive such as 1 or true is refused
        // rather than converted.
        val methodName = when (val element = params["method"]) {
            null, JsonNull -> "GET"
            is JsonPrimitive -> element.takeIf(JsonPrimitive::isString)?.contentOrNull ?: return null
            else -> return null
        }
        // Matching ignores case, so "post" becomes POST; DELETE, HEAD and other verbs are refused.
        val method = when (methodName.uppercase()) {
            "GET" -> CozeHttpMethod.GET
            "POST" -> CozeHttpMethod.POST
            "PUT" -> CozeHttpMethod.PUT
            "PATCH" -> CozeHttpMethod.PATCH
            else -> return null
        }
        val headers = params["header"].toRequestHeaders() ?: return null
        // Query values take any primitive's content, so numbers and booleans in params are sent as
        // their text.
        val supplied = params["params"].toStringMap(
            maxEntries = MaxQueryParameters,
            maxKeyLength = MaxQueryKeyLength,
            maxValueLength = MaxQueryValueLength,
        )?.toMutableMap() ?: return null
        // addCommonParams defaults to true. A primitive that booleanOrNull cannot read, or an
        // object or array, rejects the request.
        val addCommonParams = when (val element = params["addCommonParams"]) {
            null, JsonNull -> true
            is JsonPrimitive -> element.booleanOrNull ?: return null
            else -> return null
        }
        if (addCommonParams) {
            // Common parameters never replace a key the page supplied. They stop being added once
            // the map holds 64 entries, and an entry with an over-long key or value is skipped
            // rather than failing the request. Example: a page sending 63 params gets only the
            // first common parameter that fits.
            for (entry in legacyCommonParameters()) {
                if (
                    entry.key.length <= MaxQueryKeyLength &&
                    entry.value.length <= MaxQueryValueLength &&
                    supplied.size < MaxQueryParameters &&
                    !supplied.containsKey(entry.key)
                ) supplied[entry.key] = entry.value
            }
        }
        // Which bodies are allowed depends on the method and the content type; see
        // buildRequestBody.
        val body = when (val resolved = buildRequestBody(method, headers, params["body"])) {
            RequestBodyResolution.Invalid -> return null
            is RequestBodyResolution.Valid -> resolved.body
        }
        // The query keeps the map's insertion order: the page's params first, then the added
        // common parameters. Timeouts are fixed for every bridge request, and the plan, not the
        // page, decides account scoping for this origin.
        return CozeHttpRequest(
            url = url.value,
            method = method,
            headers = headers,
            query = supplied.map { (name, value) ->
                CozeHttpQueryParameter(name, value)
            },
            body = body,
            timeouts = CozeNetworkTimeouts(
                connectMillis = 10_000,
                callMillis = 14_000,
                readMillis = 12_000,
                writeMillis = 12_000,
            ),
            context = CozeRequestContext(
                endpointName = "web_bridge",
                accountScoped = context.plan.bridge.authenticatesRequest(url.origin),
                idempotency = if (method == CozeHttpMethod.GET) {
                    // Only GET is marked idempotent; POST, PUT and PATCH are marked
                    // non-idempotent.
                    CozeRequestIdempotency.IDEMPOTENT
                } else {
                    CozeRequestIdempotency.NON_IDEMPOTENT
                },
                targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
            ),
        )
    }

    /**
     * Collects the streamed response into Ref holders that ExecuteRequestHopCollector fills. After
     * collection, a recorded failure wins. Otherwise a completed stream with a status code becomes
     * Completed, and anything else, such as a stream ending without completion, is reported as a
     * TRANSPORT failure.
     */
    private suspend fun executeRequestHop(
        context: AnnieXBridgeHandlerContext,
        request: CozeHttpRequest,
    ): RequestHopResult {
        val statusCode = Ref.ObjectRef<Int?>()
        val headers = Ref.ObjectRef<Map<String, List<String>>?>()
        val body = ArrayList<ByteArray?>()
        val bodySize = Ref.LongRef()
        val completed = Ref.BooleanRef()
        val failure = Ref.ObjectRef<CozeNetworkErrorKind?>()
        // Checked before the network call, so a stale session never starts a request; request
        // catches the exception.
        if (!context.isGenerationCurrent()) throw StaleGenerationCancellation()
        ports.network.executeInStream(request).collect(
            ExecuteRequestHopCollector<Any?>(context, this, statusCode, headers, bodySize, body, completed, failure),
        )
        failure.element?.let { return RequestHopResult.Failed(it) }
        return if (completed.element && statusCode.element != null) {
            // Body chunks are joined into one array sized by bodySize, so the collector's byte
            // count must match the chunks it stored.
            RequestHopResult.Completed(
                requireNotNull(statusCode.element),
                headers.element.orEmpty(),
                body.filterNotNull().flattenBytes(bodySize.element),
            )
        } else {
            RequestHopResult.Failed(CozeNetworkErrorKind.TRANSPORT)
        }
    }

    /**
     * Outcome of a single network hop; redirects are handled by the caller, not at this level.
     */
    private sealed interface RequestHopResult {
        data class Completed(
            val statusCode: Int,
            val headers: Map<String, List<String>>,
            val body: ByteArray,
        ) : RequestHopResult

        data class Failed(val kind: CozeNetworkErrorKind) : RequestHopResult
    }

    /**
     * Thrown by validateRequestTarget and by redirectTarget; request reports it as -3 "Redirect
     * URL is not allowed".
     */
    private class RequestPolicyCancellation :
        CancellationException("Request policy rejected")

    /**
     * Caught in request and reported as -10 "Response body is too large".
     */
    internal class ResponseTooLargeCancellation :
        CancellationException("Response body is too large")

    /**
     * Thrown by executeRequestHop when the generation is no longer current; request maps it to
     * staleSession().
     */
    internal class StaleGenerationCancellation :
        CancellationException("Session generation changed")

    /**
     * Accepts an absolute URL as parsed, or a path starting with a single '/' resolved against the
     * base "<source origin>/". Protocol-relative "//host" and relative paths such as "api/x" are
     * refused. Example: "/api/list" is resolved on the page's own origin and kept only if the
     * result is at most 8192 characters.
     */
    private fun parseRequestUrl(
        context: AnnieXBridgeHandlerContext,
        rawUrl: String,
    ): WebUrl? {
        WebUrl.parse(rawUrl)?.let { return it }
        if (!rawUrl.startsWith("/") || rawUrl.startsWith("//")) return null
        val base = WebUrl(
            value = "${context.sourceOrigin}/",
            origin = context.sourceOrigin,
            path = "/",
        )
        return base.resolve(rawUrl)?.takeIf { it.value.length <= MaxUrlLength }
    }

    /**
     * A null URL passes without checks. Otherwise a URL that does not parse counts as a violation
     * and throws RequestPolicyCancellation through validateRequestTarget.
     */
    internal fun validateResolvedRequestUrl(
        context: AnnieXBridgeHandlerContext,
        resolvedUrl: String?,
    ) {
        if (resolvedUrl == null) return
        validateRequestTarget(context, WebUrl.parse(resolvedUrl))
    }

    /**
     * Throws instead of returning false, so a breach ends the whole redirect loop through
     * request's catch. A null target, a URL over 8192 characters, a non-https scheme, an origin
     * the plan does not allow, or an ineligible host each fail.
     */
    private fun validateRequestTarget(
        context: AnnieXBridgeHandlerContext,
        target: WebUrl?,
    ) {
        if (
            target == null ||
            target.value.length > MaxUrlLength ||
            target.origin.scheme != "https" ||
            !context.plan.bridge.allowsRequest(target.origin) ||
            !isEligibleRequestHost(target.origin.host)
        ) {
            throw RequestPolicyCancellation()
        }
    }

    /**
     * Returns null when the response should go to the page: either the status is not a redirect,
     * or the status is a redirect but there is no Location header. Location values are gathered
     * across header names of any case, and exactly one is required, so two values throw. The value
     * is resolved against the current request URL, and a failed parse or resolve also throws.
     */
    private fun redirectTarget(
        result: RequestHopResult.Completed,
        request: CozeHttpRequest,
    ): WebUrl? {
        if (result.statusCode !in RedirectStatusCodes) return null
        val locations = result.headers
            .filterKeys { it.equals("location", ignoreCase = true) }
            .values
            .flatten()
        if (locations.isEmpty()) return null
        if (locations.size != 1) throw RequestPolicyCancellation()
        val baseUrl = WebUrl.parse(request.url) ?: throw RequestPolicyCancellation()
        return baseUrl.resolve(locations.single()) ?: throw RequestPolicyCancellation()
    }

    /**
     * Builds the next hop from the previous request. Example: a POST answered with 302 becomes a
     * GET with no body and no Content-Type header. A PUT answered with 307 keeps its method, body
     * and headers. Any non-GET answered with 303 becomes GET.
     */
    private fun redirected(
        request: CozeHttpRequest,
        statusCode: Int,
        target: WebUrl,
        plan: WebExecutionPlan.TrustedDocument,
    ): CozeHttpRequest {
        val becomesGet = (statusCode == 303 && request.method != CozeHttpMethod.GET) ||
            (request.method == CozeHttpMethod.POST && statusCode in PostToGetRedirectStatusCodes)
        // The query list is emptied, so parameters sent on the first hop are not repeated unless
        // the target URL carries them. Account scoping is recomputed for the new origin on every
        // hop.
        return request.copy(
            url = target.value,
            method = if (becomesGet) CozeHttpMethod.GET else request.method,
            headers = if (becomesGet) {
                request.headers.filterKeys { !it.equals("content-type", ignoreCase = true) }
            } else {
                request.headers
            },
            query = emptyList(),
            body = if (becomesGet) null else request.body,
            context = request.context.copy(
                accountScoped = plan.bridge.authenticatesRequest(target.origin),
                idempotency = if (becomesGet) {
                    CozeRequestIdempotency.IDEMPOTENT
                } else {
                    request.context.idempotency
                },
            ),
        )
    }

    /**
     * Later puts replace earlier keys, so ports.commonParameters wins on a shared key. Blank
     * values are filtered only after merging, so a blank value from commonParameters removes that
     * key entirely.
     */
    private suspend fun legacyCommonParameters(): Map<String, String> = buildMap {
        put("", ports.app.appId)
        put("app_name", ports.app.appName)
        put("channel", ports.app.channel)
        putAll(ports.commonParameters.values())
    }.filterValues { it.isNotBlank() }

    /**
     * Refused with -2 unless the plan's experience allows file selection. At most one image or
     * video is picked, and a null result or an empty list is reported as user cancellation (-1).
     */
    private suspend fun chooseMedia(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        if (!context.plan.experience.allowsFileSelection) {
            return failure(-2, "File selection is not allowed")
        }
        if (!context.isGenerationCurrent()) return staleSession()
        val file = ports.file.pickFiles(
            CozePickFilesRequest(
                mimeTypes = listOf("image/*", "video/*"),
                allowMultiple = false,
            ),
        )?.firstOrNull() ?: return failure(-1, "User cancelled")
        if (!context.isGenerationCurrent()) return staleSession()
        // When the picker gives no size, the size comes from reading the file's bytes, and 0 when
        // that also fails; a negative size is sent as 0.
        val size = file.sizeBytes ?: ports.file.readBytes(file)?.size?.toLong() ?: 0L
        return success(buildJsonObject {
            put("path", file.uri)
            put("name", file.name)
            put("mimeType", file.mimeType)
            put("size", size.coerceAtLeast(0))
        })
    }

    /**
     * Uses the first non-blank string among message, content, title and msg, in that order, cut to
     * 2048 characters. Example: {title: "Hi", message: " "} shows "Hi", because the blank message
     * is skipped.
     */
    private suspend fun showToast(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        val message = listOf("message", "content", "title", "msg").firstNotNullOfOrNull { name ->
            params.string(name)?.takeIf(String::isNotBlank)
        }?.take(MaxToastMessageLength) ?: return invalid("Invalid params: message is required")
        // A missing or non-numeric duration means 2000 ms. Any value is clamped to 500..10000, so
        // 50 becomes 500 and 60000 becomes 10000.
        val duration = params.long("duration") ?: DefaultToastDurationMillis
        val clampedDuration = duration.coerceIn(
            MinToastDurationMillis,
            MaxToastDurationMillis,
        )
        if (!context.isGenerationCurrent()) return staleSession()
        // The type string is passed through unchecked, and may be null; a false return from the
        // platform becomes -10.
        return if (ports.platform.showToast(
                WebBridgeToastRequest(message, clampedDuration, params.string("type")),
            )
        ) {
            success()
        } else {
            failure(-10, "Toast is unavailable")
        }
    }

    /**
     * inAppURL wins over url when both are non-empty after trimming, and only https URLs are
     * shared. Title, description and URL are joined by line breaks with blank parts dropped.
     * Example: title "A", no desc and URL u give "A", then a line break, then u.
     */
    private suspend fun openShare(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        val urlText = params.string("inAppURL")?.trim()?.takeIf(String::isNotEmpty)
            ?: params.string("url")?.trim()?.takeIf(String::isNotEmpty)
            ?: return invalid("Invalid params: url or inAppURL is required")
        val url = WebUrl.parse(urlText) ?: return invalid("Invalid share URL")
        if (url.origin.scheme != "https") return invalid("Invalid share URL")
        val title = params.string("title").orEmpty().take(MaxShareFieldLength)
        val description = params.string("desc").orEmpty().take(MaxShareFieldLength)
        val text = listOf(title, description, url.value)
            .filter(String::isNotBlank)
            .joinToString(separator = "\n")
        if (!context.isGenerationCurrent()) return staleSession()
        // The share call's outcome is not inspected; success follows whenever the call returns.
        ports.file.share(CozeShareRequest(title = title, text = text))
        // A platform override is treated only as an unsupported preference.
        val requestedPlatform = params.string("platform")?.trim()?.takeIf { it.isNotEmpty() }
            ?: "panel"
        // Sharing always goes through the panel. degraded tells the page whether it asked for a
        // different platform: a missing platform gives false, and platform "x" gives true.
        return success(buildJsonObject {
            put("platformUsed", "panel")
            put("degraded", requestedPlatform != "panel")
        })
    }

    /**
     * An event passes if the plan allows any event, lists the exact name, or lists a prefix the
     * name starts with. Names must be 1 to 128 letters, digits or underscores. Properties are
     * limited to 64 entries, keys to 128 characters and values to 4096 characters; missing params
     * send an empty map.
     */
    private suspend fun reportAppLog(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        val eventName = params.string("eventName")
            ?: return invalid("Invalid params: eventName is required")
        if (!eventName.isValidEventName()) return invalid("Invalid params: eventName is required")
        val bridge = context.plan.bridge
        val allowed = bridge.trackerScope == WebTrackerScope.AnyEvent ||
            eventName in bridge.trackerEventNames ||
            bridge.trackerEventPrefixes.any(eventName::startsWith)
        if (!allowed) return invalid("Event is not allowed")
        val properties = params["params"].toStringMap(
            maxEntries = MaxTrackerProperties,
            maxKeyLength = MaxTrackerKeyLength,
            maxValueLength = MaxTrackerValueLength,
        ) ?: return invalid("Invalid event params")
        if (!context.isGenerationCurrent()) return staleSession()
        ports.tracker.track(eventName, properties)
        return success()
    }

    /**
     * With the CompleteAccountUnregister capability, a missing scene or the unregister scene
     * completes account unregistration and closes the session. Otherwise the unregister scene is
     * refused, a missing scene means user_logout, and only allowed scenes reach
     * ports.account.logout. Example: with that capability, scene "sdk_expired_logout" still takes
     * the normal logout path.
     */
    private suspend fun logout(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        if (!context.isGenerationCurrent()) return staleSession()
        val bridge = context.plan.bridge
        val capability = bridge.logoutCapability
            ?: return failure(-2, "Logout is not allowed")
        val scene = params.string("scene")
        if (
            capability == AnnieXLogoutCapability.CompleteAccountUnregister &&
            (scene == null || scene == AccountUnregisterScene)
        ) {
            if (!context.isGenerationCurrent()) return staleSession()
            ports.accountUnregister.complete()
            return success(action = AnnieXBridgeAction.CloseCurrentSession)
        }
        if (scene == AccountUnregisterScene) return invalid("Invalid logout scene")
        val normalizedScene = scene ?: UserLogoutScene
        // AllowedLogoutScenes contains the unregister scene, but that value already returned
        // above, so only user_logout and sdk_expired_logout get past this check.
        if (normalizedScene !in AllowedLogoutScenes) return invalid("Invalid logout scene")
        if (!context.isGenerationCurrent()) return staleSession()
        ports.account.logout()
        return success()
    }

    /**
     * Missing or null data stores an empty string, and a non-string such as 5 is refused. The
     * limit counts UTF-8 bytes, not characters: 256 KiB holds 262144 one-byte characters but only
     * 87381 three-byte ones.
     */
    private suspend fun setStorageItem(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        val key = params.string("key")
            ?: return invalid("Invalid params: key is required")
        if (!key.isValidStorageKey()) return invalid("Invalid params: key is required")
        val data = when (val element = params["data"]) {
            null, JsonNull -> ""
            else -> (element as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.contentOrNull
        } ?: return invalid("Invalid params: data must be a bounded string")
        if (data.encodeToByteArray().size > MaxStorageValueBytes) {
            return invalid("Invalid params: data must be a bounded string")
        }
        if (!context.isGenerationCurrent()) return staleSession()
        // The stored key is namespaced by the source origin, so the same page key from two origins
        // maps to different entries.
        ports.storage.putString(storageKey(context, key), data)
        return success()
    }

    /**
     * A missing item is returned as data null, which differs from the empty string that
     * setStorageItem stores when no data is given.
     */
    private suspend fun getStorageItem(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult {
        val key = params.string("key")
            ?: return invalid("Invalid params: key is required")
        if (!key.isValidStorageKey()) return invalid("Invalid params: key is required")
        if (!context.isGenerationCurrent()) return staleSession()
        val data = ports.storage.getString(storageKey(context, key))
        return success(buildJsonObject {
            put("data", data?.let(::JsonPrimitive) ?: JsonNull)
        })
    }

    /**
     * Rejects the whole header set, not just one header, when a name is not a token, is forbidden,
     * starts with "proxy-", has a value containing a control character, or repeats another name in
     * a different case. Example: {"Accept": "a", "accept": "b"} fails on the second name. Names
     * keep the page's casing in the output.
     */
    private fun JsonElement?.toRequestHeaders(): Map<String, String>? {
        val raw = toStringMap(MaxRequestHeaders, MaxHeaderNameLength, MaxHeaderValueLength)
            ?: return null
        val output = LinkedHashMap<String, String>()
        val names = HashSet<String>()
        for ((name, value) in raw) {
            val normalized = name.lowercase()
            if (
                !name.isHttpToken() ||
                normalized in ForbiddenRequestHeaders ||
                normalized.startsWith("proxy-") ||
                value.any { it.code <= 0x1F || it.code == 0x7F } ||
                !names.add(normalized)
            ) {
                return null
            }
            output[name] = value
        }
        return output
    }

    /**
     * GET, or a missing or null body, gives no body. Otherwise the Content-Type header, defaulting
     * to application/json, picks the encoding. Only the media type before ';' is compared,
     * lower-cased, so "Application/JSON; charset=utf-8" counts as JSON, while the full header
     * value is kept on the body.
     */
    private fun buildRequestBody(
        method: CozeHttpMethod,
        headers: Map<String, String>,
        rawBody: JsonElement?,
    ): RequestBodyResolution {
        if (method == CozeHttpMethod.GET) return RequestBodyResolution.Valid(null)
        if (rawBody == null || rawBody is JsonNull) return RequestBodyResolution.Valid(null)
        val contentType = headers.entries
            .firstOrNull { it.key.equals("content-type", ignoreCase = true) }
            ?.value
            ?: "application/json"
        // The full content-type value travels with the body, so a line break in it is refused.
        if (contentType.any { it == '\r' || it == '\n' }) return RequestBodyResolution.Invalid
        val mediaType = contentType.substringBefore(';').trim().lowercase()
        // Form bodies accept an object, encoded as percent-escaped name=value pairs joined by '&',
        // or a ready-made string; {"a b": "c&d"} gives "a%20b=c%26d". Multipart accepts only a
        // string. JSON objects and arrays are serialised, while a JSON string is sent as its
        // content without quotes.
        val text = when (mediaType) {
            "application/x-www-form-urlencoded" -> when (rawBody) {
                is JsonObject -> rawBody.toStringMap(
                    maxEntries = MaxQueryParameters,
                    maxKeyLength = MaxQueryKeyLength,
                    maxValueLength = MaxQueryValueLength,
                )?.entries?.joinToString(separator = "&") { (name, value) ->
                    "${percentEncode(name)}=${percentEncode(value)}"
                } ?: return RequestBodyResolution.Invalid
                is JsonPrimitive -> rawBody.takeIf(JsonPrimitive::isString)?.contentOrNull
                    ?: return RequestBodyResolution.Invalid
                is JsonArray -> return RequestBodyResolution.Invalid
            }
            "multipart/form-data" -> (rawBody as? JsonPrimitive)
                ?.takeIf(JsonPrimitive::isString)
                ?.contentOrNull ?: return RequestBodyResolution.Invalid
            "application/json" -> when (rawBody) {
                is JsonObject, is JsonArray -> rawBody.toString()
                is JsonPrimitive -> rawBody.takeIf(JsonPrimitive::isString)?.contentOrNull
                    ?: return RequestBodyResolution.Invalid
            }
            else -> return RequestBodyResolution.Invalid
        }
        // The 5 MiB limit counts the UTF-8 bytes of the final text, after encoding.
        if (text.encodeToByteArray().size > MaxRequestBodyBytes) {
            return RequestBodyResolution.Invalid
        }
        return RequestBodyResolution.Valid(CozeHttpBody.Text(text, contentType))
    }

    private sealed interface RequestBodyResolution {
        data class Valid(val body: CozeHttpBody?) : RequestBodyResolution
        data object Invalid : RequestBodyResolution
    }

    /**
     * Result of parseChildSchema. NotChild lets open go on to the external-scheme check, Invalid
     * stops open with -3, and Target carries the decoded url parameter.
     */
    private sealed interface ChildSchema {
        data object NotChild : ChildSchema
        data object Invalid : ChildSchema
        data class Target(val url: String) : ChildSchema
    }

    /**
     * A value counts as a child schema only when its scheme and lower-cased authority form a pair
     * in the allowed set. After that, a missing query, a bad percent escape, or anything other
     * than exactly one "url" parameter makes it Invalid. The url value is percent-decoded, with
     * '+' read as a space, before it is returned.
     */
    private fun parseChildSchema(
        value: String,
        allowedSchemas: Set<com.elroren.web.plan.WebChildSchemaPolicy>,
    ): ChildSchema {
        val scheme = value.scheme() ?: return ChildSchema.NotChild
        val prefix = "$scheme://"
        if (!value.startsWith(prefix, ignoreCase = true)) return ChildSchema.NotChild
        val authorityStart = prefix.length
        val authorityEnd = value.indexOfAny(charArrayOf(), authorityStart)
            .let { if (it < 0) value.length else it }
        val authority = value.substring(authorityStart, authorityEnd).lowercase()
        if (com.elroren.web.plan.WebChildSchemaPolicy(scheme, authority) !in allowedSchemas) {
            return ChildSchema.NotChild
        }
        val queryStart = value.indexOf('?', authorityEnd).takeIf { it >= 0 }
            ?: return ChildSchema.Invalid
        val queryEnd = value.indexOf('#', queryStart).takeIf { it >= 0 } ?: value.length
        val rawPairs = value.substring(queryStart + 1, queryEnd)
            .split(*charArrayOf())
        val urlPairs = rawPairs.mapNotNull { pair ->
            val index = pair.indexOf('=')
            // Pairs without '=', or with an empty name, are skipped rather than treated as errors.
            if (index <= 0) return@mapNotNull null
            val name = pair.substring(0, index).percentDecode() ?: return ChildSchema.Invalid
            val decoded = pair.substring(index + 1).percentDecode() ?: return ChildSchema.Invalid
            name to decoded
        }.filter { it.first == "url" }
        val encoded = urlPairs.singleOrNull()?.second ?: return ChildSchema.Invalid
        // The decoded URL is held to MaxUrlLength, the same as other URLs.
        if (encoded.length > MaxUrlLength) return ChildSchema.Invalid
        return ChildSchema.Target(encoded)
    }

    /**
     * Every status reaches the page as a bridge success. clientCode is 1 for 2xx and -10
     * otherwise, so a 404 gives httpCode 404 with clientCode -10. The body is decoded as UTF-8,
     * and malformed bytes become replacement characters.
     */
    private fun RequestHopResult.Completed.toBridgeResult(): AnnieXBridgeHandlerResult =
        success(buildJsonObject {
            put("httpCode", statusCode)
            put("clientCode", if (statusCode in 200..299) 1 else -10)
            put("header", toBridgeHeaders(headers))
            put("response", body.decodeToString())
        })

    /**
     * Drops the names in ForbiddenResponseHeaders, matched in lower case, and joins repeated
     * values with "; ", so values "a" and "b" become "a; b".
     */
    private fun toBridgeHeaders(headers: Map<String, List<String>>): JsonObject = buildJsonObject {
        for ((name, values) in headers) {
            if (name.lowercase() !in ForbiddenResponseHeaders) {
                put(name, values.joinToString(separator = "; "))
            }
        }
    }

    /**
     * Uses the first value of the first content-length header, whatever its case; a missing header
     * or a non-numeric value gives null.
     */
    internal fun contentLength(headers: Map<String, List<String>>): Long? {
        return headers.entries
            .firstOrNull { it.key.equals("content-length", ignoreCase = true) }
            ?.value
            ?.firstOrNull()
            ?.toLongOrNull()
    }

    /**
     * Blank fields are left out rather than sent empty. userName fills both shortID and uniqueID,
     * and also nickname when name is blank. Both phone-binding flags are always false.
     */
    private fun CozeAccountSession.toBridgeUserInfo() = buildJsonObject {
        userId.takeIf(String::isNotBlank)?.let { put("userID", it) }
        accountId.takeIf(String::isNotBlank)?.let { put("secUserID", it) }
        userName.takeIf(String::isNotBlank)?.let {
            put("shortID", it)
            put("uniqueID", it)
        }
        (name.takeIf(String::isNotBlank) ?: userName.takeIf(String::isNotBlank))?.let {
            put("nickname", it)
        }
        avatarUrl.takeIf(String::isNotBlank)?.let { put("avatarURL", it) }
        put("hasBoundPhone", false)
        put("isBoundPhone", false)
    }

    /**
     * Defaults to an empty JSON object and no action.
     */
    private fun success(
        data: JsonElement = JsonObject(emptyMap()),
        action: AnnieXBridgeAction? = null,
    ) = AnnieXBridgeHandlerResult.Success(data, action)

    /**
     * -3 marks params the handler cannot accept.
     */
    private fun invalid(message: String) = failure(-3, message)
    /**
     * -4 marks a navigation or open that was refused.
     */
    private fun cannotOpen(message: String) = failure(-4, message)
    /**
     * Shares code -10 with platform and network failures, so only the message tells them apart.
     */
    internal fun staleSession() = failure(-10, "Web session generation is stale")
    private fun failure(code: Int, message: String) = AnnieXBridgeHandlerResult.Failure(
        AnnieXBridgeError(code, message),
    )

    /**
     * Ethernet is reported as "unknown", the same as Unknown, and Cellular as "mobile".
     */
    private fun CozeNetworkType.toWireValue(): String = when (this) {
        CozeNetworkType.None -> "none"
        CozeNetworkType.Wifi -> "wifi"
        CozeNetworkType.Cellular -> "mobile"
        CozeNetworkType.Ethernet -> "unknown"
        CozeNetworkType.Unknown -> "unknown"
    }

    private fun com.elroren.runtime.device.CozePlatform.toWireValue(): String = when (this) {
        com.elroren.runtime.device.CozePlatform.Android -> "android"
        com.elroren.runtime.device.CozePlatform.Ios -> ""
        com.elroren.runtime.device.CozePlatform.Ohos -> "ohos"
    }

    private fun CozeAppearance.toWireValue(): String = when (this) {
        CozeAppearance.Light -> "light"
        CozeAppearance.Dark -> "dark"
        CozeAppearance.System -> "system"
    }

    /**
     * Only JSON string primitives count; a number such as 5, a boolean, JsonNull, an object or a
     * missing key gives null.
     */
    private fun JsonObject.string(name: String): String? =
        (this[name] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.contentOrNull

    /**
     * A missing key, a non-primitive value, or content that longOrNull cannot read gives null.
     */
    private fun JsonObject.long(name: String): Long? =
        (this[name] as? JsonPrimitive)?.longOrNull

    /**
     * A missing or null element means an empty map, which callers accept. Any other non-object,
     * more than maxEntries entries, an empty or over-long key, a null or non-primitive value, or
     * an over-long value rejects the whole map with null. Numbers and booleans keep their text:
     * {"n": 5} gives n to "5".
     */
    private fun JsonElement?.toStringMap(
        maxEntries: Int,
        maxKeyLength: Int,
        maxValueLength: Int,
    ): Map<String, String>? {
        if (this == null || this is JsonNull) return emptyMap()
        val objectValue = this as? JsonObject ?: return null
        if (objectValue.size > maxEntries) return null
        val output = LinkedHashMap<String, String>()
        for ((name, element) in objectValue) {
            if (name.isEmpty() || name.length > maxKeyLength) return null
            val value = (element as? JsonPrimitive)?.contentOrNull ?: return null
            if (value.length > maxValueLength) return null
            output[name] = value
        }
        return output
    }

    /**
     * Finds a scheme only when the first ':' sits at index 1 through 32. The scheme must start
     * with a letter and use only letters, digits, '+', '-' or '.'. The whole string must contain
     * no whitespace or control characters. Example: "Mailto:x" gives "mailto", while ":x" and "a
     * b:c" give null.
     */
    private fun String.scheme(): String? {
        val index = indexOf(':').takeIf { it in 1..<33 } ?: return null
        val value = substring(0, index).lowercase()
        if (!value.first().isLetter()) return null
        if (!value.all { it.isLetterOrDigit() || it == '+' || it == '-' || it == '.' }) return null
        if (any { it.isWhitespace() || it.code < 0x20 }) return null
        return value
    }

    /**
     * Collects bytes first, then decodes them as strict UTF-8. So "%C3%A9" gives "é", while a lone
     * "%C3", a truncated escape such as "%4", or a non-hex digit gives null. A '+' becomes a
     * space.
     */
    private fun String.percentDecode(): String? {
        val output = ArrayList<Byte>()
        var index = 0
        while (index < length) {
            when (val value = this[index]) {
                '%' -> {
                    if (index + 2 >= length) return null
                    val high = this[index + 1].digitToIntOrNull(16) ?: return null
                    val low = this[index + 2].digitToIntOrNull(16) ?: return null
                    output += ((high shl 4) or low).toByte()
                    index += 3
                }
                '+' -> {
                    output += ' '.code.toByte()
                    index += 1
                }
                else -> {
                    output.addAll(value.toString().encodeToByteArray().asList())
                    index += 1
                }
            }
        }
        return runCatching { output.toByteArray().decodeToString(throwOnInvalidSequence = true) }
            .getOrNull()
    }

    /**
     * Escapes every UTF-8 byte outside A-Z, a-z, 0-9 and "-_.~" as %XX in upper-case hex, so a
     * space becomes %20 and "é" becomes %C3%A9.
     */
    private fun percentEncode(value: String): String {
        val output = StringBuilder()
        for (byte in value.encodeToByteArray()) {
            val code = byte.toInt() and 0xFF
            val unreserved = code in 'a'.code..'z'.code ||
                code in 'A'.code..'Z'.code ||
                code in '0'.code..'9'.code ||
                code == '-'.code || code == '_'.code || code == '.'.code || code == '~'.code
            if (unreserved) output.append(code.toChar()) else {
                output.append('%')
                output.append(Hex[code ushr 4])
                output.append(Hex[code and 0x0F])
            }
        }
        return output.toString()
    }

    private fun String.isHttpToken(): Boolean = isNotEmpty() && all { it.isLetterOrDigit() || it in "" }

    /**
     * isLetterOrDigit also accepts non-ASCII letters and digits, so the check is not limited to
     * ASCII.
     */
    private fun String.isValidEventName(): Boolean =
        length in 1..MaxEventNameLength && all { it.isLetterOrDigit() || it == '_' }

    /**
     * Rejects only characters below 0x20; '/' and other symbols are allowed, and storageKey
     * percent-encodes them.
     */
    private fun String.isValidStorageKey(): Boolean =
        length in 1..MaxStorageKeyLength && all { it.code >= 0x20 }

    /**
     * The key is percent-encoded, so a '/' in it becomes %2F and cannot add a path segment after
     * the origin parts.
     */
    private fun storageKey(
        context: AnnieXBridgeHandlerContext,
        key: String,
    ): String = "web_bridge/v1/${context.sourceOrigin.scheme}/${context.sourceOrigin.host}/${context.sourceOrigin.port}/${percentEncode(key)}"

    /**
     * Copies the parts in order into an array of totalSize. The part sizes must add up to exactly
     * totalSize: a smaller sum leaves trailing zero bytes, and a larger one makes copyInto throw.
     */
    private fun List<ByteArray>.flattenBytes(totalSize: Long): ByteArray {
        val output = ByteArray(totalSize.toInt())
        var offset = 0
        for (part in this) {
            part.copyInto(output, offset)
            offset += part.size
        }
        return output
    }

    /**
     * Requires at least one dot and rejects localhost and any name ending in .localhost, .local or
     * .internal. Example: "api" fails for lacking a dot, and "a.b.internal" fails on its suffix.
     */
    private fun isEligibleRequestHost(host: String): Boolean =
        host.contains('.') &&
            host != "localhost" &&
            !host.endsWith(".localhost") &&
            !host.endsWith(".local") &&
            !host.endsWith(".internal")

    /**
     * Lengths are in characters unless the name ends in Bytes.
     */
    private companion object {
        const val CozeScheme = "coze-space"
        const val UserLogoutScene = "user_logout"
        const val AccountUnregisterScene = "cancel_account_logout"
        const val MaxQueryParameters = 64
        const val MaxQueryKeyLength = 128
        const val MaxQueryValueLength = 8192
        const val MaxUrlLength = 8192
        const val MaxRequestHeaders = 32
        const val MaxHeaderNameLength = 64
        const val MaxHeaderValueLength = 8192
        const val MaxRequestBodyBytes = 5 * 1024 * 1024
        const val MaxResponseBytes = 5L * 1024 * 1024
        const val MaxRedirects = 5
        const val DefaultToastDurationMillis = 2_000L
        const val MinToastDurationMillis = 500L
        const val MaxToastDurationMillis = 10_000L
        const val MaxToastMessageLength = 2_048
        const val MaxShareFieldLength = 4_096
        const val MaxTrackerProperties = 64
        const val MaxTrackerKeyLength = 128
        const val MaxTrackerValueLength = 4_096
        const val MaxEventNameLength = 128
        const val MaxStorageKeyLength = 128
        const val MaxStorageValueBytes = 256 * 1024
        const val Hex = "0123456789ABCDEF"
        // Includes the unregister scene, which logout handles before this set is ever consulted.
        val AllowedLogoutScenes = setOf(UserLogoutScene, AccountUnregisterScene, "sdk_expired_logout")
        val ForbiddenRequestHeaders = setOf(
            "host", "content-length", "cookie", "cookie2", "", "sdk-version",
            "authorization", "proxy-authorization", "x-tt-token", "connection",
            "transfer-encoding", "trailer", "upgrade",
        )
        val ForbiddenResponseHeaders = setOf(
            "set-cookie", "set-cookie2", "authorization", "proxy-authenticate", "x-tt-token",
        )
        // 303 is in both sets, and redirected also turns any non-GET request answered with 303
        // into a GET.
        val RedirectStatusCodes = setOf(301, 302, 303, 307, 308)
        val PostToGetRedirectStatusCodes = setOf(301, 302, 303)
    }

    /**
     * Created once per instance; open uses it to resolve child-session URLs against the current
     * plan.
     */
    private val childPlanResolver = BridgeChildPlanResolver()
}
