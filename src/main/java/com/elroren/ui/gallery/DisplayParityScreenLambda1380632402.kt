/*
 * Stores a parameterless composable that only renders SlotText with a fixed label.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1380632402 {
  var f1380632402: @Composable () -> Unit = @Composable { SlotText("返回首页") }
}
