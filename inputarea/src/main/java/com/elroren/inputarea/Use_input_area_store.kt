/*
 * Exposes the current model's state as Compose State, so readers recompose when it changes.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState

@Composable
fun useInputAreaStore(): State<InputAreaState> {
  return useInputAreaModel().state.collectAsState()
}
