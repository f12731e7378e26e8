/*
 * Runs chat-screen side effects in Compose: focusing the input area on a listening meeting,
 * leaving a chat whose agent was deleted, and logging when usage-tip purchase entrances are shown.
 * The meeting-focus helper runs once per model or initial-meeting change. It also returns a
 * callback that runs the same focusing in the composition's coroutine scope. Both paths trim the
 * meeting id and set the meeting context before dispatching the UI update and moving the editor to
 * the bottom.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.ListeningMeetingInputContext
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.setListeningMeetingContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun rememberChatListeningMeetingInputFocus(
  model: InputAreaModel,
  initialMeetingId: String?,
  initialMeetingTitle: String?,
): (String) -> Unit {
  LaunchedEffect(model, initialMeetingId, initialMeetingTitle) {
    // A null or blank initial id makes this effect do nothing at all, unlike the returned
    // callback.
    val validMeetingId = initialMeetingId.validMeetingId() ?: return@LaunchedEffect
    focusListeningMeetingInput(
      model,
      ListeningMeetingInputContext(
        meetingId = validMeetingId,
        label = initialMeetingTitle?.trim()?.takeIf(String::isNotEmpty) ?: "新录音",
      ),
    )
  }

  val scope = rememberCoroutineScope()
  // In the callback, a blank id gives a null context, so the input is still focused but the
  // model's existing meeting context is left as it is.
  return { meetingId ->
    scope.launch {
      focusListeningMeetingInput(
        model = model,
        context = meetingId.validMeetingId()?.let { validMeetingId ->
          ListeningMeetingInputContext(
            meetingId = validMeetingId,
            label = "新录音",
          )
        },
      )
    }
  }
}

private suspend fun focusListeningMeetingInput(
  model: InputAreaModel,
  context: ListeningMeetingInputContext?,
) {
  // Only a non-null context is applied; null keeps whatever context the model already holds.
  if (context != null) {
    setListeningMeetingContext(model, context)
  }
  model.dispatch(InputAreaAction.UiUpdate { it.copy(false, true, false, false, null) })
  model.editor.focusToBottom()
}

/**
 * " 42 " becomes "42"; null, "" or "   " becomes null.
 */
private fun String?.validMeetingId(): String? =
  this?.trim()?.takeIf(String::isNotEmpty)

@Composable
internal fun ChatDeletedAgentRedirectEffect(
  target: DeletedAgentRedirectTarget?,
  store: ChatViewModel,
  expectedSessionType: ChatSessionType?,
  routeSessionId: String,
  onShowText: (String) -> Unit,
  onBackHome: () -> Unit,
) {
  LaunchedEffect(target, store) {
    if (target == null) return@LaunchedEffect
    // After a 400 ms wait it reads the latest state rather than a captured one, so the redirect is
    // dropped if the route or conversation changed meanwhile.
    delay(400)
    val state = store.uiState.value
    // An explicit expected type wins; otherwise the type is derived from the current conversation.
    val resolvedType = expectedSessionType ?: chatSessionType(state.conversation)
    if (
      !isDeletedAgentRedirectStillCurrent(target, routeSessionId,
        state.conversation,
        resolvedType,
      )
    ) {
      return@LaunchedEffect
    }
    onShowText("Agent 已删除")
    onBackHome()
  }
}

@Composable
internal fun ChatUsageTipsTrackingEffect(
  usageTips: UsageTipsState,
  sessionId: String,
  onTrackInputArea: (String, Map<String, String>) -> Unit,
) {
  // The effect restarts only when visibility or a button flag changes. sessionId is not a key, so
  // a session change alone logs nothing.
  LaunchedEffect(
    usageTips.visible,
    usageTips.showBuyButton,
    usageTips.showUpgradeButton,
  ) {
    if (!usageTips.visible) return@LaunchedEffect
    // When both buttons show, two events are sent, one per component.
    if (usageTips.showBuyButton) {
      onTrackInputArea(
        "coze_subscription_action",
        chatUsageTipsTrackingProperties(component = "points", componentTitle = "购买积分", sessionId = sessionId),
      )
    }
    if (usageTips.showUpgradeButton) {
      onTrackInputArea(
        "coze_subscription_action",
        chatUsageTipsTrackingProperties(component = "subscription", componentTitle = "升级套餐", sessionId = sessionId),
      )
    }
  }
}

/**
 * Only the component, title and session id vary between events; the other four entries are fixed.
 */
private fun chatUsageTipsTrackingProperties(
  component: String,
  componentTitle: String,
  sessionId: String,
): Map<String, String> =
  mapOf(
    "action" to "show_entrance",
    "from_entrance" to "dialog_points_exhausted",
    "component" to component,
    "component_title" to componentTitle,
    "session_id" to sessionId,
    "position" to "agent_chatbox",
  )
