/*
 * Holds fixed composable lambdas for the agent extension screen: a warning label, a retry button
 * label and a skeleton placeholder row shown while items load. They are top-level values, so every
 * caller shares the same instances. None of them keeps state.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens

/**
 * Ignores the key and modifier and shows only the fallback content.
 */
internal val fallbackOnlyContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit =
    { _, _, fallback ->
        fallback()
    }

/**
 * Shows fixed warning text padded 6dp sideways and 1dp vertically, colored by the ExtensionTheme
 * warning token.
 */
internal val reconnectRequiredLabel: @Composable () -> Unit = {
    Text(
        text = "需重新连接",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp),
        color = ExtensionTheme.mcpAgentWarningText,
        style = CozeTokens.Typography.cssPx(11, 16)
    )
}

/**
 * Drops the item index, so every loading slot in a lazy list draws the same row.
 */
internal val loadingRowItem: @Composable LazyItemScope.(Int) -> Unit = { _ ->
    AgentExtensionLoadingRow()
}

/**
 * Lays out a 56dp leading block, a weighted text column and a 32dp trailing block, 16dp apart and
 * vertically centered.
 */
internal val loadingRowSkeleton: @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SkeletonBox(
            Modifier.size(56.dp),
            shape = RoundedCornerShape(12.dp)
        )
        // weight(1f) gives the column the width left after the fixed blocks and gaps, e.g. 360 -
        // 32 padding - 56 - 32 - 32 gaps = 208dp.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Bars narrow from two thirds to 80% to half, about 139dp, 166dp and 104dp in a 208dp
            // column.
            SkeletonBox(
                Modifier
                    .fillMaxWidth(2f / 3f)
                    .height(20.dp),
                shape = CircleShape
            )
            SkeletonBox(
                Modifier
                    .fillMaxWidth(0.80f)
                    .height(16.dp),
                shape = CircleShape
            )
            SkeletonBox(
                Modifier
                    .fillMaxWidth(0.5f)
                    .height(16.dp),
                shape = CircleShape
            )
        }
        SkeletonBox(
            Modifier.size(32.dp),
            shape = RoundedCornerShape(8.dp)
        )
    }
}

/**
 * Fixed retry text drawn through CozeButtonText.
 */
internal val retryButtonLabel: @Composable () -> Unit = {
    CozeButtonText("重试")
}
