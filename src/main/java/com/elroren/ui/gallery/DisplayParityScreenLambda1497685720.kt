/*
 * Stores a parameterless composable that only draws TagBaseline, usable as slot content.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1497685720 {
  var f1497685720: @Composable () -> Unit = @Composable { TagBaseline() }
}
