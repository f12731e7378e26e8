package com.elroren.feature.agent

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

/**
 * The private constructor allows creation only from within this class.
 */
data class AgentFrameworkOption private constructor(
    val id: String,
    val name: String,
    val description: String,
    val badge: String?,
    val color: Color,
    val icon: DrawableResource,
)
