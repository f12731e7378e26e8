/*
 * Supplies a fixed Chinese label as button content through CozeButtonText, passing only the text
 * and no style.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

internal object ExtensionSurfacesLambda432430836 {
    @Composable
    operator fun invoke() {
                    CozeButtonText(
                        text = "取消",
                    )
    }
}
