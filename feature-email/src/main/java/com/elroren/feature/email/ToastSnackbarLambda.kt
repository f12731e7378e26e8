/*
 * Makes a SnackbarHostState callable with a message to show.
 */
package com.elroren.feature.email

import androidx.compose.material.SnackbarHostState

private class ToastSnackbarLambda(
    private val snackbarHostState: SnackbarHostState,
) {
    suspend operator fun invoke(message: String) {
        // Suspends until the snackbar is dismissed or times out.
        snackbarHostState.showSnackbar(message = message)
    }
}
