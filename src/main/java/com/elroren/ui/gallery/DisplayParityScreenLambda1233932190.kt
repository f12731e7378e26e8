/*
 * Stores a parameterless composable that only draws ProgressBaseline, usable as slot content.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1233932190 {
  var f1233932190: @Composable () -> Unit = @Composable { ProgressBaseline() }
}
