/*
 * Wraps the loading placeholder as a lazy-item function object; it ignores the scope and passes
 * only the minimum height through.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

private class PointsV35UsageDetailLoadingLambda(
    private val stateMinHeight: Dp,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        PointsV35UsageDetailLoading(stateMinHeight)
    }
}
