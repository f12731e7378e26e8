/*
 * Invokes the passed composable lambda as-is, adding no wrapping layout.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

@Composable
private fun ApplicationRootContent(
    rootContent: @Composable () -> Unit,
) {
    rootContent()
}
