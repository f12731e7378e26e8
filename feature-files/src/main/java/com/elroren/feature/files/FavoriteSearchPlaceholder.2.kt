package com.elroren.feature.files

import androidx.compose.runtime.Composable

/**
 * Fills a slot that needs a composable lambda while adding no UI.
 */
@Suppress("ktlint:standard:property-naming")
internal val favoriteSearchPlaceholder: @Composable() (() -> Unit) =
    @Composable {
        // Intentionally renders nothing.
    }
