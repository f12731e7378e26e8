/*
 * Internal pairing of a mode with its label, icon and optional description.
 */
package com.elroren.inputarea

import androidx.compose.ui.graphics.vector.ImageVector

internal data class CollaborationModeConfig(
  val value: CollaborationMode,
  val label: String,
  val icon: ImageVector,
  val description: String? = null,
)
