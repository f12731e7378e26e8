/*
 * Lazily keeps one observable Compose integer state per InputAreaModel, starting at zero, which
 * set fills with a pixel height.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object InputAreaContentOcclusionRegistry {
    private val values = mutableMapOf<InputAreaModel, MutableState<Int>>()

    fun state(model: InputAreaModel): MutableState<Int> {
        return values.getOrPut(model) { mutableStateOf(0) }
    }

    fun set(model: InputAreaModel, heightPx: Int) {
        // A negative height is stored as zero.
        state(model).value = heightPx.coerceAtLeast(0)
    }

    fun clear(model: InputAreaModel) {
        // Creates no entry, so existing observers keep their state object.
        values[model]?.value = 0
    }

    fun remove(model: InputAreaModel) {
        values.remove(model)
    }
}
