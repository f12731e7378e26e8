/*
 * Renders a listening minute card inside chat. It reports a shown event once per card identity and
 * maps the chat card status onto the listening domain status. It also builds a click handler that
 * reports the click in the background and navigates to the minute detail route. Telemetry, route
 * arguments, scope and navigation all come from the constructor.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.elroren.domain.listening.ListeningMinuteStatus
import com.elroren.feature.chat.ChatListeningMinuteCardPayload
import com.elroren.feature.chat.ChatListeningMinuteCardStatus
import com.elroren.feature.listening.ListeningMinuteCard
import com.elroren.feature.listening.ListeningTelemetryReporter
import com.elroren.feature.listening.listeningMinuteRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChatListeningMinuteCardSlot(
    private val reporter: ListeningTelemetryReporter,
    private val args: CozeChatRouteArgs,
    private val scope: CoroutineScope,
    private val navigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(card: ChatListeningMinuteCardPayload) {
        // Keyed on the message, meeting and minute ids, so recomposition does not report again,
        // but a card with a different identity does.
        LaunchedEffect(
            card.sourceMessageId,
            card.meetingId,
            card.minuteId
        ) {
            reportSummaryCardShown(reporter, card, args)
        }
        // This exhaustive when means a new chat status will not compile until it is mapped here.
        val status = when (card.status) {
            ChatListeningMinuteCardStatus.Generating -> ListeningMinuteStatus.Generating
            ChatListeningMinuteCardStatus.Ready -> ListeningMinuteStatus.Ready
            ChatListeningMinuteCardStatus.Failed -> ListeningMinuteStatus.Failed
        }
        // Remembered so the lambda stays the same across recompositions until a captured value
        // changes.
        val onClick = remember(scope, reporter, card, args, navigate) {
            {
                // Click telemetry is launched without waiting, so navigation happens at once
                // rather than after reporting.
                scope.launch {
                    reportSummaryCardClicked(reporter, card, args)
                }
                navigate(listeningMinuteRoute(
                    minuteId = card.minuteId,
                    meetingId = card.meetingId,
                    accountId = card.accountId,
                    carrierSessionId = card.carrierSessionId ?: args.sessionId,
                    sourceMessageId = card.sourceMessageId,
                    audioUrl = card.audioUrl,
                    audioDurationMillis = card.audioDurationMillis
                ))
            }
        }
        ListeningMinuteCard(
            status = status,
            title = card.title,
            displayTimeText = card.displayTimeText,
            participantAvatarUrls = card.participantAvatarUrls,
            participantCount = card.participantCount,
            onOpenDetail = onClick
        )
    }
}
