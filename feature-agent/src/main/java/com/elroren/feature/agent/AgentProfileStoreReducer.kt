/*
 * Turns profile-screen intents into transitions that carry the next state, one-off UI effects and
 * commands for something else to run, while command results arrive as actions and go to
 * AgentProfileStoreActionReducer. The reducer does no I/O itself. Every mutating intent first
 * needs activeOperation to be null and a target from allowedTarget. It then records its own
 * activeOperation, so later mutating intents return the state unchanged until that field is
 * cleared again. Starting any operation also turns refreshing off.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.policyFor

internal object AgentProfileStoreReducer {

  fun reduceIntent(
      state: AgentProfileStoreState,
      intent: AgentProfileStoreIntent
  ): AgentProfileStoreTransition =
      when (intent) {
        AgentProfileStoreIntent.Load -> {
          // While any operation is in flight, Load is dropped rather than queued: the same state
          // comes back with no commands.
          if (state.activeOperation != null) {
            AgentProfileStoreTransition(state)
          } else {
            // With no profile yet this is a first load, which sets loading and reads the cache.
            // With a profile already shown it becomes a refresh that issues Load. Either way
            // profileFresh goes false, so allowedTarget blocks every mutation until profileFresh
            // is set true again.
            AgentProfileStoreTransition(
                state = state.copy(
                    loading = state.profile == null,
                    refreshing = state.profile != null,
                    loadError = null,
                    profileFresh = false,
                ),
                commands = listOf(
                    if (state.profile == null) {
                      AgentProfileStoreCommand.LoadCached
                    } else {
                      AgentProfileStoreCommand.Load
                    },
                ),
            )
          }
        }

        is AgentProfileStoreIntent.QuerySnapshot -> {
          // Snapshot handling is left entirely to the action reducer, with the intent's three
          // flags passed through unchanged.
          AgentProfileStoreActionReducer.reduceQuerySnapshot(
              state = state,
              refresh = intent.refresh,
              isFresh = intent.isFresh,
              isFetching = intent.isFetching,
          )
        }

        is AgentProfileStoreIntent.Recover -> {
          // Recovery only runs when nothing is loading, refreshing or operating. Otherwise it is
          // ignored, and the recovered state in the intent is lost.
          val recoverable = !state.loading &&
              !state.refreshing &&
              state.activeOperation == null
          if (recoverable) {
            AgentProfileStoreTransition(
                state = state,
                commands = listOf(AgentProfileStoreCommand.Recover(intent.state)),
            )
          } else {
            AgentProfileStoreTransition(state)
          }
        }

        is AgentProfileStoreIntent.UpdateAvatar -> {
          // Uses the default stateTransform, which only records Avatar as the active operation.
          startProfileOperation(
              state = state,
              operation = AgentProfileOperation.Avatar,
              mutation = AgentProfileMutation.UpdateAvatar,
          ) { AgentProfileStoreCommand.UpdateAvatar(it, intent.file) }
        }

        AgentProfileStoreIntent.Reconnect -> {
          // The OpenReconnectPanel effect is chosen from the profile's deploy type before the
          // transition, and only Local gets it. The effect list is dropped along with the command
          // when startProfileOperation refuses to start.
          startProfileOperation(
              state = state,
              operation = AgentProfileOperation.Reconnect,
              mutation = AgentProfileMutation.Reconnect,
              stateTransform = {
                it.copy(
                    reconnectCommand = null,
                    activeOperation = AgentProfileOperation.Reconnect,
                )
              },
              effects = if (state.profile?.deployType == AgentProfileDeployType.Local) {
                listOf(AgentProfileStoreEffect.OpenReconnectPanel)
              } else {
                emptyList()
              },
          ) { AgentProfileStoreCommand.Reconnect(it) }
        }

        AgentProfileStoreIntent.CheckReconnect -> {
          // This uses the same Reconnect permission but records ReconnectCheck as the operation,
          // and the command gets only the agent id.
          startProfileOperation(
              state = state,
              operation = AgentProfileOperation.ReconnectCheck,
              mutation = AgentProfileMutation.Reconnect,
          ) { AgentProfileStoreCommand.CheckReconnect(it.id) }
        }

        // This intent is not gated by activeOperation or freshness, so it clears reconnectCommand
        // at any time.
        AgentProfileStoreIntent.ClearReconnectCommand -> AgentProfileStoreTransition(
            state.copy(reconnectCommand = null),
        )

        is AgentProfileStoreIntent.UpdatePinned -> {
          val target = state.allowedTarget(AgentProfileMutation.PinConversation)
          val sessionId = target?.conversationSessionId
          // The session id is checked only after the idle and target guards. A blank id then
          // yields error feedback with the state unchanged.
          if (state.activeOperation != null || target == null) {
            AgentProfileStoreTransition(state)
          } else if (sessionId.isNullOrBlank()) {
            state.feedback(AgentFeedbackKind.Error, "Agent 会话不存在")
          } else {
            // A null pinned flag counts as false. The old value travels in the command while the
            // profile is updated optimistically below, so the UI shows the new value before the
            // command finishes.
            val previous = target.conversationPinned == true
            AgentProfileStoreTransition(
                state = state.copy(
                    refreshing = false,
                    profile = target.copy(conversationPinned = intent.checked),
                    activeOperation = AgentProfileOperation.Pin,
                ),
                commands = listOf(
                    AgentProfileStoreCommand.UpdatePinned(
                        sessionId = sessionId,
                        checked = intent.checked,
                        previous = previous,
                    ),
                ),
            )
          }
        }

        is AgentProfileStoreIntent.SetPermissionMode -> {
          val target = state.allowedTarget(AgentProfileMutation.SetPermissionMode)
          val sessionId = target?.conversationSessionId
          // Choosing the mode the profile already has is a no-op, so no command is sent.
          if (state.activeOperation != null || target == null || target.permissionMode == intent.option.mode) {
            AgentProfileStoreTransition(state)
          } else if (sessionId.isNullOrBlank()) {
            state.feedback(AgentFeedbackKind.Error, "Agent 会话不存在")
          } else {
            AgentProfileStoreTransition(
                state = state.copy(
                    refreshing = false,
                    activeOperation = AgentProfileOperation.PermissionMode,
                ),
                commands = listOf(
                    AgentProfileStoreCommand.SetPermissionMode(
                        agentId = target.id,
                        sessionId = sessionId,
                        mode = intent.option.mode,
                    ),
                ),
            )
          }
        }

        is AgentProfileStoreIntent.SelectModel -> {
          val target = state.allowedTarget(AgentProfileMutation.SelectModel)
          val model = state.modelConfig
          // A model choice needs the model config to be loaded, besides the usual idle and
          // permission checks.
          if (state.activeOperation != null || target == null || model == null) {
            AgentProfileStoreTransition(state)
          } else if (intent.model.selected) {
            AgentProfileStoreTransition(state)
          } else if (!intent.model.available) {
            AgentProfileStoreTransition(
                state = state,
                effects = listOf(AgentProfileStoreEffect.CloseModelSheet),
                commands = listOf(
                    AgentProfileStoreCommand.LoadModelAccess(model = intent.model),
                ),
            )
          } else {
            AgentProfileStoreTransition(
                state = state.copy(
                    refreshing = false,
                    activeOperation = AgentProfileOperation.Model,
                ),
                commands = listOf(
                    AgentProfileStoreCommand.SelectModel(
                        profile = target,
                        config = model,
                        model = intent.model,
                    ),
                ),
            )
          }
        }

        is AgentProfileStoreIntent.ConfirmDangerousOperation -> {
          val mutation = when (intent.operation) {
            is AgentProfileDangerousOperation.Disconnect -> AgentProfileMutation.Disconnect
            is AgentProfileDangerousOperation.Reset -> AgentProfileMutation.Reset
          }
          // The target must also have the id named by the confirmed operation. A confirmation for
          // an agent other than the current profile is ignored.
          val target = state.allowedTarget(mutation)?.takeIf {
            it.id == intent.operation.agentId
          }
          if (state.activeOperation != null || target == null) {
            AgentProfileStoreTransition(state)
          } else {
            AgentProfileStoreTransition(
                state = state.copy(
                    refreshing = false,
                    activeOperation = AgentProfileOperation.Dangerous,
                ),
                commands = listOf(
                    AgentProfileStoreCommand.RunDangerousOperation(target, intent.operation),
                ),
            )
          }
        }

        is AgentProfileStoreIntent.Delete -> {
          // The early return leaves reduceIntent itself. Here the permission is checked before
          // activeOperation, but either failure gives the unchanged state.
          val target =
              state.allowedTarget(AgentProfileMutation.Delete) ?: return AgentProfileStoreTransition(
                  state,
              )
          // currentUserId and the confirmation go with the profile, so the command has everything
          // needed for deletion.
          if (state.activeOperation == null) {
            AgentProfileStoreTransition(
                state = state.copy(
                    refreshing = false,
                    activeOperation = AgentProfileOperation.Delete,
                ),
                commands = listOf(
                    AgentProfileStoreCommand.Delete(
                        profile = target,
                        currentUserId = state.currentUserId,
                        confirmation = intent.confirmation,
                    ),
                ),
            )
          } else {
            AgentProfileStoreTransition(state)
          }
        }
      }

  /**
   * All action handling is delegated, and this object only routes the call.
   */
  fun reduceAction(
      state: AgentProfileStoreState,
      action: AgentProfileStoreAction
  ): AgentProfileStoreTransition =
      AgentProfileStoreActionReducer.reduce(state, action)

  private fun startProfileOperation(
      state: AgentProfileStoreState,
      operation: AgentProfileOperation,
      mutation: AgentProfileMutation,
      stateTransform: (AgentProfileStoreState) -> AgentProfileStoreState = {
        it.copy(activeOperation = operation)
      },
      effects: List<AgentProfileStoreEffect> = emptyList(),
      command: (AgentProfile) -> AgentProfileStoreCommand
  ): AgentProfileStoreTransition {
    // The busy check comes before the permission lookup. refreshing is turned off before
    // stateTransform runs, so a custom transform sees that and cannot undo it unless it sets the
    // field again.
    if (state.activeOperation != null) return AgentProfileStoreTransition(state)
    val target = state.allowedTarget(mutation) ?: return AgentProfileStoreTransition(state)
    // The command factory receives the allowed target, which is the current profile, and always
    // yields exactly one command.
    return AgentProfileStoreTransition(
        state = stateTransform(
            state.copy(refreshing = false),
        ),
        effects = effects,
        commands = listOf(command(target)),
    )
  }

  // The profile is only a valid target when it is fresh and the user's policy allows the mutation.
  private fun AgentProfileStoreState.allowedTarget(
      mutation: AgentProfileMutation
  ): AgentProfile? {
    // With no profile loaded nothing is allowed. The policy is evaluated for currentUserId on
    // every call, so its result is never stored in state.
    val target = profile ?: return null
    return target.takeIf {
      profileFresh && it.policyFor(currentUserId).allows(mutation)
    }
  }

  /**
   * Reports a message without touching state or sending commands. The caller gets the same state
   * back with one ShowFeedback effect.
   */
  private fun AgentProfileStoreState.feedback(
      kind: AgentFeedbackKind,
      message: String
  ): AgentProfileStoreTransition =
      AgentProfileStoreTransition(
          state = this,
          effects = listOf(AgentProfileStoreEffect.ShowFeedback(kind, message)),
      )
}
