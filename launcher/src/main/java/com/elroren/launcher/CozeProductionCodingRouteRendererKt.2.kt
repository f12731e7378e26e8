package com.elroren.launcher

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.runtime.appstate.CozeAppRecoveryState

// Small helpers that read or write Compose state holders used by the route renderers.

private fun CozeVideoProfileRouteLambda397(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writing value invalidates every composition that read this holder, so they recompose with the
 * new flag.
 */
private fun CozeVideoProfileRouteLambda398(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * Reading value inside a composition records the read, so the calling composable recomposes
 * whenever this holder changes.
 */
private fun CozeVideoProjectChatRouteLambda324(state: State<CozeAppRecoveryState>): CozeAppRecoveryState =
    state.value

private fun CozeVideoProjectChatRouteLambda325(state: State<Long>): Long = state.value

private fun CozeVideoProjectChatRouteLambda334(state: State<Boolean>): Boolean = state.value

private fun CozeVideoProjectChatRouteLambda336(state: MutableState<Boolean>): Boolean = state.value

private fun CozeVideoProjectChatRouteLambda337(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeVideoProjectEditorRouteLambda382(state: State<Long>): Long = state.value

private fun CozeCodingProjectChatRouteLambda182(state: MutableState<String>, s: String) {
    state.value = s
}

private fun CozeCodingProjectChatRouteLambda185(state: MutableState<String>, s: String) {
    state.value = s
}

/**
 * Null is accepted and clears the prepared data, so readers of this holder must handle an absent
 * value.
 */
private fun CozeCodingProjectMemberRouteLambda134(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

/**
 * Passing null clears the benefit; the holder keeps whatever was written last, so a stale value
 * stays until it is reset.
 */
private fun CozeCodingProjectMemberRouteLambda137(
    state: MutableState<ProjectCollaborationBenefit?>,
    benefit: ProjectCollaborationBenefit?
) {
    state.value = benefit
}

private fun CozeCodingProjectMemberRouteLambda140(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * Null clears the config; the same nullable contract as the other upgrade-dialog setters in this
 * file.
 */
private fun CozeCodingProjectMemberRouteLambda143(
    state: MutableState<UpgradeDialogCollaborationConfig?>,
    config: UpgradeDialogCollaborationConfig?
) {
    state.value = config
}

/**
 * Null clears the context, so readers must treat an absent context as a valid state.
 */
private fun CozeCodingProjectPreviewRouteLambda263(
    state: MutableState<CodingScaleUpUpgradeContext?>,
    context: CodingScaleUpUpgradeContext?
) {
    state.value = context
}

private fun CozeCodingProjectProfileRouteLambda301(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeCodingProjectProfileRouteLambda304(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

/**
 * This setter is internal, so other files in the module can call it, unlike the private helpers
 * here.
 */
internal fun CozeCodingProjectProfileRouteLambda307(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * Internal so callers outside this file can set the flag.
 */
internal fun CozeConversationSettingsRouteLambda63(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeConversationSettingsRouteLambda66(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

private fun CozeConversationSettingsRouteLambda69(
    state: MutableState<ProjectCollaborationBenefit?>,
    benefit: ProjectCollaborationBenefit?
) {
    state.value = benefit
}

private fun CozeConversationSettingsRouteLambda72(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeConversationSettingsRouteLambda75(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeConversationSettingsRouteLambda78(
    state: MutableState<UpgradeDialogCollaborationConfig?>,
    config: UpgradeDialogCollaborationConfig?
) {
    state.value = config
}

private fun CozeProjectMemberRouteLambda109(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

private fun CozeProjectMemberRouteLambda112(
    state: MutableState<ProjectCollaborationBenefit?>,
    benefit: ProjectCollaborationBenefit?
) {
    state.value = benefit
}

private fun CozeProjectMemberRouteLambda115(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectMemberRouteLambda118(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectMemberRouteLambda121(
    state: MutableState<UpgradeDialogCollaborationConfig?>,
    config: UpgradeDialogCollaborationConfig?
) {
    state.value = config
}

/**
 * Internal so callers outside this file can set the flag; the other ProjectProfile setters stay
 * private.
 */
internal fun CozeProjectProfileRouteLambda11(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectProfileRouteLambda14(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

private fun CozeProjectProfileRouteLambda17(
    state: MutableState<ProjectCollaborationBenefit?>,
    benefit: ProjectCollaborationBenefit?
) {
    state.value = benefit
}

private fun CozeProjectProfileRouteLambda20(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectProfileRouteLambda23(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectProfileRouteLambda26(
    state: MutableState<UpgradeDialogCollaborationConfig?>,
    config: UpgradeDialogCollaborationConfig?
) {
    state.value = config
}

private fun CozeProjectProfileRouteLambda5(state: MutableState<String>, s: String) {
    state.value = s
}

private fun CozeProjectProfileRouteLambda8(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}
