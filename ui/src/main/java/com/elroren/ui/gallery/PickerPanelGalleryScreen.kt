/*
 * Demonstrates four picker panel configurations in a gallery page: one, two and three columns, and
 * one without a title. Each variant has a boolean state that its VariantRow button sets to true
 * and its panel's onDismiss or onConfirm sets back to false. The panels are passed in the
 * scaffold's overlay slot, and the buttons go in the main content. The column builders below
 * produce option values in the same format as the keys and values in each selectedValues map, for
 * example year "2025" and month "05".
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
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.pickerpanel.CozePickerPanel
import com.elroren.ui.components.pickerpanel.PickerColumn
import com.elroren.ui.components.pickerpanel.PickerOption
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * CozePickerPanel 组件展示页面
 *
 * 展示不同配置的选择面板
 */
@Composable
fun PickerPanelGalleryScreen(
    onBackClick: () -> Unit
) {
    // 各变体的显示状态
    var showSingle by remember { mutableStateOf(false) }
    var showDouble by remember { mutableStateOf(false) }
    var showTriple by remember { mutableStateOf(false) }
    var showNoTitle by remember { mutableStateOf(false) }
    
    // All four panels are composed on every recomposition, and only their visible flag changes.
    // Each panel reads its own flag, so opening one leaves the others' state untouched. onConfirm
    // only closes the panel; the confirmed selection is not stored anywhere, so each reopening
    // starts again from the fixed selectedValues.
    GalleryScreenScaffold(
        title = "PickerPanel 选择面板",
        onBackClick = onBackClick,
        overlay = {
            // 单列选择器
            CozePickerPanel(
                visible = showSingle,
                onDismiss = { showSingle = false },
                columns = listOf(pickerYearColumn()),
                title = "选择年份",
                selectedValues = mapOf("year" to "2025"),
                onConfirm = { showSingle = false }
            )
            
            // 双列选择器
            CozePickerPanel(
                visible = showDouble,
                onDismiss = { showDouble = false },
                columns = listOf(
                    pickerYearColumn(),
                    pickerMonthColumn()
                ),
                title = "选择年月",
                selectedValues = mapOf("year" to "2025", "month" to "05"),
                onConfirm = { showDouble = false }
            )
            
            // 三列选择器
            CozePickerPanel(
                visible = showTriple,
                onDismiss = { showTriple = false },
                columns = listOf(
                    pickerYearColumn(),
                    pickerMonthColumn(),
                    pickerDayColumn()
                ),
                title = "选择日期",
                selectedValues = mapOf("year" to "2025", "month" to "05", "day" to "20"),
                onConfirm = { showTriple = false }
            )
            
            // 无标题选择器
            CozePickerPanel(
                visible = showNoTitle,
                onDismiss = { showNoTitle = false },
                columns = listOf(
                    PickerColumn(
                        name = "option",
                        options = listOf(
                            PickerOption("Option 1", "1"),
                            PickerOption("Option 2", "2"),
                            PickerOption("Option 3", "3")
                        )
                    )
                ),
                onConfirm = { showNoTitle = false }
            )
        }
    ) {
        SectionTitle("Variants 变体")
        
        // Each button only sets its flag to true. Closing is handled by the panel callbacks in the
        // overlay.
        VariantRow(label = "Single Column") {
            showSingle = true
        }
        
        VariantRow(label = "Double Column") {
            showDouble = true
        }
        
        VariantRow(label = "Triple Column") {
            showTriple = true
        }
        
        VariantRow(label = "No Title") {
            showNoTitle = true
        }
        
        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * The label has a fixed width of 80dp on the left and the button sits at the far right because of
 * SpaceBetween. The 8dp Spacer is outside the Row, so it is emitted as a sibling into the caller's
 * layout and separates consecutive rows.
 */
@Composable
private fun VariantRow(
    label: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface
        )
        CozeButton(
            onClick = onClick
        ) {
            Text(text = "展开")
        }
    }
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * 年份选择器
 */
private fun pickerYearColumn(): PickerColumn {
    // The range 2023..2027 yields five options with labels such as "2023年" and values such as
    // "2023". The preset "2025" therefore matches an existing value.
    return PickerColumn(
        name = "year",
        options = (2023..2027).map { PickerOption("${it}年", it.toString()) }
    )
}

/**
 * 月份选择器
 */
private fun pickerMonthColumn(): PickerColumn {
    // padStart turns month 5 into the value "05" while its label stays "5月". Without the padding,
    // the preset "05" would not match any option value.
    return PickerColumn(
        name = "month",
        options = (1..12).map { PickerOption("${it}月", it.toString().padStart(2, '0')) }
    )
}

/**
 * 日期选择器
 */
private fun pickerDayColumn(): PickerColumn {
    // This always produces 31 options, values "01" to "31", whatever month is selected. The column
    // does not adjust to the month's length.
    return PickerColumn(
        name = "day",
        options = (1..31).map { PickerOption("${it}日", it.toString().padStart(2, '0')) }
    )
}

/**
 * The back callback is a no-op, so the preview renders the screen without any navigation.
 */
@Preview(showBackground = true)
@Composable
private fun PickerPanelGalleryScreenPreview() {
    KotlinAndroidUITheme {
        PickerPanelGalleryScreen(onBackClick = {})
    }
}
