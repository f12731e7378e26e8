/*
 * Compose building blocks for the share screens: a page scaffold with a header bar, a toast host,
 * a single-line filled text input and a set of theme color getters. ShareScaffold stacks a header
 * Surface (back icon plus one-line title) above caller content, choosing between a fixed 56dp
 * overlay layout and a Row sized by a ShareHeaderLayoutSpec. ShareToastHost listens to
 * ShareToastManager.events, keeps at most one toast in local state and clears it on a two-second
 * timer. Every color here is read through a @Composable getter from MaterialTheme or CozeTheme, so
 * the composables pick up the current theme each time they recompose.
 */
package com.elroren.feature.share

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground
import kotlinx.coroutines.delay

/**
 * Lays out a full-size Column whose background and contentPadding cover both the header and the
 * content, so padding passed here also insets the header bar.
 */
@Composable
internal fun ShareScaffold(
    title: String,
    onBack: () -> Unit,
    backgroundColor: Color = sharePageBackground,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    transparent: Boolean = false,
    headerLayoutSpec: ShareHeaderLayoutSpec? = null,
    content: @Composable () -> Unit,
) {
    // A transparent header gets no surface color and, below, zero elevation, so the page
    // backgroundColor shows through with no shadow line.
    val containerColor = if (transparent) {
        Color.Transparent
    } else {
        shareCardBackground
    }
    val headerElevation = if (transparent) 0.dp else 1.dp

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = containerColor,
            elevation = headerElevation,
        ) {
            // With no spec, the back icon and the title share one Box, so the title is centered
            // across the whole bar width rather than in the space left of the icon.
            if (headerLayoutSpec == null) {
                val titleStyle = CozeTokens.Typography.base16.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .cozeStatusBarsPadding()
                        .height(56.dp)
                        .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Icon(
                        imageVector = CozeIcons.arrowLeft,
                        contentDescription = "返回",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .cozeClickable(onClick = onBack),
                        tint = sharePrimaryText,
                    )
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center),
                        color = sharePrimaryText,
                        maxLines = 1,
                        style = titleStyle,
                    )
                }
            } else {
                val titleStyle = CozeTokens.Typography.base16.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
                // With a spec, the Row gives the back target its fixed size, puts layoutSpacer
                // between it and the title, and the title's weight(1f) takes all the remaining
                // width, where titleOverflow decides how a title longer than one line is cut.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .cozeStatusBarsPadding()
                        .height(headerLayoutSpec.height)
                        .padding(horizontal = headerLayoutSpec.horizontalPadding, vertical = 0.dp),
                    horizontalArrangement = Arrangement.spacedBy(headerLayoutSpec.layoutSpacer),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The click handler sits on this Box, not the icon, so the tap area is
                    // backHitTargetSize while the drawn icon is only backIconSize, centered inside
                    // it.
                    Box(
                        modifier = Modifier
                            .size(headerLayoutSpec.backHitTargetSize)
                            .cozeClickable(onClick = onBack),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = CozeIcons.arrowLeft,
                            contentDescription = "返回",
                            modifier = Modifier.size(headerLayoutSpec.backIconSize),
                            tint = sharePrimaryText,
                        )
                    }

                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = sharePrimaryText,
                        overflow = headerLayoutSpec.titleOverflow,
                        maxLines = 1,
                        style = titleStyle,
                    )
                }
            }
        }

        // In the Column this Box is measured after the header and fills the height left below it;
        // content is placed at the top-left.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

@Composable
internal fun ShareToastHost(modifier: Modifier = Modifier) {
    // A single slot holds the toast: a new event overwrites whatever is showing instead of
    // queueing behind it.
    var activeToast by remember { mutableStateOf<ShareToastData?>(null) }

    // Keyed on Unit, the collection runs for as long as the host stays in composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        ShareToastManager.events.collect { toast ->
            activeToast = toast
        }
    }

    // Each shown toast is dismissed automatically after two seconds.
    LaunchedEffect(activeToast) {
        // Because the effect is keyed on activeToast, a new toast cancels the pending delay and
        // starts a fresh one. For example, toast A arrives at 0s and B at 1.5s, so B stays until
        // 3.5s and A never gets its own clear. Setting null also restarts the effect, which then
        // does nothing.
        if (activeToast != null) {
            delay(2_000)
            activeToast = null
        }
    }

    // Nothing is drawn while no toast is active; when one is, the full-size Box centers it over
    // whatever area the modifier gives the host.
    activeToast?.let { toast ->
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Surface(
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = if (toast.isError) {
                    MaterialTheme.colors.error
                } else {
                    sharePrimaryText
                },
                elevation = 8.dp,
            ) {
                Text(
                    text = toast.message,
                    modifier = Modifier.padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s3,
                    ),
                    color = shareCardBackground,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Wraps BasicTextField as a single-line field; all visuals come from decorationBox, with a minimum
 * height of 40dp and rounded md corners.
 */
@Composable
internal fun ShareInput(
    value: String,
    onValueChange: (String) -> Unit,
    variant: ShareInputVariant,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // The when has one branch per variant and is used as an expression, so adding a
    // ShareInputVariant value needs a branch here or this stops compiling.
    val background = when (variant) {
        ShareInputVariant.Filled -> sharePressedBackground
    }
    val textStyle = TextStyle(
        color = sharePrimaryText,
        fontSize = CozeTokens.Typography.sm14.fontSize,
        lineHeight = CozeTokens.Typography.sm14.lineHeight,
    )
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        singleLine = true,
        cursorBrush = SolidColor(sharePrimaryText),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp)
                    .background(
                        color = background,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    )
                    .border(
                        width = 1.dp,
                        color = Color.Transparent,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    )
                    .padding(
                        horizontal = CozeTokens.Spacing.s3,
                        vertical = CozeTokens.Spacing.s2,
                    ),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder is drawn only while value is empty, in the same Box as
                // innerTextField, so both start at CenterStart and the cursor appears over the
                // placeholder text.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = shareTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
                innerTextField()
            }
        },
    )
}

internal val sharePageBackground: Color
    @Composable get() = MaterialTheme.colors.background

internal val shareCardBackground: Color
    @Composable get() = MaterialTheme.colors.surface

internal val shareSubtleBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

internal val shareBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

internal val sharePrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val shareSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

internal val shareMutedText: Color
    @Composable get() = CozeTheme.colorScheme.baseMutedForeground

internal val shareTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

/**
 * Used as the fill of the Filled input variant.
 */
internal val sharePressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95
