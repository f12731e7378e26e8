/*
 * Keeps two reusable composable lambdas in one object: an empty slot that draws nothing, and a
 * centered bot icon.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

internal object ComposableSingletonsSkillCardComponentsKt {
  val emptyContent: @Composable () -> Unit = { }

  val botIcon: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
      // A null content description marks the 11 dp icon as decorative, so accessibility services
      // skip it.
      Icon(
        imageVector = CozeIcons.bot,
        contentDescription = null,
        modifier = Modifier.size(11.dp),
        tint = SkillTertiaryText,
      )
    }
  }
}
