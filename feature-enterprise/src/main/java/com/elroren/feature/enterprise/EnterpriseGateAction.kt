/*
 * One dialog button: its label, the action it triggers, its style and a chevron flag.
 */
package com.elroren.feature.enterprise

data class EnterpriseGateAction(
    val text: String,
    val type: EnterpriseGateActionType,
    val style: EnterpriseGateActionStyle = EnterpriseGateActionStyle.Primary,
    val trailingChevron: Boolean = false
)
