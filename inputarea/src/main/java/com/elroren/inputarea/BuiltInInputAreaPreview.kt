/*
 * Renders the built-in input frame, passing it no arguments.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun BuiltInInputAreaPreview(model: InputAreaModel) {
    BuiltInInputFrame()
}
