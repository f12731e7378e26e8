/*
 * Describes each input-area plugin state for diagnostics as a machine id, a state name and a map
 * of string flags. A state name comes from the first `when` branch that matches. A missing request
 * or snapshot therefore outranks mutation status, and mutation status outranks the current view.
 * All flag values are rendered as strings. Absent data shows as "none", "false" or 0.
 */
package com.elroren.inputarea

const val AskForUserMachineId = "input_area_ask_for_user"

fun askForUserStateName(state: AskForUserPluginState): String =
    when {
        state.request == null -> "idle"
        state.mutation == PluginMutationState.Submitting -> "submitting"
        state.mutation == PluginMutationState.Succeeded -> "succeeded"
        // Failed is matched by type, so any Failed instance counts whatever it holds, while
        // Submitting and Succeeded are compared by equality.
        state.mutation is PluginMutationState.Failed -> "failed"
        else -> "ready"
    }

fun askForUserFlags(state: AskForUserPluginState): Map<String, String> {
    val requestValue = state.request
    // question_count falls back to 0 when there is no request, so the map always carries the same
    // three keys.
    return mapOf(
        "has_request" to (requestValue != null).toString(),
        "question_index" to state.currentIndex.toString(),
        "question_count" to (requestValue?.payload?.questions?.size ?: 0).toString(),
    )
}

const val AuthorizationMachineId = "input_area_authorization"

fun authorizationStateName(state: AuthorizationPluginState): String =
    when {
        state.request == null -> "idle"
        state.mutation == PluginMutationState.Submitting -> "submitting"
        state.mutation == PluginMutationState.Succeeded -> "succeeded"
        state.mutation is PluginMutationState.Failed -> "failed"
        // For example, a request whose mutation is Failed and whose view is DenyNote reports
        // "failed", not "deny_note".
        state.view == AuthorizationView.DenyNote -> "deny_note"
        else -> "decision"
    }

fun authorizationFlags(state: AuthorizationPluginState): Map<String, String> =
    mapOf(
        "has_request" to (state.request != null).toString(),
        "resource_kind" to when (state.request?.payload?.resource) {
            is AuthorizationResource.Filesystem -> "filesystem"
            is AuthorizationResource.Shell -> "shell"
            is AuthorizationResource.Database -> "database"
            // null covers a missing request as well as a null at any step of the safe-call chain.
            null -> "none"
        },
        "has_note" to (state.note.isNotBlank()).toString(),
    )

const val ActionConfirmationMachineId = "input_area_action_confirmation"

fun actionConfirmationStateName(state: ActionConfirmationPluginState): String =
    when {
        state.request == null -> "idle"
        state.mutation == PluginMutationState.Submitting -> "submitting"
        state.mutation == PluginMutationState.Succeeded -> "succeeded"
        state.mutation is PluginMutationState.Failed -> "failed"
        state.view == ActionConfirmationView.RejectNote -> "reject_note"
        else -> "decision"
    }

fun actionConfirmationFlags(state: ActionConfirmationPluginState): Map<String, String> =
    mapOf(
        "has_request" to (state.request != null).toString(),
        "subject" to (state.request?.payload?.subject?.name?.lowercase() ?: "none"),
        "has_note" to (state.note.isNotBlank()).toString(),
    )

const val TaskProgressMachineId = "input_area_task_progress"

fun taskProgressStateName(state: TaskProgressPluginState): String =
    when {
        // Without a snapshot this reports "hidden", even when expanded is true.
        state.snapshot == null -> "hidden"
        state.expanded -> "expanded"
        else -> "collapsed"
    }

fun taskProgressFlags(state: TaskProgressPluginState): Map<String, String> =
    mapOf(
        "has_snapshot" to (state.snapshot != null).toString(),
        "task_status" to (state.snapshot?.status?.name?.lowercase() ?: "none"),
        "item_count" to (state.snapshot?.items?.size ?: 0).toString(),
    )
