/*
 * Provides one shared RowScope lambda that adds nothing to a row slot.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSkillChromeKt {
  val emptyRowContent: @Composable RowScope.() -> Unit = { }
}
