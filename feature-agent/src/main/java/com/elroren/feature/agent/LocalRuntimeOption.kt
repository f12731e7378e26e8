/*
 * Holds one local runtime choice with its id, display text, framework and color, plus an icon that
 * defaults to null.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.Color
import com.elroren.domain.device.NewAgentFramework
import org.jetbrains.compose.resources.DrawableResource

data class LocalRuntimeOption(
    val id: String,
    val name: String,
    val description: String,
    val framework: NewAgentFramework,
    val color: Color,
    val icon: DrawableResource? = null,
)
