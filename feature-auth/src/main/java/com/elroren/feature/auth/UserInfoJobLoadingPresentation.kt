/*
 * Groups outer padding, card corner radius, row spacing and skeleton rows for a loading
 * placeholder.
 */
package com.elroren.feature.auth

import androidx.compose.ui.unit.Dp

data class UserInfoJobLoadingPresentation(
    val outerPadding: Dp,
    val cardRadius: Dp,
    val rowSpacing: Dp,
    val rows: List<UserInfoJobLoadingSkeletonRow>
)
