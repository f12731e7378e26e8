/*
 * Pairs a project mode with the label and vector icon used to show it.
 */
package com.elroren.inputarea

import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.api.ide_api.ProjectProjectMode

public data class RunModeConfig(
    public val mode: ProjectProjectMode,
    public val label: String,
    public val icon: ImageVector,
)
