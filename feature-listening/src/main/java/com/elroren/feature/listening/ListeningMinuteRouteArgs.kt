/*
 * Builds and parses the "listening/minute" navigation route, which carries a minute's arguments as
 * percent-encoded query parameters, and supplies a fallback screen. ListeningMinuteRouteKeys is
 * shared by both directions. The builder pairs its keys with values by position, and the parser
 * reads the same keys back into ListeningMinuteRouteArgs.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

data class ListeningMinuteRouteArgs(
    val minuteId: String,
    val meetingId: String,
    val accountId: String? = null,
    val carrierSessionId: String? = null,
    val sourceMessageId: String? = null,
    val agentName: String? = null,
    val audioUrl: String? = null,
    val audioDurationMillis: Long? = null,
)

/**
 * The order must match the value list in listeningMinuteRoute, because zip pairs keys and values
 * by index. Adding a key to only one list would shift every later value onto the wrong key.
 */
private val ListeningMinuteRouteKeys = listOf(
    "minute_id", "meeting_id", "account_id", "carrier_session_id", "source_message_id", "agent_name", "audio_url",
    "audio_duration_ms",
)

/** "listening/minute" with the minute's arguments as query parameters; null arguments are left out. */
fun listeningMinuteRoute(
    minuteId: String,
    meetingId: String,
    accountId: String? = null,
    carrierSessionId: String? = null,
    sourceMessageId: String? = null,
    agentName: String? = null,
    audioUrl: String? = null,
    audioDurationMillis: Long? = null,
): String {
    val values = listOf(
        minuteId, meetingId, accountId, carrierSessionId, sourceMessageId, agentName, audioUrl,
        audioDurationMillis?.toString(),
    )
    /**
     * For example, minuteId "m 1" and meetingId "x" with every other argument null give
     * "listening/minute?minute_id=m%201&meeting_id=x".
     */
    return "listening/minute?" + ListeningMinuteRouteKeys.zip(values)
        .filter { (_, value) -> value != null }
        .joinToString("&") { (key, value) -> "$key=${encodeListeningRouteComponent(value!!)}" }
}

/** Reads a route built by [listeningMinuteRoute]; another path, an unknown key or a blank id gives null. */
fun parseListeningMinuteRoute(route: String): ListeningMinuteRouteArgs? {
    if (route.routePath() != "listening/minute") return null
    val parameters = route.routeQueryParameters() ?: return null
    // Any key outside the list rejects the route, while absent optional keys are allowed.
    if (!ListeningMinuteRouteKeys.containsAll(parameters.keys)) return null
    // A duration that is present but not numeric rejects the whole route rather than being
    // dropped. The return inside let exits the function.
    val duration = parameters["audio_duration_ms"]?.let { it.toLongOrNull() ?: return null }
    // Only the two ids are checked for blankness, so optional values are kept as given, including
    // empty strings.
    return ListeningMinuteRouteArgs(
        minuteId = parameters["minute_id"]?.takeIf(String::isNotBlank) ?: return null,
        meetingId = parameters["meeting_id"]?.takeIf(String::isNotBlank) ?: return null,
        accountId = parameters["account_id"],
        carrierSessionId = parameters["carrier_session_id"],
        sourceMessageId = parameters["source_message_id"],
        agentName = parameters["agent_name"],
        audioUrl = parameters["audio_url"],
        audioDurationMillis = duration,
    )
}

// Percent-encodes every byte outside the RFC 3986 unreserved set, the inverse of the route decoding.
private fun encodeListeningRouteComponent(value: String): String = buildString {
    // Encodes UTF-8 bytes, so a multibyte character becomes several escapes: "é" gives "%C3%A9".
    value.encodeToByteArray().forEach { byte ->
        val char = (byte.toInt() and 0xFF).toChar()
        if (char in 'a'..'z' || char in 'A'..'Z' || char in '0'..'9' || char in "-._~") {
            append(char)
        } else {
            // Padding keeps single-digit bytes two characters long, so a newline (0x0A) becomes
            // "%0A".
            append('%').append((byte.toInt() and 0xFF).toString(16).uppercase().padStart(2, '0'))
        }
    }
}

/** Shown for a minute route whose arguments do not parse: the reason and a way back. */
@Composable
fun ListeningMinuteInvalidRouteContent(onBack: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(CozeTokens.Spacing.app(32)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12), Alignment.CenterVertically),
    ) {
        Text("纪要链接无效", color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.base16)
        // The screen does no navigation itself; going back is left to the caller's onBack.
        CozeButton(onClick = onBack, variant = ButtonVariant.Secondary, content = { CozeButtonText("返回") })
    }
}
