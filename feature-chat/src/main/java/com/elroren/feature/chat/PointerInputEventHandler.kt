package com.elroren.feature.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput

/** A pointer input block as an object, run by [pointerInput] (Compose 1.7 takes the block as a lambda). */
internal fun interface PointerInputEventHandler {
    suspend fun PointerInputScope.invoke()
}

internal fun Modifier.pointerInput(key1: Any?, key2: Any?, handler: PointerInputEventHandler): Modifier =
    pointerInput(key1, key2) { with(handler) { invoke() } }
