/*
 * Renders a gallery page that shows the breadcrumb component as sample rows inside the shared
 * gallery scaffold, which receives the page title and the back action. Each row pairs a
 * fixed-width text label with a breadcrumb built from a hard-coded item list, then adds a vertical
 * gap below the row. The preview shows the page inside the app theme.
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
import com.elroren.ui.components.breadcrumb.BreadcrumbItem
import com.elroren.ui.components.breadcrumb.CozeBreadcrumb
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Breadcrumb 组件资料馆页面
 * 用于展示和测试 Breadcrumb 组件的各种状态和变体
 */
@Composable
fun BreadcrumbGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(
        title = "Breadcrumb 面包屑",
        onBackClick = onBackClick
    ) {
        /**
         * 描述
         * - 用于显示层级导航的面包屑
         * - 最后一级不传点击回调
         *
         * 分类：导航组件
         */
        VariantRow("基础用法")
        // Uses the same layout as the first row but with four items instead of three, so a longer
        // path can be compared with the shorter one.
        SizeRow("多级路径")
    }
}

/**
 * 变体展示行组件
 */
@Composable
private fun VariantRow(label: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 80 dp width gives both rows the same label column; with SpaceBetween and two
        // children, the breadcrumb sits at the far end of the row.
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp
        )

        // The first two items get empty click lambdas and the last gets none, so only the final
        // item is built differently.
        CozeBreadcrumb(
            items = listOf(
                BreadcrumbItem("Home") {},
                BreadcrumbItem("Category") {},
                BreadcrumbItem("Product")
            )
        )
    }
    // The spacer sits outside the Row, so it separates this row from the next piece of scaffold
    // content rather than padding inside the row.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * 尺寸展示行组件
 */
@Composable
private fun SizeRow(label: String) {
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

        // Three items get empty click lambdas and the fourth gets none, following the pattern of
        // the basic row.
        CozeBreadcrumb(
            items = listOf(
                BreadcrumbItem("Home") {},
                BreadcrumbItem("Category") {},
                BreadcrumbItem("Sub Category") {},
                BreadcrumbItem("Current Page")
            )
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview
@Composable
private fun BreadcrumbGalleryScreenPreview() {
    KotlinAndroidUITheme {
        // The preview passes a no-op back action, so the back control does nothing here.
        BreadcrumbGalleryScreen(
            onBackClick = {}
        )
    }
}
