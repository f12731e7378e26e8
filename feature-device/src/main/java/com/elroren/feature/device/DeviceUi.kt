/*
 * Shared Compose pieces for device pages: a scaffold with a back-button top bar, two column
 * layouts, two button styles and colour getters backed by the theme. DeviceScaffold paints
 * DevicePageBackground behind the top bar and the content, and hands its content slot a Box that
 * fills the space left between the bars. The column helpers fill the space they are given, so they
 * fit that slot. Every colour getter here is @Composable, so it is read from MaterialTheme or
 * CozeTheme at composition time and follows whatever theme is active. Both buttons draw white text
 * and icons on top of DevicePrimaryText, or on the tertiary palette colour when the submit button
 * is disabled.
 */
package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The back button, the title and the actions are layered inside one Box rather than laid out in a
 * Row, so the title stays centred on the full bar width whatever sits at either side. The content
 * is padded by the Scaffold's innerPadding so it is not drawn under the top or bottom bar.
 */
@Composable
internal fun DeviceScaffold(
    icons: DeviceIcons,
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DevicePageBackground)
                    .cozeStatusBarsPadding()
                    .padding(horizontal = CozeTokens.Spacing.s2, vertical = 0.dp),
                contentAlignment = Alignment.TopStart
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Icon(
                        imageVector = icons.chevronLeft,
                        contentDescription = "返回",
                        modifier = Modifier.size(22.dp),
                        tint = DevicePrimaryText
                    )
                }
                // The 72dp side padding keeps the centred title out of the areas where the back
                // button and the actions are drawn. Titles longer than the space that is left are
                // cut to one line with an ellipsis.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(horizontal = 72.dp),
                    color = DevicePrimaryText,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold)
                )
                // The actions lambda runs inside this RowScope, so callers can use Row-scoped
                // modifiers. The Row is pinned to the end of the bar and sized to its children.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    actions()
                }
            }
        },
        bottomBar = bottomBar,
        backgroundColor = DevicePageBackground
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(DevicePageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // The content is placed at the top-start of a Box that already fills the padded area,
            // so a child using fillMaxSize takes exactly the space between the bars.
            content()
        }
    }
}

/**
 * The children are not centred vertically. They are stacked from a fixed 140dp top offset and
 * centred only horizontally, with s4 side padding.
 */
@Composable
internal fun DeviceCenterState(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp)
            .padding(top = 140.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

/**
 * The caller's modifier is applied first. The vertical padding sits outside verticalScroll, so it
 * stays put and does not scroll away with the items. No horizontal padding is added, so each child
 * supplies its own.
 */
@Composable
internal fun DevicePageColumn(
    modifier: Modifier = Modifier,
    verticalPadding: Dp = CozeTokens.Spacing.s3,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 0.dp, vertical = verticalPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * The button's width wraps its content and its height is fixed at 38dp. With icon null only the
 * Text is drawn, and because spacedBy only adds gaps between children that are present, no leading
 * gap appears.
 */
@Composable
internal fun DevicePrimaryButton(
    onClick: () -> Unit,
    text: String,
    icon: ImageVector? = null
) {
    Row(
        modifier = Modifier
            .height(38.dp)
            .background(DevicePrimaryText, RoundedCornerShape(10.dp))
            .cozeClickable(onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s3, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )
        }
        Text(
            text = text,
            color = Color.White,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
        )
    }
}

@Composable
internal fun DeviceSubmitButton(
    text: String,
    isLoading: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit,
    showCreditDiamond: Boolean = false
) {
    // The click is enabled only when isEnabled && !isLoading, but the background depends on
    // isEnabled alone. For example, with isEnabled=true and isLoading=true the button keeps the
    // primary colour and shows the spinner, yet ignores taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(
                if (isEnabled) DevicePrimaryText else CozeTokens.Palette.Text.text3,
                RoundedCornerShape(CozeTokens.Radius.roundedLg)
            )
            .cozeClickable(enabled = isEnabled && !isLoading, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spinner and its spacer come before the text, and Arrangement.Center centres the
        // whole group, so the label shifts right while loading.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(CozeTokens.Spacing.s2))
        }
        Text(
            text = text,
            color = Color.White,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
        )
        // The diamond follows the text after an s1 gap and is independent of the loading state.
        if (showCreditDiamond) {
            Spacer(Modifier.width(CozeTokens.Spacing.s1))
            CozeCreditDiamondIcon(modifier = Modifier.size(16.dp))
        }
    }
}

internal val DevicePageBackground: Color
    @Composable
    get() = MaterialTheme.colors.secondary

internal val DeviceCardBackground: Color
    @Composable
    get() = MaterialTheme.colors.background

internal val DevicePrimaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text1

internal val DeviceSecondaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text2

internal val DeviceTertiaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text3

/**
 * The danger colour is Material's error colour, not a CozeTheme colour.
 */
internal val DeviceDangerText: Color
    @Composable
    get() = MaterialTheme.colors.error

internal val DeviceBorderColor: Color
    @Composable
    get() = CozeTheme.colorScheme.border2
