/*
 * Holds reusable composable lambdas for the screen scaffold: an empty default for its row slot,
 * and a back icon drawn as a 24 dp left chevron tinted with the theme's text1 color.
 */
package com.elroren.ui.components.scaffold

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * Being an object, each lambda is built once and shared by every caller in this module.
 */
internal object ComposableSingletonsCozeScreenScaffoldKt {

  // Empty default for the scaffold's row content slot
  val emptyRowContent: @Composable RowScope.() -> Unit = {}

  // Back navigation icon
  val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = CozeIcons.chevronLeft,
      contentDescription = "返回",
      modifier = Modifier.size(24.dp),
      tint = CozeTheme.colorScheme.text1,
    )
  }
}
