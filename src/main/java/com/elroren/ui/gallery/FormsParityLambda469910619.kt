/*
 * Holds a composable lambda whose only action is to call SelectStates with no arguments.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParityLambda469910619 {
    val lambda469910619: @Composable (() -> Unit) = @Composable {
        SelectStates()
    }
}
