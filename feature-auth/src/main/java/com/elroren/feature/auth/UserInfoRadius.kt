/*
 * Shared corner radius values in dp for rounded shapes.
 */
package com.elroren.feature.auth

import androidx.compose.ui.unit.dp

internal object UserInfoRadius {
    val roundedLg = 12.dp
    val rounded2xl = 20.dp
}
