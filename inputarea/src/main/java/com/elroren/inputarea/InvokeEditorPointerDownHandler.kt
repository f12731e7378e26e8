/*
 * Runs the suspend pointer-down handler that the given Compose State currently holds.
 */
package com.elroren.inputarea

import androidx.compose.runtime.State

internal suspend fun invokeEditorPointerDownHandler(pointerDownHandler: State<suspend () -> Unit>) {
    pointerDownHandler.value()
}
