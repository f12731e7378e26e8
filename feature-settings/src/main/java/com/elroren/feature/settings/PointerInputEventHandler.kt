package com.elroren.feature.settings

import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * A pointer input block as an object: the handlers of this module implement it. (Compose 1.8 has a type of this
 * name in androidx.compose.ui.input.pointer; the Compose 1.7 the build uses does not.)
 */
fun interface PointerInputEventHandler {
    suspend fun PointerInputScope.invoke()
}
