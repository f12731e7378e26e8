/*
 * One placeholder row: what kind it draws, its size, and its padding.
 */
package com.elroren.feature.auth

import androidx.compose.ui.unit.Dp

data class UserInfoJobLoadingSkeletonRow(
    val indicator: UserInfoJobLoadingIndicator,
    val width: Dp,
    val height: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp
)
