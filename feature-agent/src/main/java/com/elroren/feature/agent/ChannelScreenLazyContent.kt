/*
 * Renders the channel page as a padded lazy list whose only item is ChannelContent. The class
 * routes ChannelContent's callbacks to three targets. The channel actor handles agent messaging
 * and live status, the store receives user intents, and the MutableState holders open sheets and
 * dialogs. Every channel callback except disconnect first sets a sheet holder and then dispatches
 * its intent. The effect collector later sets those same holders back to null.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.elroren.domain.device.AgentChannel
import com.elroren.ui.theme.CozeTokens

private class ChannelScreenLazyContent(
    private val initialLoading: Boolean,
    private val storeState: State<ChannelUiState>,
    private val store: ChannelStore,
    private val icons: AgentChannelIcons,
    private val readOnly: Boolean,
    private val channelImageContent: @Composable (
        imageUrl: String?,
        modifier: Modifier,
        fallback: @Composable () -> Unit,
    ) -> Unit,
    private val clawId: String,
    private val authorizationCoordinator: ChannelAuthorizationCoordinator,
    private val channelActor: DefaultChannelActor,
    private val feedbackState: State<(AgentFeedbackKind, String) -> Unit>,
    private val productTrackingReporter: AgentChannelProductTrackingReporter,
    private val manageSheetItem: MutableState<AgentChannel?>,
    private val wechatItem: MutableState<AgentChannel?>,
    private val authSheetItem: MutableState<AgentChannel?>,
    private val cancelConfirmItem: MutableState<AgentChannel?>,
) {
    @Composable
    operator fun invoke() {
        LazyColumn(
      modifier = Modifier.fillMaxSize(),
      contentPadding = PaddingValues(
        start = CozeTokens.Spacing.s4,
        top = CozeTokens.Spacing.s2,
        end = CozeTokens.Spacing.s4,
        bottom = CozeTokens.Spacing.s6,
      ),
    ) {
      // The whole channel content is a single lazy item, so it is composed as one unit rather than
      // one item per channel.
      item {
        // storeState.value is read inside the item, so a store state change recomposes it. The
        // feedback lambda reads feedbackState when it is called, so it uses the newest callback
        // even if the screen replaces it. The actor callbacks are method references bound to this
        // channelActor.
        ChannelContent(
          initialLoading = initialLoading,
          state = storeState.value,
          store = store,
          icons = icons,
          readOnly = readOnly,
          channelImageContent = channelImageContent,
          clawId = clawId,
          authorizationCoordinator = authorizationCoordinator,
          onRegisterAgentMessageHandler = channelActor::registerAgentMessageHandler,
          onPauseLiveStatus = channelActor::pauseStatusUpdates,
          onResumeLiveStatus = channelActor::resumeStatusUpdates,
          onResolveAgentReply = channelActor::resolveLastReplyFromAgentMessage,
          onRequestInitialServices = channelActor::requestInitialServices,
          onShowFeedback = { kind, message -> feedbackState.value(kind, message) },
          productTrackingReporter = productTrackingReporter,
          onEditChannel = { channel ->
            manageSheetItem.value = channel
            store.dispatch(ChannelIntent.EditChannel(channel.platformServiceRef))
          },
          onDisconnectChannel = { channel -> store.dispatch(ChannelIntent.RequestDisconnect(channel.platformServiceRef)) },
          onOpenChannel = { channel ->
            if (channel.isWechatChannel) {
              // WeChat channels authorize through the QR dialog, so wechatItem is set instead of
              // authSheetItem. An AuthorizationSucceeded effect later clears both.
              wechatItem.value = channel
              store.dispatch(ChannelIntent.RequestWechatAuthorize(channel.platformServiceRef))
            } else {
              // Any other channel opens the authorization sheet, keyed by the same
              // platformServiceRef that is sent in the intent.
              authSheetItem.value = channel
              store.dispatch(ChannelIntent.RequestAuthorize(channel.platformServiceRef))
            }
          },
          onCancelChannel = { channel ->
            cancelConfirmItem.value = channel
            store.dispatch(ChannelIntent.RequestCancelAuthorize(channel.platformServiceRef))
          },
        )
      }
    }
    }
}
