/*
 * Holds fixed presets for bridge methods, authenticated API origins, child schema pairs, callback
 * and external schemes, and cookie origins. It also has helpers that reduce a URL string to its
 * HTTPS origin.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebBridgeMethod
import com.elroren.web.policy.WebUrl

private const val CozeSpaceCallbackScheme = "coze-space"

private val BaseAnnieXMethods = setOf(
    WebBridgeMethod.GetAppInfo,
    WebBridgeMethod.GetUserInfo,
    WebBridgeMethod.Open,
    WebBridgeMethod.Close,
    WebBridgeMethod.Request,
    WebBridgeMethod.ChooseMedia,
    WebBridgeMethod.ShowToast,
    WebBridgeMethod.OpenShare,
    WebBridgeMethod.ReportAppLog,
    WebBridgeMethod.SetStorageItem,
    WebBridgeMethod.GetStorageItem,
)

/**
 * Logout is added on top of the eleven base methods, so this set holds twelve.
 */
internal val AnnieXMethods: Set<WebBridgeMethod> = BaseAnnieXMethods + WebBridgeMethod.Logout

internal val AnnieXAuthenticatedApiOriginValues = setOf(
    "https://portal.example",
    "https://api-gateway.example",
    "https://support-api.example",
)

/**
 * The first two entries share the callback scheme constant and differ only by authority.
 */
internal val AnnieXChildSchemas = setOf(
    WebChildSchemaConfig(
        scheme = CozeSpaceCallbackScheme,
        authority = "helpcenter",
    ),
    WebChildSchemaConfig(
        scheme = CozeSpaceCallbackScheme,
        authority = "h5",
    ),
    WebChildSchemaConfig(
        scheme = "sslocal",
        authority = "webview",
    ),
)

internal val AnnieXCallbackSchemes = setOf(CozeSpaceCallbackScheme)

internal val AnnieXExternalSchemes = setOf(
    CozeSpaceCallbackScheme,
    "mailto",
    "sms",
    "tel",
)

val CozeCurrentAccountCookieOrigins: WebOriginAccess = WebOriginAccess.explicit(
    "https://home.example",
    "https://portal.example",
    "https://editor.example",
    "https://static-assets.example",
)

/**
 * Yields null when parsing fails or the origin scheme isn't https, so an http URL gives null;
 * otherwise it returns the parsed origin's string form.
 */
internal fun String.httpsOriginOrNull(): String? =
    WebUrl.parse(this)
        ?.takeIf { it.origin.scheme == "https" }
        ?.origin
        ?.toString()

/**
 * Turns the null case into an empty string for callers that need a non-null value.
 */
internal fun String.httpsOriginOrEmpty(): String =
    httpsOriginOrNull().orEmpty()
