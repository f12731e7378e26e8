/*
 * Shows a demo screen of checkbox looks, grouped into titled sections and cards passed as content
 * to GalleryScreenScaffold. Each card holds rows built by one of three helpers that share the same
 * label-then-checkbox layout. VariantRow shows an unchecked and a checked box for a given variant
 * and size. DisabledRow shows one box with enabled set to false. StateRow keeps its own checked
 * state so the box can be toggled. The basic card and StateRow hold the screen's only state, and
 * that state is local to where it is remembered.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * onBackClick is only handed on to GalleryScreenScaffold; the screen takes no other input, and
 * every section below is built from fixed values.
 */
@Composable
fun CheckboxGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(
        title = "Checkbox 复选框",
        onBackClick = onBackClick,
    ) {
        // ── 1. 基本用法 ──────────────────────────────────
        GallerySection(title = "基本用法") {
            GalleryCard(label = "复选框") {
                // remember keeps this value across recompositions of the card. The callback writes
                // the new value back, so the checkbox redraws with it; the checkbox reads checked
                // only from this state.
                var checked by remember { mutableStateOf(false) }
                CozeCheckbox(
                    checked = checked,
                    onCheckedChange = { checked = it },
                )
            }
        }

        // ── 2. 尺寸（size）────────────────────────────────
        GallerySection(title = "尺寸（size）") {
            GalleryCard(label = "small / middle") {
                // The label text is only a caption. Here "middle" is drawn with
                // CheckboxSize.Default.
                VariantRow("small", state = CheckboxVariant.Round, size = CheckboxSize.Small)
                VariantRow("middle", state = CheckboxVariant.Round, size = CheckboxSize.Default)
            }
        }

        // ── 3. 三种状态（state）──────────────────────────
        GallerySection(title = "三种状态（state）") {
            GalleryCard(label = "normal / error / warning") {
                VariantRow("normal", state = CheckboxVariant.Round, size = CheckboxSize.Default)
                VariantRow("error", state = CheckboxVariant.Square, size = CheckboxSize.Default)
                VariantRow("warning", state = CheckboxVariant.Square, size = CheckboxSize.Default)
            }
        }

        // ── 4. 禁用状态（disabled）───────────────────────
        GallerySection(title = "禁用状态（disabled）") {
            GalleryCard(label = "normal  x  error") {
                // The label is the checked value written as text, so each card shows the unchecked
                // row above the checked one.
                DisabledRow("false", checked = false)
                DisabledRow("true", checked = true)
            }
            GalleryCard(label = "warning  x  error") {
                DisabledRow("false", checked = false, bordered = true)
                DisabledRow("true", checked = true, bordered = true)
            }
        }

        // ── 5. 样式（bordered）───────────────────────────
        GallerySection(title = "样式（bordered）— 有无圈/线包围") {
            GalleryCard(label = "normal  x  error") {
                DisabledRow("false", checked = false)
                DisabledRow("true", checked = true)
            }
            GalleryCard(label = "warning  x  error") {
                DisabledRow("false", checked = false, bordered = true)
                DisabledRow("true", checked = true, bordered = true)
            }
        }

        // ── 6. 可交互（点击切换）──────────────────────────
        GallerySection(title = "可交互（点击切换）") {
            GalleryCard(label = "normal  x  error") {
                StateRow("false", initial = false)
                StateRow("true", initial = true)
            }
            GalleryCard(label = "warning  x  error") {
                StateRow("false", initial = false, bordered = true)
                StateRow("true", initial = true, bordered = true)
            }
        }
    }
}

// size x state 矩阵行（不可交互，仅展示）
@Composable
internal fun VariantRow(
    label: String,
    state: CheckboxVariant,
    size: CheckboxSize,
) {
    // SpaceBetween puts the fixed-width label at the left edge and the pair of boxes at the right
    // edge, whatever the card's width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(128.dp),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each box gets only a fixed checked value and no callback, so this row keeps no
            // state. The first box always shows the unchecked look and the second the checked one.
            CozeCheckbox(false, variant = state, size = size)
            CozeCheckbox(true, variant = state, size = size)
        }
    }
    // The Spacer comes after the Row, not inside it, so every row, the last one included, adds an
    // 8dp gap below itself in the card.
    Spacer(Modifier.height(8.dp))
}

// 禁用态行
@Composable
internal fun DisabledRow(
    label: String,
    checked: Boolean,
    bordered: Boolean = false,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(80.dp),
        )
        // Both checked and enabled are fixed here, so the row only shows how a disabled box looks
        // in the given checked state.
        CozeCheckbox(
            checked = checked,
            enabled = false,
            // A bordered box is the square one, drawn with lines; the plain one is the circle.
            variant = if (bordered) CheckboxVariant.Square else CheckboxVariant.Round,
        )
    }
    Spacer(Modifier.height(8.dp))
}

// 可交互行
@Composable
private fun StateRow(
    label: String,
    initial: Boolean,
    bordered: Boolean = false,
) {
    // initial is read only on the first composition; after that the remembered value wins. For
    // example, StateRow("true", initial = true) starts checked, and after one tap it stays
    // unchecked through later recompositions even though initial is still true.
    var checked by remember { mutableStateOf(initial) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(80.dp),
        )
        CozeCheckbox(
            checked = checked,
            onCheckedChange = { checked = it },
            // A bordered box is the square one, drawn with lines; the plain one is the circle.
            variant = if (bordered) CheckboxVariant.Square else CheckboxVariant.Round,
        )
    }
    Spacer(Modifier.height(8.dp))
}

/**
 * The theme wrapper is needed because every row reads MaterialTheme.colors.onSurface. The back
 * action is an empty lambda, so tapping back does nothing in the preview.
 */
@Preview
@Composable
private fun CheckboxGalleryScreenPreview() {
    KotlinAndroidUITheme {
        CheckboxGalleryScreen(onBackClick = {})
    }
}
