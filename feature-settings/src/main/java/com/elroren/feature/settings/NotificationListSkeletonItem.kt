/*
 * Draws one loading placeholder row, built from the given skeleton spec, inside a lazy list item.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.NotificationListSkeletonItem(
    spec: NotificationLoadingSkeletonSpec,
    @Suppress("UNUSED_PARAMETER") index: Int,
) {
    NotificationSkeletonRow(spec)
}
