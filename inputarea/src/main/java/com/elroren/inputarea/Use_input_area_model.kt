/*
 * Returns the InputAreaModel that currentInputAreaModel supplies to this composition.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun useInputAreaModel(): InputAreaModel {
  return currentInputAreaModel()
}
