/*
 * Holds the icon lambda for the canvas-change tag, created once in the object so every
 * CanvasChangeReference call reuses the same instance.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.wfcanvaschange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

internal object IndexComposableSingletons {
  // Orange dot centered in a 14dp box, used as the tag icon
  val changeDotIcon: @Composable () -> Unit = {
    Box(modifier = Modifier.size(size = 14.dp), contentAlignment = Alignment.Center) {
      // A 12dp dot in a 14dp box leaves 1dp on each side, and the outer size matches the 14dp
      // upload-file icons.
      Box(modifier = Modifier.size(size = 12.dp).background(color = CozeTheme.colorScheme.orange2, shape = CircleShape))
    }
  }
}
