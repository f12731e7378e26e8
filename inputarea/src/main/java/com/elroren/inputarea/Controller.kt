/*
 * Turns a PPT interaction state into a status name and into a map of string flags.
 */
package com.elroren.inputarea

fun pptInteractionStateName(state: PptInteractionState): String {
    // Order matters: with no request the name is idle whatever the mutation is, and any unlisted
    // mutation yields ready.
    if (state.request == null) return "idle"
    if (state.mutation == PluginMutationState.Submitting) return "submitting"
    if (state.mutation == PluginMutationState.Succeeded) return "succeeded"
    if (state.mutation is PluginMutationState.Failed) return "failed"
    return "ready"
}

fun pptInteractionFlags(state: PptInteractionState): Map<String, String> = mapOf(
    "has_request" to (state.request != null).toString(),
    "selection_mode" to if (state.selectedId == null) "auto" else "manual",
    "template_load" to state.templateLoad.name.lowercase(),
    "view" to state.view.name.lowercase(),
)
