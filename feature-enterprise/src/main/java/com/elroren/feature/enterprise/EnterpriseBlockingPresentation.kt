/*
 * Immutable content for the blocking gate dialog: its text, whether identity shows, and its
 * actions.
 */
package com.elroren.feature.enterprise

data class EnterpriseBlockingPresentation(
    val title: String,
    val description: String,
    val showEnterpriseIdentity: Boolean,
    val actions: List<EnterpriseGateAction>
)
