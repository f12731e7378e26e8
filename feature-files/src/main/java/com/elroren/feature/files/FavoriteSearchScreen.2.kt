package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.image.CozeAnimatedImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun FavoriteSearchTags(
    tags: List<FavoriteSearchTagPresentation>,
    modifier: Modifier,
) {
    val spec = favoriteSearchTagStyleSpec
    // The row may grow wider than the box; chips that overflow are clipped.
    Box(
        modifier = modifier.clipToBounds(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Unbounded width lets the row measure at its full natural width instead of squeezing the
        // later chips to fit the box. Start alignment keeps the first tag at the left edge, so any
        // overflow falls on the right, where the box clips it.
        Row(
            modifier = Modifier.wrapContentWidth(
                align = Alignment.Start,
                unbounded = true,
            ),
            horizontalArrangement = Arrangement.spacedBy(spec.horizontalGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty list leaves the row, and so the box, with no chips.
            tags.forEach { tag ->
                Surface(
                    shape = RoundedCornerShape(spec.radius),
                    color = CozeTheme.colorScheme.cozMgPrimary,
                    modifier = Modifier.height(spec.chipHeight),
                ) {
                    // With wrapping off and one line, a long tag stays on a single line and cannot
                    // grow taller than the fixed chip height.
                    Text(
                        text = tag.text,
                        modifier = Modifier.padding(
                            horizontal = spec.horizontalPadding,
                            vertical = spec.verticalPadding,
                        ),
                        color = CozeTheme.colorScheme.cozFgDim,
                        softWrap = false,
                        maxLines = 1,
                        style = spec.textStyle,
                    )
                }
            }
        }
    }
}

@Composable
private fun FavoriteSearchEmptyResult() {
    // The fixed height centers the content within that band.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(545.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The placeholder matches the image size, so the layout does not shift while the image
            // loads.
            CozeAnimatedImage(
                url = "file:///android_asset/static/image/empty.68b1b472.png",
                contentDescription = null,
                modifier = Modifier.size(106.dp),
                contentScale = ContentScale.Fit,
                placeholder = { Box(Modifier.size(106.dp)) },
            )
            Text(
                text = "暂无搜索结果",
                color = getFavoriteSearchPrimaryText(),
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}
