/*
 * Returns a new composable lambda that simply calls the given panel content.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.Composable

@Composable
internal fun rememberPanelContentWrapper(panelContent: @Composable () -> Unit): @Composable () -> Unit {
    return {
        panelContent()
    }
}
