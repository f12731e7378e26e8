/*
 * Shows a gallery page where each alert variant can be opened on demand. Six remembered boolean
 * flags, one per variant, drive everything: a row's Show button sets its flag to true. The
 * matching CozeAlert in the scaffold's overlay slot gets that flag as its visible argument. The
 * alert sets the flag back to false through onDismiss or through a button's onClick. All six
 * CozeAlert calls run on every composition, and only their visible flags differ.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * CozeAlert（警告提示）预览页。
 *
 * 每个用例通过 [CozeAlert] 调用触发；弹窗在 overlay 中渲染。
 */
@Composable
fun AlertGalleryScreen(onBackClick: () -> Unit) {
    // Every flag starts false, so no alert is open when the page first appears. Plain remember
    // keeps the flags across recompositions but not across configuration changes, so an open alert
    // closes after a rotation.
    var showBasic by remember { mutableStateOf(false) }
    var showDefault by remember { mutableStateOf(false) }
    var showTwoButtons by remember { mutableStateOf(false) }
    var showThreeButtons by remember { mutableStateOf(false) }
    // The loading variant's confirm button is given no onClick. This alert can therefore be closed
    // only by its cancel button or by onDismiss.
    var showLoading by remember { mutableStateOf(false) }
    var showLong by remember { mutableStateOf(false) }

    // The overlay lambda holds the six alerts. The trailing lambda holds the scrollable page
    // content with the trigger rows.
    GalleryScreenScaffold(
        title = "Alert 警告提示",
        onBackClick = onBackClick,
        overlay = {
            // Basic：仅标题 + 确认按钮
            CozeAlert(
                visible = showBasic,
                onDismiss = { showBasic = false },
                title = "操作完成",
                buttons = listOf(AlertButton(text = "确认")),
            )

            // Title + Description + Cancel + Confirm
            CozeAlert(
                visible = showDefault,
                onDismiss = { showDefault = false },
                title = "提示",
                message = "这是一条提示信息，请确认是否继续。",
                buttons = listOf(
                    AlertButton(
                        text = "取消",
                        role = AlertButtonRole.Cancel,
                        onClick = { showDefault = false },
                    ),
                    AlertButton(
                        text = "确认",
                        role = AlertButtonRole.Confirm,
                        onClick = { showDefault = false },
                    ),
                ),
            )

            // Destructive：取消 + 删除（Destructive 角色）
            CozeAlert(
                visible = showTwoButtons,
                onDismiss = { showTwoButtons = false },
                title = "确认删除",
                message = "删除后将无法恢复，是否继续？",
                buttons = listOf(
                    AlertButton(
                        text = "取消",
                        role = AlertButtonRole.Cancel,
                        onClick = { showTwoButtons = false },
                    ),
                    AlertButton(
                        text = "删除",
                        role = AlertButtonRole.Destructive,
                        onClick = { showTwoButtons = false },
                    ),
                ),
            )

            // Three Buttons：三个按钮
            CozeAlert(
                visible = showThreeButtons,
                onDismiss = { showThreeButtons = false },
                title = "选择操作",
                message = "请选择你要执行的操作",
                buttons = listOf(
                    AlertButton(text = "选项一", onClick = { showThreeButtons = false }),
                    AlertButton(
                        text = "选项二",
                        role = AlertButtonRole.Cancel,
                        onClick = { showThreeButtons = false },
                    ),
                    AlertButton(
                        text = "删除",
                        role = AlertButtonRole.Destructive,
                        onClick = { showThreeButtons = false },
                    ),
                ),
            )

            // Button Loading：确认按钮处于加载状态
            CozeAlert(
                visible = showLoading,
                onDismiss = { showLoading = false },
                title = "正在提交",
                message = "请稍候，当前操作正在处理中。",
                buttons = listOf(
                    AlertButton(
                        text = "取消",
                        role = AlertButtonRole.Cancel,
                        onClick = { showLoading = false },
                    ),
                    AlertButton(
                        text = "确认",
                        role = AlertButtonRole.Confirm,
                        loading = true,
                    ),
                ),
            )

            // Long Description：由同一段文本重复 8 次拼成的长描述
            val longDescription = List(8) { "这是一段用于验证弹窗长描述滚动区域的说明文本。" }
                .joinToString(separator = "")
            CozeAlert(
                visible = showLong,
                onDismiss = { showLong = false },
                title = "长内容说明",
                message = longDescription,
                buttons = listOf(AlertButton(text = "确认", onClick = { showLong = false })),
            )
        },
    ) {
        // The rows follow the same order as the alerts in the overlay. Each row's onClick only
        // sets its own flag to true and never clears the others.
        SectionTitle("Variants 变体")
        VariantRow("Basic", onClick = { showBasic = true })
        VariantRow("Default Two", onClick = { showDefault = true })
        // The row labelled Destructive opens the alert driven by showTwoButtons, which is the
        // cancel plus delete pair.
        VariantRow("Destructive", onClick = { showTwoButtons = true })
        VariantRow("Three Buttons", onClick = { showThreeButtons = true })
        VariantRow("Button Loading", onClick = { showLoading = true })
        VariantRow("Long Description", onClick = { showLong = true })

        // This extra 32dp follows the last row's own 8dp spacer, which leaves room at the bottom
        // of the list.
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * Lays out one trigger row: a label on the left and a Show button on the right, followed by a
 * fixed gap.
 */
@Composable
private fun VariantRow(label: String, onClick: () -> Unit) {
    // SpaceBetween pushes the button to the far end of the full-width row, whatever length the
    // label has.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        // The label has a fixed 80dp width, so the buttons line up in one column. A longer label
        // such as Long Description wraps onto more lines inside that width.
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        // The caller's onClick is passed straight to the button, so a tap sets the matching
        // visibility flag with nothing in between.
        CozeButton(onClick = onClick) {
            Text("Show")
        }
    }
    // The spacer is emitted after the Row, not inside it, so every row, the last one included,
    // adds an 8dp gap below itself.
    Spacer(Modifier.height(8.dp))
}

/**
 * The preview wraps the screen in the app theme, so MaterialTheme.colors.onSurface resolves as it
 * does at runtime. The back callback does nothing.
 */
@Preview
@Composable
private fun AlertGalleryScreenPreview() {
    KotlinAndroidUITheme {
        AlertGalleryScreen(onBackClick = {})
    }
}
