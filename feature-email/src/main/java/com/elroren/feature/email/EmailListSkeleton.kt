/*
 * Describes the fixed layout of placeholder email rows and fills the available space with that
 * many of them.
 */
package com.elroren.feature.email

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

/**
 * Multiplies each spacing token below, so gaps and bar heights come out 5% smaller.
 */
private const val EmailAndroidScale = 0.95f

/**
 * Bars span 0.25, 0.6 and the full width; the 0.5.dp value is left unscaled.
 */
val emailListSkeletonSpec = EmailListSkeletonSpec(
    rowCount = 10,
    CozeTokens.Spacing.app(14) * EmailAndroidScale,
    CozeTokens.Spacing.s2 * EmailAndroidScale,
    CozeTokens.Spacing.app(10) * EmailAndroidScale,
    0.5.dp,
    listOf(
        EmailListSkeletonTextBar(
            0.25f,
            CozeTokens.Spacing.app(16) * EmailAndroidScale
        ),
        EmailListSkeletonTextBar(
            0.6f,
            CozeTokens.Spacing.app(12) * EmailAndroidScale
        ),
        EmailListSkeletonTextBar(
            1f,
            CozeTokens.Spacing.app(12) * EmailAndroidScale
        )
    )
)

@Composable
fun EmailListSkeleton(modifier: Modifier = Modifier) {
    LazyColumn(modifier = modifier.fillMaxSize()) {
        // Passes no index to the row, so all ten rows look identical.
        items(emailListSkeletonSpec.rowCount) {
            EmailListSkeletonRow()
        }
    }
}
