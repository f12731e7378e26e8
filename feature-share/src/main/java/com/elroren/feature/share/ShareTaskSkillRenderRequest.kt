/*
 * Bundles the skill, loading flag and error text a skill card is rendered from, plus an optional
 * modifier.
 */
package com.elroren.feature.share

import androidx.compose.ui.Modifier

import com.elroren.domain.skill.SkillDetail

data class ShareTaskSkillRenderRequest(
    val skill: SkillDetail?,
    val loading: Boolean,
    val error: String?,
    val modifier: Modifier = Modifier,
)
