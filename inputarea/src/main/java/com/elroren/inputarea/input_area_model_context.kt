/*
 * Exposes an InputAreaModel through composition, with null as the default when no provider sets
 * one.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

val LocalInputAreaModel = compositionLocalOf<InputAreaModel?> { null }

@Composable
fun currentInputAreaModel(): InputAreaModel {
    // Throws IllegalArgumentException when no provider above supplies a model.
    return requireNotNull(LocalInputAreaModel.current) {
        "InputAreaModelContext is missing."
    }
}
