/*
 * Mutable holder for an armed flag and a last page key, null until set.
 */
package com.elroren.feature.skill

internal class MineSkillAgentAutoLoadState(
    var armed: Boolean = false,
    var lastRequestedPageKey: List<String>? = null,
)
