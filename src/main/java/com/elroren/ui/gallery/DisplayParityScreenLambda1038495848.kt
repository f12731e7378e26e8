/*
 * Holds a composable showing two button-style list items, a normal and a danger variant, whose
 * click handlers do nothing.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.list.CozeListItem
import com.elroren.ui.components.list.ListItemAction
import com.elroren.ui.components.list.ListItemType

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1038495848 {
  var f1038495848: @Composable () -> Unit =
      @Composable {
        // Only this first row passes softDivider = true; the danger row below keeps the default.
        CozeListItem(primary = "普通操作", type = ListItemType.Button, action = ListItemAction("普通操作"), onClick = {}, softDivider = true)
        CozeListItem(primary = "危险操作", type = ListItemType.DangerButton, action = ListItemAction("危险操作"), onClick = {})
      }
}
