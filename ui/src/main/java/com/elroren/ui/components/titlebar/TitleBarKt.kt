/*
 * Draws a screen's top bar. It is a fixed-height row with three regions: a leading slot or back
 * button at the start, a one-line title with an optional subtitle either centred or start-aligned,
 * and an optional trailing slot at the end. A thin divider can be drawn below the row and a shadow
 * around the whole bar. All three regions sit in one Box, each aligned to its own edge, so they
 * overlap rather than share space. The title column therefore pads itself to keep its text clear
 * of the side slots. The row height comes from the size through the extension at the end.
 */
package com.elroren.ui.components.titlebar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme

@Composable
fun CozeTitleBar(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    leadingContent: @Composable (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = null,
    size: TitleBarSize = TitleBarSize.Md,
    align: TitleBarAlign = TitleBarAlign.Center,
    showDivider: Boolean = false,
    shadow: Boolean = false,
    background: Color = MaterialTheme.colors.background,
    weight: FontWeight? = FontWeight.Medium,
) {
    // The shadow is chained after the caller's modifier on the outer Column, so it surrounds both
    // the bar row and the divider.
    Column(
        modifier = modifier.then(
            if (shadow) Modifier.shadow(4.dp) else Modifier
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Padding comes after background, so the colour fills edge to edge while the side slots
        // are inset by 4dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(size.cozeTitleBarHeight())
                .background(background)
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Leading
            Box(modifier = Modifier.align(Alignment.CenterStart)) {
                // leadingContent takes precedence, so onBack is ignored when both are given. When
                // neither is given, the leading area stays empty.
                if (leadingContent != null) {
                    leadingContent()
                } else if (onBack != null) {
                    IconButton(onClick = onBack) {
                        Text("←", fontSize = 18.sp, color = CozeTheme.colorScheme.text1)
                    }
                }
            }

            // Title area
            when (align) {
                TitleBarAlign.Center -> {
                    // The symmetric 48dp padding keeps the title centred on the bar whether or not
                    // side slots are present. On a 360dp-wide bar the text gets 360 - 8 - 96 =
                    // 256dp before it ellipsizes.
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 48.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = title,
                            fontSize = CozeTextSize.lg,
                            color = CozeTheme.colorScheme.text1,
                            fontWeight = weight,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            textAlign = TextAlign.Center,
                        )
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                fontSize = CozeTextSize.xs,
                                color = CozeTheme.colorScheme.text3,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
                TitleBarAlign.Left -> {
                    // The start inset shrinks to 12dp when the leading area is empty. The end
                    // inset stays 48dp even without trailing content, so long titles still stop
                    // short of the end edge.
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(
                                start = if (leadingContent != null || onBack != null) 48.dp else 12.dp,
                                end = 48.dp,
                            ),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = title,
                            fontSize = CozeTextSize.lg,
                            color = CozeTheme.colorScheme.text1,
                            fontWeight = weight,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                fontSize = CozeTextSize.xs,
                                color = CozeTheme.colorScheme.text3,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }

            // Trailing
            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                // With a null trailing slot this Box stays empty and takes no visible space.
                trailingContent?.invoke()
            }
        }

        // The divider sits below the bar row, outside its background colour, so it is not covered
        // by it.
        if (showDivider) {
            Divider(
                color = CozeTheme.colorScheme.border2,
                thickness = 0.5.dp,
            )
        }
    }
}

/**
 * Each size step adds 4dp of height. The default Md gives a 44dp row, and the divider, when shown,
 * adds to that.
 */
fun TitleBarSize.cozeTitleBarHeight(): Dp = when (this) {
    TitleBarSize.Sm -> 40.dp
    TitleBarSize.Md -> 44.dp
    TitleBarSize.Lg -> 48.dp
}
