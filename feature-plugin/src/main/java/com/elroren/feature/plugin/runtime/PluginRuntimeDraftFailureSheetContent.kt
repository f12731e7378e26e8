/*
 * Renders the draft failure sheet body solely by calling the alert.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.runtime.Composable

@Composable
fun PluginRuntimeDraftFailureSheetContent(
    alert: @Composable () -> Unit,
) {
    alert()
}
