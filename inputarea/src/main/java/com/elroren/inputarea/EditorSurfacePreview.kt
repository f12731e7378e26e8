/*
 * Renders the editor surface with no arguments or modifiers.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun EditorSurfacePreview() {
    EditorSurface()
}
