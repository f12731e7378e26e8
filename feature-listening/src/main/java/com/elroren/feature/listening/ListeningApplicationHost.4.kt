package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningEntrySource
import com.elroren.domain.listening.ListeningFailureKind
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningState
import com.elroren.ui.architecture.FeatureStoreOwner

private val LocalListeningStoreOwner = staticCompositionLocalOf<FeatureStoreOwner<ListeningStore>?> {
    null
}

/**
 * The default throws only when the lambda is called, so a missing provider fails at first use, not
 * at composition.
 */
private val LocalListeningVoiceprintCompletion = staticCompositionLocalOf<() -> Unit> {
    { error("ListeningScreen 缺少应用层声纹完成桥接") }
}

private val LocalListeningVoiceprintCancellation = staticCompositionLocalOf<() -> Unit> {
    { error("ListeningScreen 缺少应用层声纹取消桥接") }
}

private val LocalListeningVoiceprintDismissal = staticCompositionLocalOf<() -> Unit> {
    { error("ListeningScreen 缺少应用层声纹失败消散桥接") }
}

private val LocalListeningAccountIdentityProvider = staticCompositionLocalOf<
        () -> ListeningAccountIdentity?
> {
    { error("ListeningScreen 缺少应用层账号身份桥接") }
}

private val LocalListeningCommerceUpgradeAction = staticCompositionLocalOf<() -> Unit> {
    { error("ListeningScreen 缺少版本权益硬阻断动作") }
}

/**
 * Unlike the other actions, this defaults to a no-op and is public.
 */
val LocalListeningCommercePurchasePointsAction: ProvidableCompositionLocal<() -> Unit> =
    staticCompositionLocalOf<() -> Unit> {
        {}
    }

private val LocalListeningVoiceprintUpgradeAction = staticCompositionLocalOf<
        ListeningVoiceprintUpgradeAction
> {
    { error("ListeningScreen 缺少版本权益声纹动作") }
}

private val LocalListeningUpgradePolicy = staticCompositionLocalOf {
    ListeningUpgradePolicy()
}

private val LocalListeningTelemetryReporter = staticCompositionLocalOf<
        ListeningTelemetryReporter
> {
    noopListeningTelemetryReporter
}

@Composable
internal fun CompositionLocalListeningStore(
    owner: FeatureStoreOwner<ListeningStore>,
    accountIdentityProvider: () -> ListeningAccountIdentity?,
    onVoiceprintCompletion: () -> Unit,
    onVoiceprintCancellation: () -> Unit,
    onVoiceprintDismissal: () -> Unit,
    voiceprintUpgradeAction: ListeningVoiceprintUpgradeAction,
    upgradePolicy: ListeningUpgradePolicy,
    onCommerceUpgradeAction: () -> Unit,
    onCommercePurchasePointsAction: () -> Unit,
    telemetryReporter: ListeningTelemetryReporter,
    content: @Composable () -> Unit,
) {
    // These are static locals, so providing a new value recomposes the whole content, not only the
    // readers.
    CompositionLocalProvider(
        LocalListeningStoreOwner provides owner,
        LocalListeningAccountIdentityProvider provides accountIdentityProvider,
        LocalListeningVoiceprintCompletion provides onVoiceprintCompletion,
        LocalListeningVoiceprintCancellation provides onVoiceprintCancellation,
        LocalListeningVoiceprintDismissal provides onVoiceprintDismissal,
        LocalListeningVoiceprintUpgradeAction provides voiceprintUpgradeAction,
        LocalListeningUpgradePolicy provides upgradePolicy,
        LocalListeningCommerceUpgradeAction provides onCommerceUpgradeAction,
        LocalListeningCommercePurchasePointsAction provides onCommercePurchasePointsAction,
        LocalListeningTelemetryReporter provides telemetryReporter,
        content = content,
    )
}

/**
 * The notification, app_shortcut and plus_menu strings match the source values
 * parseListeningEntrySource accepts.
 */
private fun ListeningEntrySource.toListeningTrackingValue(): String = when (this) {
    ListeningEntrySource.Floating -> "floating"
    ListeningEntrySource.AppShortcut -> "app_shortcut"
    ListeningEntrySource.PlusMenu -> "plus_menu"
    ListeningEntrySource.Workbench -> "workbench"
    ListeningEntrySource.Notification -> "notification"
}

fun ListeningPhase.showsListeningFloatingWidget(): Boolean = this in setOf(
    ListeningPhase.Preflighting,
    ListeningPhase.Starting,
    ListeningPhase.Recording,
    ListeningPhase.OfflineRecording,
    ListeningPhase.Pausing,
    ListeningPhase.Paused,
    ListeningPhase.Resuming,
    ListeningPhase.Stopping,
    ListeningPhase.PendingUpload,
    ListeningPhase.Recovering,
)

/**
 * True only when quota ran out before any recording or meeting id existed on the session; a null
 * session gives false.
 */
fun ListeningState.isAwaitingInitialQuotaDecision(): Boolean =
    phase == ListeningPhase.Paused &&
        failure?.kind == ListeningFailureKind.QuotaExhausted &&
        session?.let { it.recording == null && it.meetingId == null } == true

/**
 * This set and canDetachForFreshStart share no phase; transitional phases like Pausing or Stopping
 * allow neither.
 */
fun ListeningPhase.canRequestReplacementStart(): Boolean = this in setOf(
    ListeningPhase.Starting,
    ListeningPhase.Recording,
    ListeningPhase.OfflineRecording,
    ListeningPhase.Paused,
)

fun ListeningPhase.canDetachForFreshStart(): Boolean = this in setOf(
    ListeningPhase.PermissionBlocked,
    ListeningPhase.VoiceprintRequired,
    ListeningPhase.Processing,
    ListeningPhase.Completed,
    ListeningPhase.Failed,
)

private fun ListeningPhase.canStopFromNotification(): Boolean = this in setOf(
    ListeningPhase.Recording,
    ListeningPhase.OfflineRecording,
    ListeningPhase.Paused,
)

/**
 * Paused, PendingUpload and Recovering still show the widget but do not hold the microphone.
 */
fun ListeningPhase.reservesExclusiveMicrophone(): Boolean = this in setOf(
    ListeningPhase.Preflighting,
    ListeningPhase.Starting,
    ListeningPhase.Recording,
    ListeningPhase.OfflineRecording,
    ListeningPhase.Pausing,
    ListeningPhase.Resuming,
    ListeningPhase.Stopping,
)

internal fun String.routePath(): String = substringBefore('?').substringBefore('#')

private fun String.routeQueryParameters(): Map<String, String>? {
    val query = substringAfter('?', missingDelimiterValue = "").substringBefore('#')
    // A route with no '?' or an empty query is valid and has no parameters.
    if (query.isBlank()) return emptyMap()
    // An over-long query counts as malformed, giving null rather than an empty map, so every
    // lookup on it finds nothing.
    if (query.length > 2048) return null
    val parameters = linkedMapOf<String, String>()
    // A blank or repeated key rejects the whole query, so a trailing '&' makes it invalid. A part
    // without '=' gets an empty value.
    query.split('&').forEach { part ->
        val key = decodeListeningRouteComponent(part.substringBefore('='))
            ?.takeIf { it.isNotBlank() && it !in parameters }
            ?: return null
        val value = decodeListeningRouteComponent(part.substringAfter('=', missingDelimiterValue = ""))
            ?: return null
        parameters[key] = value
    }
    return parameters
}

// Strict percent-decoding: malformed escapes, unencoded reserved characters or invalid UTF-8 yield null.
private fun decodeListeningRouteComponent(component: String): String? = runCatching {
    val bytes = mutableListOf<Byte>()
    var index = 0
    while (index < component.length) {
        val char = component[index]
        if (char == '%') {
            // A percent escape needs two more characters, so index + 2 must still be inside the
            // string; a non-hex digit makes digitToInt throw, and runCatching turns either failure
            // into null.
            check(index + 2 < component.length) { "不完整的 percent 编码" }
            bytes += ((component[index + 1].digitToInt(16) shl 4) or
                component[index + 2].digitToInt(16)).toByte()
            index += 3
        } else {
            check(char.isListeningRouteUnreserved()) { "查询参数包含未编码的保留字符" }
            // isLetterOrDigit accepts non-ASCII letters too, so those are added as their UTF-8
            // bytes.
            bytes += char.toString().encodeToByteArray().asIterable()
            index += 1
        }
    }
    // Escapes that decode to invalid UTF-8, such as a lone %FF, throw here and yield null.
    bytes.toByteArray().decodeToString(throwOnInvalidSequence = true)
}.getOrNull()

private fun Char.isListeningRouteUnreserved(): Boolean =
    isLetterOrDigit() || this == '-' || this == '.' || this == '_' || this == '~'

/**
 * Routes other than "listening" are never dismissed. App shortcuts and notification controls keep
 * the route for handling.
 */
fun shouldDismissListeningActionRouteImmediately(route: String): Boolean =
    route.routePath() == "listening" &&
        parseListeningEntrySource(route) != ListeningEntrySource.AppShortcut &&
        parseListeningNotificationControl(route) == null

fun parseListeningEntrySource(route: String): ListeningEntrySource? {
    if (route.routePath() != "listening") return null
    return when (route.routeQueryParameters()?.get("source")) {
        "notification" -> ListeningEntrySource.Notification
        "app_shortcut" -> ListeningEntrySource.AppShortcut
        "plus_menu" -> ListeningEntrySource.PlusMenu
        else -> null
    }
}

private fun String.isValidListeningNotificationIdentityPart(maxLength: Int): Boolean =
    isNotBlank() && length <= maxLength && this == trim() && all { it.code >= 0x20 && it.code != 0x7F }

/**
 * A null current account is never an owner, even when the recording identities match.
 */
fun ListeningNotificationControl.isOwnedBy(
    currentRecordingIdentity: ListeningRecordingIdentity?,
    currentAccountIdentity: ListeningAccountIdentity?,
): Boolean = identity == currentRecordingIdentity &&
    currentAccountIdentity != null &&
    currentAccountIdentity.owns(identity)
