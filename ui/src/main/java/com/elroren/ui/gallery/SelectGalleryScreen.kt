/*
 * Builds a gallery screen of select-style widgets. It passes a title, the back callback and a
 * content lambda to GalleryScreenScaffold, and the content places GalleryCard entries under two
 * GallerySection headings. Only the Mobile Select card holds state: a remembered selected index
 * that its menu items write and its text colors read back. The other cards render fixed values
 * with empty or absent handlers. SelectAvatar is internal and is reused inside the File Manager
 * card, while SelectFixtureRow is a private layout helper.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
fun SelectGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(
        title = "Select 选择器",
        onBackClick = onBackClick,
        content = {
            GallerySection("Native V1 Select Menu") {
                GalleryCard(
                    label = "Mobile Select",
                    summary = "当前 CozeSelect 保持候选 count，accessibilityLabel 仅作用于首个候选",
                    state = "first-labeled-option-only",
                ) {
                    // The option list is remembered, so the same list instance survives
                    // recomposition. Its lastIndex, which is 2 for three options, drives the
                    // border rule below.
                    val options = remember { listOf("始终询问", "总是允许", "总是拒绝") }
                    // Starts at 0, so the first option is highlighted on first show. Writing it
                    // from an item's onClick triggers recomposition, which recolors the text of
                    // each item.
                    var selectedIndex by remember { mutableStateOf(0) }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, CozeTokens.Palette.Base.border, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                            .padding(CozeTokens.Spacing.s3),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        // Every option except the last gets a 1dp border with 4dp rounded corners.
                        // With three options, indices 0 and 1 are bordered and index 2 uses the
                        // bare Modifier.
                        options.forEachIndexed { index, label ->
                            DropdownMenuItem(
                                onClick = { selectedIndex = index },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .then(
                                        if (index == options.lastIndex) Modifier else Modifier.border(
                                            width = 1.dp,
                                            color = CozeTokens.Palette.Base.border,
                                            shape = RoundedCornerShape(4.dp),
                                        ),
                                    ),
                            ) {
                                // Text color is the only selection cue: the item whose index
                                // equals selectedIndex uses the primary color, and the others use
                                // onSurface.
                                Text(
                                    text = label,
                                    color = if (index == selectedIndex) {
                                        MaterialTheme.colors.primary
                                    } else {
                                        MaterialTheme.colors.onSurface
                                    },
                                    style = CozeTokens.Typography.sm14,
                                )
                            }
                        }
                    }
                }

                GalleryCard(
                    label = "File Manager Select",
                    summary = "顶层固定文案 + 多选语义，按 native V1 像素基线保持尺寸",
                    state = "native-baseline",
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // Padding is applied before offset, so the row's measured size includes an
                        // extra 50dp at the bottom. The offset then draws its content 50dp lower,
                        // into that space, and offset does not change how neighbors are laid out.
                        Row(
                            modifier = Modifier
                                .padding(start = CozeTokens.Spacing.s4, bottom = 50.dp)
                                .offset(y = 50.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            CozeCheckbox(checked = false)
                            Text(text = "文件管理器 CheckBox", style = CozeTokens.Typography.sm14)
                            // The avatar follows the same pattern on both axes: padding reserves
                            // 50dp at the end and bottom, then the offset draws the avatar 50dp
                            // right and 50dp down into that reserved space.
                            Box(
                                modifier = Modifier
                                    .padding(end = 50.dp, bottom = 50.dp)
                                    .offset(x = 50.dp, y = 50.dp),
                            ) {
                                SelectAvatar()
                            }
                        }
                    }
                }
            }

            GallerySection("Legacy Select") {
                GalleryCard(
                    label = "DropdownMenu",
                    summary = "Material 菜单选择基线",
                    state = "current",
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, CozeTokens.Palette.Base.border, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                            .padding(CozeTokens.Spacing.s3),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        // Only this first item is bordered and colored primary. Both legacy items
                        // have empty click handlers, so tapping changes nothing here.
                        DropdownMenuItem(
                            onClick = {},
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(
                                    width = 1.dp,
                                    color = CozeTokens.Palette.Base.border,
                                    shape = RoundedCornerShape(4.dp),
                                ),
                        ) {
                            Text(
                                text = "始终询问",
                                color = MaterialTheme.colors.primary,
                                style = CozeTokens.Typography.sm14,
                            )
                        }
                        DropdownMenuItem(
                            onClick = {},
                        ) {
                            // Apart from onClick, this item keeps the default DropdownMenuItem
                            // arguments, so it has no border and its text stays onSurface.
                            Text(
                                text = "禁用菜单项",
                                color = MaterialTheme.colors.onSurface,
                                style = CozeTokens.Typography.sm14,
                            )
                        }
                    }
                }

                GalleryCard(
                    label = "Segment Control",
                    summary = "旧分段选项基线",
                    state = "current",
                ) {
                    // selectedIndex is a literal 0 rather than remembered state, so nothing in
                    // this card stores a changed selection.
                    CozeSegmentControl(
                        options = listOf("录音 ASR", "Send 模式"),
                        selectedIndex = 0,
                    )
                }
            }
        },
    )
}

// Label on the left, fixture content in a fixed-width slot on the right, followed by a gap.
@Composable
private fun SelectFixtureRow(label: String, content: @Composable () -> Unit) {
    // SpaceBetween pins the 96dp label to the start and the 180dp slot to the end. In a row wider
    // than 276dp, the surplus width goes between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(96.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        // The width modifier caps the fixture content at 180dp, so every fixture gets the same
        // slot whatever its own preferred size.
        Box(modifier = Modifier.width(180.dp)) {
            content()
        }
    }
    // The Spacer is emitted after the Row, in the caller's layout scope. It therefore adds an 8dp
    // vertical gap when the caller stacks its children in a Column.
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
internal fun SelectAvatar() {
    // clip comes before background, so the green3 fill is drawn inside the circle. Reversing the
    // two would leave the fill square.
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s5)
            .clip(CircleShape)
            .background(CozeTheme.colorScheme.green3),
        contentAlignment = Alignment.Center,
    ) {
        // The initials are centered by the Box's contentAlignment and drawn in primaryForeground
        // on the green fill at xs12 size.
        Text(
            text = "CN",
            color = CozeTokens.Palette.Base.primaryForeground,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * Renders the screen 760dp tall with a background, inside KotlinAndroidUITheme, and passes an
 * empty back handler through the trailing lambda.
 */
@Preview(showBackground = true, heightDp = 760)
@Composable
private fun SelectGalleryScreenPreview() {
    KotlinAndroidUITheme {
        SelectGalleryScreen {}
    }
}
