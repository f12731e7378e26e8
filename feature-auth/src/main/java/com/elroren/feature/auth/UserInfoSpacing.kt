package com.elroren.feature.auth

import androidx.compose.ui.unit.dp

/**
 * Spacing steps in dp, where each name's number times four gives its size, so s56 is 224.
 */
internal object UserInfoSpacing {
    val s2 = 8.dp
    val s3 = 12.dp
    val s4 = 16.dp
    val s5 = 20.dp
    val s6 = 24.dp
    val s8 = 32.dp
    val s10 = 40.dp
    val s12 = 48.dp
    val s56 = 224.dp
}
