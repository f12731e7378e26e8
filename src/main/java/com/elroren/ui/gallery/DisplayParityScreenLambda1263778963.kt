/*
 * Stores a parameterless composable that only draws SampleIcon, usable as slot content.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1263778963 {
  var f1263778963: @Composable () -> Unit = @Composable { SampleIcon() }
}
