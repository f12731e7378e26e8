/*
 * Builds a gallery page of progress indicators grouped into three sections inside
 * GalleryScreenScaffold and GallerySection. Each section calls one private row composable per text
 * label. The row shows the label in a fixed 80 dp column, uses a when on that same string to
 * choose one indicator setting, then adds an 8 dp gap. Labels that match no branch fall to a
 * default, so the strings passed here and the strings matched in each row must agree. A preview
 * wraps the screen in KotlinAndroidUITheme.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.progress.CozeCircularProgress
import com.elroren.ui.components.progress.CozeLinearProgress
import com.elroren.ui.components.progress.ProgressStatus
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Progress 进度组件展示页
 *
 * 展示进度组件：
 * - 线性进度条
 * - 圆形进度条（动态/静态）
 * - 不同尺寸
 * - 状态变体（Normal/Success/Failure）
 *
 * @param onBackClick 返回回调
 */
@Composable
fun ProgressGalleryScreen(
    onBackClick: () -> Unit
) {
    GalleryScreenScaffold(title = "Progress 进度条", onBackClick = onBackClick) {
        // 进度条类型
        GallerySection(title = "Variant - 进度条类型") {
            VariantRow("Linear")
            VariantRow("Circular")
            VariantRow("Static")
        }

        // 不同尺寸
        GallerySection(title = "Size - 进度条尺寸") {
            SizeRow("Small")
            SizeRow("Medium")
            // "Medium" has no branch of its own in SizeRow; it gets the else size of 48 dp, the
            // same as any unknown label.
            SizeRow("Large")
        }

        // 状态变体
        GallerySection(title = "Status - 圆形进度条状态") {
            StateRow("Normal")
            StateRow("Success")
            // The label "Error" maps to ProgressStatus.Failure, so the text shown differs from the
            // status name; renaming either string breaks the match and the row falls back to
            // Normal.
            StateRow("Error")
        }
    }
}

// "Linear" 显示线性进度条，"Circular" 显示圆形进度条，其余显示静态圆形进度条
@Composable
private fun VariantRow(variant: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = variant,
            modifier = Modifier.width(80.dp),
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface
        )
        // Dispatch uses exact, case-sensitive matches, so "Static" (or any misspelled label) falls
        // to the else branch and renders the circle at 75.
        when (variant) {
            "Linear" -> CozeLinearProgress(progress = 50f)
            "Circular" -> CozeCircularProgress(progress = 50f)
            else -> CozeCircularProgress(progress = 75f)
        }
    }
    // The Spacer sits outside the Row, so each call emits the Row and then the Spacer into the
    // caller's content, and a gap follows every row, including the last.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Keeps progress fixed at 60 so only circleSize varies: "Small" gives 32 dp, "Large" 64 dp, and
 * everything else 48 dp.
 */
@Composable
private fun SizeRow(size: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = size,
            modifier = Modifier.width(80.dp),
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface
        )
        CozeCircularProgress(
            progress = 60f,
            circleSize = when (size) {
                "Small" -> 32.dp
                "Large" -> 64.dp
                else -> 48.dp
            }
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Passes no circleSize and a fixed progress of 60, so only status varies; matching is exact and
 * case-sensitive, so a label such as "success" would render as Normal.
 */
@Composable
private fun StateRow(state: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = state,
            modifier = Modifier.width(80.dp),
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface
        )
        CozeCircularProgress(
            progress = 60f,
            status = when (state) {
                "Success" -> ProgressStatus.Success
                "Error" -> ProgressStatus.Failure
                else -> ProgressStatus.Normal
            }
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun ProgressGalleryScreenPreview() {
    // The preview passes an empty back lambda, so tapping back does nothing there.
    KotlinAndroidUITheme {
        ProgressGalleryScreen(onBackClick = {})
    }
}
