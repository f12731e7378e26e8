/*
 * Renders the placeholder shown in place of a file list in one of three states: loading, error or
 * empty. The error state is handed to the shared PageErrorState view and returns early. The other
 * two states stack an illustration, a title and the joined description lines in a centred column.
 * Both illustrations draw a shared multi-colour gradient: the loading one spins it behind a folder
 * tile so it shows as a moving 2dp ring, and the empty one uses it as a fixed ring around a chat
 * icon carrying a numbered badge.
 */
package com.elroren.feature.files

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Both layouts get the same test tag, semantic label and top padding, so tests and screen readers
 * find the placeholder the same way whatever its kind.
 */
@Composable
public fun FileListPlaceholder(
    kind: FileListPlaceholderKind,
    title: String,
    descriptions: List<String>,
    error: Throwable? = null,
    onRetry: (() -> Unit)? = null,
    topPadding: Dp = 90.dp,
    modifier: Modifier = Modifier,
) {
    // This when is used as a value and must be exhaustive, so a new FileListPlaceholderKind fails
    // to compile here until it has a label; the same holds for the illustration choice below.
    val semanticLabel = when (kind) {
        FileListPlaceholderKind.Loading -> "文件列表加载中"
        FileListPlaceholderKind.Error -> "文件列表加载失败"
        FileListPlaceholderKind.Empty -> "文件列表为空"
    }

    // The error state is rendered by the shared page error view instead of the illustration column.
    if (kind == FileListPlaceholderKind.Error) {
        // The Box keeps the tag, label and topPadding that the Column branch applies, so switching
        // into the error state does not move the content or change its test tag.
        Box(
            modifier = modifier
                .testTag(FileListPlaceholderTestTags.placeholder(kind))
                .semantics { contentDescription = semanticLabel }
                .padding(top = topPadding),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The two calls differ only in passing the throwable; title.ifBlank turns "" or "  "
            // into null so a blank title is never forwarded. Without a callback, retry is given an
            // empty lambda and does nothing.
            if (error != null) {
                PageErrorState(
                    error = error,
                    scene = "files_list",
                    copy = PageFailureCopy(title = title.ifBlank { null }),
                    onRetry = onRetry ?: {},
                )
            } else {
                PageErrorState(
                    scene = "files_list",
                    copy = PageFailureCopy(title = title.ifBlank { null }),
                    onRetry = onRetry ?: {},
                )
            }
        }
        // Without this return the Column below would also be composed under the error view.
        return
    }

    // The padding comes after testTag and semantics, so the tagged node's bounds include the top
    // gap.
    Column(
        modifier = modifier
            .testTag(FileListPlaceholderTestTags.placeholder(kind))
            .semantics { contentDescription = semanticLabel }
            .padding(top = topPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        when (kind) {
            FileListPlaceholderKind.Loading -> FileLoadingIllustration()
            FileListPlaceholderKind.Error -> FileStatusIllustration()
            FileListPlaceholderKind.Empty -> FileEmptyIllustration()
        }
        Text(
            text = title,
            color = FilesPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
        )
        // An empty descriptions list joins to "", which still produces a Text and its s2 spacing
        // slot in the column.
        Text(
            text = descriptions.joinToString("\n"),
            color = FilesTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
        if (kind == FileListPlaceholderKind.Error && onRetry != null) {
            CozeButton(
                modifier = Modifier
                    .testTag("file-list-placeholder-retry")
                    .semantics { contentDescription = "重试加载文件" },
                variant = ButtonVariant.Primary,
                size = ButtonSize.Default,
                onClick = onRetry,
            ) {
                Text(text = "重试")
            }
        }
    }
}

@Composable
private fun FileEmptyIllustration() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // A 44dp gradient box behind a centred 40dp page-coloured box leaves a 2dp gradient ring
        // on every side; the corner radii 12dp and 10dp differ by that same 2dp so the ring keeps
        // an even width.
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(filePlaceholderGradient(), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(FilesPageBackground, RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    CozeIcons.messageCircle,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = FilesPrimaryText,
                )
                // Aligned to the top-right of the 40dp tile and shifted by 10dp right and 10dp up,
                // half of the 20dp badge hangs outside the tile corner.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 10.dp, y = (-10).dp)
                        .size(20.dp)
                        .background(FilesPrimaryText, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "1",
                        color = FilesPageBackground,
                        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.SemiBold),
                    )
                }
            }
        }
        // A 48dp by 2dp gradient line sits between the chat tile and the folder tile in the row.
        Box(
            modifier = Modifier
                .width(48.dp)
                .height(2.dp)
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            CozeTheme.colorScheme.ivoryYellow3,
                            CozeTheme.colorScheme.ivoryYellow2,
                            CozeTheme.colorScheme.ivoryYellow3,
                            CozeTheme.colorScheme.ivoryYellow1,
                        ),
                    ),
                ),
        )
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(FilesPageBackground, RoundedCornerShape(10.dp))
                .border(2.dp, FilesBorderColor, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                CozeIcons.folderOpen,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = FilesPrimaryText,
            )
        }
    }
}

@Composable
private fun FileLoadingIllustration() {
    // The angle runs linearly from 0 to 360 over 1000ms and restarts, so the ring turns once per
    // second; 360 and 0 give the same drawing, so the restart does not jump.
    val transition = rememberInfiniteTransition()
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
    )
    // The clip limits the spinning square to a 44dp rounded rectangle. Every point of that shape
    // lies within about 26dp of the centre (corner arc centre 10√2 plus the 12dp radius), and the
    // 56dp square covers a 28dp disc at any angle, so no gap appears while it turns.
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(56.dp)
                .rotate(rotation)
                .background(filePlaceholderGradient()),
        )
        // The 40dp folder tile is drawn over the rotating square, leaving only the 2dp edge of the
        // gradient visible.
        FileStatusIllustration()
    }
}

/**
 * The folder tile is used by the loading illustration and by the error branch of the column's
 * when; its bg2 fill differs from the page-coloured tiles in the empty illustration.
 */
@Composable
private fun FileStatusIllustration() {
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(CozeTheme.colorScheme.bg2, RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            CozeIcons.folderOpen,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = FilesPrimaryText,
        )
    }
}

/**
 * The brush is built again on each call from the current theme colours plus one fixed colour. The
 * empty and loading rings share it, so changing it restyles both.
 */
@Composable
private fun filePlaceholderGradient(): Brush =
    Brush.linearGradient(
        listOf(
            CozeTheme.colorScheme.pinkLow3,
            CozeTheme.colorScheme.indigoLow2,
            CozeTheme.colorScheme.greenLow3,
            Color(0xFFCAD0C4),
            CozeTheme.colorScheme.ivoryYellow2,
        ),
    )
