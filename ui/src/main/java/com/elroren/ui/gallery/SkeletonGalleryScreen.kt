/*
 * Renders a gallery page of skeleton placeholders, grouped into shape variants and an
 * animated-versus-static comparison. SkeletonGalleryScreen hands its title and back callback to
 * GalleryScreenScaffold and fills it with two ComponentSection blocks, one built from VariantRow
 * calls and one from AnimationRow calls. Each row picks what to draw from its label string.
 * VariantRow maps the label through a when, so any unmatched label gets the composite example.
 * AnimationRow turns animation on only for "Animated". No state is kept, and the preview wraps the
 * screen in KotlinAndroidUITheme with a no-op back callback.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.skeleton.SkeletonAvatar
import com.elroren.ui.components.skeleton.SkeletonButton
import com.elroren.ui.components.skeleton.SkeletonIcon
import com.elroren.ui.components.skeleton.SkeletonImage
import com.elroren.ui.components.skeleton.SkeletonText
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Skeleton 骨架屏组件展示页面
 *
 * 展示 Skeleton 组件的各种形状变体和动画效果
 */
@Composable
fun SkeletonGalleryScreen(onBackClick: () -> Unit) {
    // onBackClick is only forwarded to the scaffold; nothing on this screen calls it directly.
    GalleryScreenScaffold(
        title = "Skeleton 骨架屏",
        onBackClick = onBackClick
    ) {
        // 形状变体
        ComponentSection {
            Text(
                text = "形状变体 (Shape Variants)",
                style = MaterialTheme.typography.subtitle1,
                modifier = Modifier.padding(16.dp)
            )

            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // These labels must match the when branches in VariantRow exactly. "Composite" has
                // no branch of its own and reaches the else case, so a misspelled label such as
                // "Txt" would also draw the composite example silently.
                VariantRow("Text")
                VariantRow("Avatar")
                VariantRow("Button")
                VariantRow("Icon")
                VariantRow("Image")
                VariantRow("Composite")
            }
        }

        // 动画效果
        ComponentSection {
            Text(
                text = "动画效果 (Animation)",
                style = MaterialTheme.typography.subtitle1,
                modifier = Modifier.padding(16.dp)
            )

            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                AnimationRow("Animated")
                AnimationRow("Static")
            }
        }
    }
}

@Composable
private fun VariantRow(label: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 80dp width lines every label up, and SpaceBetween pushes the skeleton to the
        // row's end edge.
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp
        )
        when (label) {
            // Text Skeleton
            "Text" -> SkeletonText(modifier = Modifier.width(120.dp))

            // Avatar Skeleton
            "Avatar" -> SkeletonAvatar()

            // Button Skeleton
            "Button" -> SkeletonButton()

            // Icon Skeleton
            "Icon" -> SkeletonIcon()

            // Image Skeleton
            "Image" -> SkeletonImage()

            // Composite Example
            else -> {
                // The composite example puts an avatar beside two text bars. The second bar uses
                // 0.7 of the 120dp column, which is 84dp, so it reads as a shorter trailing line.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SkeletonAvatar()
                    Column(
                        modifier = Modifier.width(120.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        SkeletonText()
                        SkeletonText(modifier = Modifier.fillMaxWidth(0.7f))
                    }
                }
            }
        }
    }
    // The Spacer is a sibling of the Row in the caller's Column, so spacedBy(16.dp) applies on
    // both sides of it. Consecutive rows end up 16 + 8 + 16 = 40dp apart.
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
internal fun AnimationRow(label: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp
        )
        // Only the "Animated" row shows the animation
        SkeletonText(
            modifier = Modifier.width(120.dp),
            animated = label == "Animated"
        )
    }
    // This gives the same 40dp gap between rows as VariantRow, keeping both sections evenly
    // spaced.
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun SkeletonGalleryScreenPreview() {
    KotlinAndroidUITheme {
        // The back callback is empty because the preview has nothing to navigate back to.
        SkeletonGalleryScreen(onBackClick = {})
    }
}

/** One titled block of the skeleton page: its content stacked full width. */
@Composable
private fun ComponentSection(content: @Composable () -> Unit) {
    // content has no ColumnScope receiver, but calling it inside this Column still stacks the
    // section title above its rows.
    Column(modifier = Modifier.fillMaxWidth()) { content() }
}
