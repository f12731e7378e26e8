/*
 * Carries the read-only and owner flags that cozeAgentSkillsRouteAccess derives from a profile's
 * policy.
 */
package com.elroren.launcher

data class CozeAgentSkillsRouteAccess(
    val readOnly: Boolean,
    val isOwner: Boolean,
)
