package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun MessageShell(
    avatar: @Composable () -> Unit,
    title: String,
    isLoading: Boolean = false,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        if (isLoading) {
            // Keeps a 28.dp slot where the avatar would be, so the content column does not slide
            // to the row start while loading.
            Spacer(Modifier.size(28.dp))
        } else {
            avatar()
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            horizontalAlignment = Alignment.Start,
        ) {
            // While loading, the title and time row is dropped and only content shows.
            if (!isLoading) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    Text(
                        title,
                        color = getSettingsPrimaryText(),
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                    Text(
                        "17:08",
                        color = getSettingsTertiaryText(),
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
            content()
        }
    }
}

@Composable
private fun OnboardingFlowHeader(onBack: () -> Unit, onDetail: () -> Unit) {
    // statusBarsPadding comes before height, so the 60.dp bar sits below the status bar inset
    // rather than sharing it; swapping the two would let the inset eat into the 60.dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(60.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = CozeIcons.menu,
            contentDescription = "返回",
            modifier = Modifier
                .size(28.dp)
                .cozeClickable(onClick = onBack),
            tint = getSettingsPrimaryText(),
        )
        Spacer(Modifier.width(CozeTokens.Spacing.s2))
        // weight(1f) gives the title the remaining width so a long title ellipsizes instead of
        // pushing the chevron out; the whole area opens the detail.
        Row(
            modifier = Modifier
                .weight(1f)
                .cozeClickable(onClick = onDetail),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A single unwrapped line keeps the header at its fixed height.
            Text(
                "完美追捕",
                color = getSettingsPrimaryText(),
                style = CozeTokens.Typography.lg18Medium,
                softWrap = false,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = getSettingsPrimaryText(),
            )
        }
    }
}

@Composable
private fun VideoGrid(list: List<String>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // Every cover takes weight 1f, so covers split the row width equally after the s2 gaps;
        // for example, three covers share the width minus two gaps. An empty list draws an empty
        // row.
        list.forEach { cover ->
            VideoCover(cover, Modifier.weight(1f))
        }
    }
}
