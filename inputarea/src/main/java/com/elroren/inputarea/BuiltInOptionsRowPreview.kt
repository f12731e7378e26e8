/*
 * Renders the built-in options row, passing it no arguments.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun BuiltInOptionsRowPreview(model: InputAreaModel) {
    BuiltInOptionsRow()
}
