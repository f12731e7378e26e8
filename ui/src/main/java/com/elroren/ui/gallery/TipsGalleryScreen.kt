/*
 * Builds a demo screen that renders the Tips component in each of its sizes, variants, action
 * styles and a closable form, with one labelled row per case. TipsGalleryScreen passes fixed name
 * strings to four private row builders. Each builder maps its name to the matching Tips argument,
 * then draws a fixed-width label beside the tip. Only the closable row holds state: a remembered
 * visibility flag that the tip's close callback clears. The back callback is handed unchanged to
 * GalleryScreenScaffold.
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
import com.elroren.ui.components.tips.Tips
import com.elroren.ui.components.tips.TipsAction
import com.elroren.ui.components.tips.TipsSize
import com.elroren.ui.components.tips.TipsVariant
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Rows appear in the order of the calls below. The row builders match on these exact strings, so a
 * renamed string silently falls through to that builder's default case.
 */
@Composable
fun TipsGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(
        title = "Tips 提示条",
        onBackClick = onBackClick,
    ) {
        GallerySection(
            title = "功能",
            description = "显示轻量文案、操作入口、关闭状态，并在需要时切换到单行滚动。",
        ) {
            SizeRow("Standard")
            SizeRow("Large")
            SizeRow("ExtraLarge")
        }

        GallerySection(title = "现象") {
            VariantRow("Default")
            VariantRow("Positive")
            VariantRow("Negative")
            VariantRow("Alert")

            // Spacers of 16 dp separate the groups, while each row also adds its own 8 dp gap
            // below itself.
            Spacer(modifier = Modifier.height(16.dp))
            ActionRow("Arrow")
            ActionRow("Button")
            ActionRow("Scrolling")

            Spacer(modifier = Modifier.height(16.dp))
            ClosableRow("Closable")
        }
    }
}

@Composable
private fun VariantRow(name: String) {
    // Any string other than the three listed, including "Default" itself, yields
    // TipsVariant.Default.
    val variant = when (name) {
        "Positive" -> TipsVariant.Positive
        "Negative" -> TipsVariant.Negative
        "Alert" -> TipsVariant.Alert
        else -> TipsVariant.Default
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = name, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        Tips(message = "这是一条${name} 提示", variant = variant)
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun SizeRow(name: String) {
    // Unmatched names, such as "Standard", fall back to TipsSize.Standard.
    val size = when (name) {
        "Large" -> TipsSize.Large
        "ExtraLarge" -> TipsSize.ExtraLarge
        else -> TipsSize.Standard
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = name, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        Tips(message = "$name size tips", size = size)
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun ActionRow(name: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = name, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        // The else branch serves "Scrolling" and any other unmatched name, showing a long message
        // with singleLine set. The Arrow and Button callbacks do nothing.
        when (name) {
            "Arrow" -> Tips(message = "带箭头操作", action = TipsAction.Arrow, onClick = {})
            "Button" -> Tips(message = "带按钮操作", action = TipsAction.Button(text = "操作", onClick = {}))
            else -> Tips(message = "这是一条用于验证单行跑马灯效果的超长提示内容", singleLine = true)
        }
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun ClosableRow(name: String) {
    // Because it is held with remember, the flag survives recomposition but resets to true when
    // this row leaves the composition and comes back.
    var visible by remember { mutableStateOf(true) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = name, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        if (visible) {
            Tips(
                message = "可关闭的提示",
                closable = true,
                onClose = { visible = false },
            )
        } else {
            Text(text = "已关闭", fontSize = 14.sp)
        }
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun TipsGalleryScreenPreview() {
    KotlinAndroidUITheme {
        // An empty back handler is enough for the preview.
        TipsGalleryScreen({})
    }
}
