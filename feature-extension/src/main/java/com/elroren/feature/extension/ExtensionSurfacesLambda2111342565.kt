/*
 * Its invoke takes no arguments and emits no composables.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable

internal object ExtensionSurfacesLambda2111342565 {
    // Intentionally renders nothing.
    @Composable
    operator fun invoke() {
    }
}
