/*
 * Draws a loading placeholder for the chat: two rows stacked 24dp apart in a column capped at
 * 800dp wide and labelled for accessibility. MessageSkeletonRow draws each row's pulsing 36dp
 * circle and spaces the caller's bars 20dp apart beside it. MessageSkeletonBar turns its optional
 * width arguments into one width modifier before sizing a pulsing rounded SkeletonBox.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.skeleton.SkeletonAnimation
import com.elroren.ui.components.skeleton.SkeletonBox

/**
 * 聊天消息加载骨架
 */
@Composable
fun MessageSkeleton(
    modifier: Modifier = Modifier
) {
    // widthIn comes before fillMaxSize, so the column fills the space it is given but is never
    // wider than 800dp.
    Column(
        modifier = modifier
            .widthIn(max = 800.dp)
            .fillMaxSize()
            .padding(top = 16.dp, end = 16.dp, start = 16.dp)
            .semantics {
                // Gives screen readers one description for the loading state.
                contentDescription = "消息加载中"
            },
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // These five bars sit side by side after the circle in the same Row, not stacked.
        MessageSkeletonRow {
            // Width is non-null, so the first branch of the when applies and the bar is exactly
            // 419dp; maxWidth is never read.
            MessageSkeletonBar(height = 10.dp, width = 419.dp, maxWidth = 419.dp)
            MessageSkeletonBar(height = 10.dp, width = 361.dp, maxWidth = 361.dp)
            MessageSkeletonBar(height = 10.dp, width = 282.dp, maxWidth = 282.dp)
            MessageSkeletonBar(height = 10.dp, width = 475.dp, maxWidth = 475.dp)
            MessageSkeletonBar(height = 10.dp, width = 390.dp, maxWidth = 390.dp)
        }

        MessageSkeletonRow {
            MessageSkeletonBar(height = 10.dp, width = 100.dp, maxWidth = 100.dp)
        }
    }
}

@Composable
private fun MessageSkeletonRow(
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The circle is always drawn before the caller's content.
        SkeletonBox(
            modifier = Modifier.size(36.dp),
            shape = CircleShape,
            animation = SkeletonAnimation.Pulse
        )
        content()
    }
}

@Composable
internal fun MessageSkeletonBar(
    height: Dp,
    width: Dp? = null,
    maxWidth: Dp? = null
) {
    // A fixed width wins over a capped fill width; otherwise the bar fills the row
    val widthModifier = when {
        width != null -> Modifier.width(width)
        // Only reached when width is null: fillMaxWidth after widthIn fills the row up to the cap,
        // so a 100dp maxWidth in a 300dp row gives 100dp.
        maxWidth != null -> Modifier
            .widthIn(max = maxWidth)
            .fillMaxWidth()
        else -> Modifier.fillMaxWidth()
    }
    SkeletonBox(
        modifier = widthModifier.height(height),
        shape = RoundedCornerShape(10.dp),
        animation = SkeletonAnimation.Pulse
    )
}
