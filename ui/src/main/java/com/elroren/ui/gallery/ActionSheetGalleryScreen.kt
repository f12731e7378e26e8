/*
 * Shows four differently configured action sheets on one gallery page, each opened by its own row
 * button. Four boolean states each drive one sheet: a row button sets its flag true, and that
 * sheet's dismiss or any of its item clicks sets it back to false. The sheets go in the scaffold's
 * overlay lambda, and the rows that open them go in the trailing content lambda.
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
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * ActionSheet 动作面板组件对比预览页面。
 */
@Composable
fun ActionSheetGalleryScreen(onBackClick: () -> Unit) {
    // Each flag controls only the sheet with the matching name. remember keeps it across
    // recompositions, so a sheet stays open until a callback clears the flag.
    var showBasic by remember { mutableStateOf(false) }
    var showWithHeader by remember { mutableStateOf(false) }
    var showDanger by remember { mutableStateOf(false) }
    var showNoTitle by remember { mutableStateOf(false) }

    GalleryScreenScaffold(
        title = "ActionSheet 动作面板",
        onBackClick = onBackClick,
        overlay = {
            CozeActionSheet(
                visible = showBasic,
                onDismiss = { showBasic = false },
                actions = listOf(
                    ActionSheetItem("复制", onClick = { showBasic = false }),
                    ActionSheetItem("编辑", onClick = { showBasic = false }),
                    ActionSheetItem("删除", isDanger = true, onClick = { showBasic = false }),
                ),
            )
            CozeActionSheet(
                visible = showWithHeader,
                onDismiss = { showWithHeader = false },
                title = "选择操作",
                description = "请选择一项操作",
                actions = listOf(
                    ActionSheetItem("编辑", onClick = { showWithHeader = false }),
                    ActionSheetItem("分享", onClick = { showWithHeader = false }),
                    ActionSheetItem("复制链接", onClick = { showWithHeader = false }),
                ),
            )
            CozeActionSheet(
                visible = showDanger,
                onDismiss = { showDanger = false },
                title = "确认操作",
                description = "此操作不可恢复",
                actions = listOf(
                    ActionSheetItem("编辑", onClick = { showDanger = false }),
                    ActionSheetItem("删除", isDanger = true, onClick = { showDanger = false }),
                    ActionSheetItem("禁用项", disabled = true, onClick = { showDanger = false }),
                ),
            )
            CozeActionSheet(
                visible = showNoTitle,
                onDismiss = { showNoTitle = false },
                actions = listOf(
                    ActionSheetItem("分享给朋友", onClick = { showNoTitle = false }),
                    ActionSheetItem("保存到本地", onClick = { showNoTitle = false }),
                ),
            )
        },
    ) {
        SectionTitle("Variants 变体")
        // Each row only sets its own flag to true. Closing a sheet is left entirely to that
        // sheet's callbacks.
        VariantRow("Basic") { showBasic = true }
        VariantRow("With Header") { showWithHeader = true }
        VariantRow("Disabled + Danger") { showDanger = true }
        VariantRow("No Title") { showNoTitle = true }

        // Adds space below the last row.
        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Places a label with a fixed width of 80 dp and a "显示" button at opposite ends of a full-width
 * row. The 8 dp spacer after the Row goes into the caller's layout and separates consecutive rows.
 */
@Composable
private fun VariantRow(label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(80.dp),
        )
        CozeButton(
            onClick = onClick,
        ) {
            Text("显示")
        }
    }
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * The preview uses a 375×812 dp canvas inside the app theme, so the MaterialTheme colors come from
 * KotlinAndroidUITheme, and the back click does nothing.
 */
@Composable
@Preview(showBackground = true, widthDp = 375, heightDp = 812)
private fun ActionSheetGalleryScreenPreview() {
    KotlinAndroidUITheme {
        ActionSheetGalleryScreen(onBackClick = {})
    }
}
