package com.elroren.inputarea

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Composable singletons for template detail modal.
 */
// Named with a trailing 1: the Compose compiler generates its own class under the plain name.
object `ComposableSingletons$Inputarea_scenes_video_template_detail_modal_indexKt1` {
  /**
   * Black is fixed here, so this label does not follow the theme colour scheme.
   */
  internal val applyTemplateLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "一键套用", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Companion.Medium)
  }
}
