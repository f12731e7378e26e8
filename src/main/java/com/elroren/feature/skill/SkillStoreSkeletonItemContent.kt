/*
 * Renders one pill-shaped skeleton placeholder per lazy-list item and takes its width from a list
 * of Dp values indexed by item position. It implements the composable LazyItemScope item-content
 * function type, so an instance can be passed where an item content lambda is expected.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.skeleton.SkeletonBox

class SkillStoreSkeletonItemContent(private val items: List<Dp>) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        itemIndex: Int,
    ) {
        // The height is fixed at 32.dp, and the 999.dp corner radius exceeds half of that height,
        // which gives fully rounded ends.
        SkeletonBox(
            modifier = Modifier.width(items[itemIndex]).height(32.dp),
            radius = RoundedCornerShape(999.dp),
        )
    }
}
