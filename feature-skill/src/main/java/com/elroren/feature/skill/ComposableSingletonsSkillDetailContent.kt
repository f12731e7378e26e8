/*
 * Provides one shared lambda that lays out an empty Box filling all the space its parent allows.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsSkillDetailContentKt {
  val emptyFullSizeBox: @Composable () -> Unit = { Box(modifier = Modifier.fillMaxSize()) }
}
