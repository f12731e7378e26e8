/*
 * Maps a message identity transition descriptor onto the shared diagnostics TransitionDescriptor
 * by copying its fields across one by one.
 */
package com.elroren.launcher

import com.elroren.data.conversation.ConversationMessageIdentityTransitionDescriptor
import com.elroren.data.conversation.ConversationMessageIdentityTransitionOutcome
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

internal fun ConversationMessageIdentityTransitionDescriptor.toUnifiedTransitionDescriptor():
    TransitionDescriptor =
    when (outcome) {
        ConversationMessageIdentityTransitionOutcome.Applied -> {
            TransitionDescriptor(
                machineId = machineId,
                machineVersion = machineVersion,
                fromState = fromState,
                event = event,
                toState = toState,
                outcome = TransitionOutcome.APPLIED,
                stateRevision = stateRevision,
                requestGeneration = requestGeneration,
                accountGeneration = accountGeneration,
                actionId = null,
                flags = flags,
            )
        }
    }
