/*
 * Holds a composable page body and renders it when the slot is invoked.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

private class CozePageContentSlot(
    private val pageContent: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        pageContent()
    }
}
