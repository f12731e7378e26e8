/*
 * Holds the display data for one agent template: its id, three name forms, colors, icon and text
 * fields, and lists of skills, plugins and mcps.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.Color
import com.elroren.domain.device.AgentTemplateSkill

/**
 * Only id, the names and color must be given; gradientEndColor falls back to color, and
 * installUserCount stays null when unknown, while the other text fields default to empty strings.
 */
data class AgentTemplateOption(
    val id: String,
    val name: String,
    val defaultName: String,
    val shortName: String,
    val color: Color,
    val gradientEndColor: Color = color,
    val iconUrl: String = "",
    val description: String = "",
    val coreFeatures: String = "",
    val installUserCount: String? = null,
    val skills: List<AgentTemplateSkill> = emptyList(),
    val plugins: List<AgentTemplateSkill> = emptyList(),
    val mcps: List<AgentTemplateSkill> = emptyList(),
)
