/*
 * Only id is required; alias and displayName have defaults, so callers may omit them.
 */
package com.elroren.inputarea

data class ClawSubmitEnabledSkill(
    val id: String,
    val alias: String? = null,
    val displayName: String = ""
)
