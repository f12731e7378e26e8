package com.elroren.feature.agent

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

/**
 * The internal constructor keeps creation inside this module (cloudFrameworkOptions).
 */
data class AgentFrameworkOption internal constructor(
    val id: String,
    val name: String,
    val description: String,
    val badge: String?,
    val color: Color,
    val icon: DrawableResource,
)
