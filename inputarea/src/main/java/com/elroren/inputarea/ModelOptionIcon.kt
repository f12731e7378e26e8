/*
 * Renders one icon for a model option by testing four cases in order and drawing only the first
 * that matches. Only the network-image branch uses the caller's modifier and shape, while the
 * built-in and default branches draw a vector tinted with text1.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 模型选项图标。
 *
 * 优先级：
 * 1) 自定义 [ModelSelectOption.icon]
 * 2) Auto 内置图标（[ModelSelectOption.id] == "auto"）
 * 3) [ModelSelectOption.iconUrl] 网络图（回退 [vector]）
 * 4) Default: [vector]
 *
 * @param size 图标尺寸
 * @param vector 默认图标；若 [iconUrl] 为空会使用它，也作为网络图的回退内容
 * @param shape 网络图的裁剪形状
 */
@Composable
fun ModelOptionIcon(
    option: ModelSelectOption,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
    vector: ImageVector = CozeIcons.box,
    shape: Shape? = null
) {
    when {
        // A custom icon composable wins even over id and iconUrl, and is drawn with none of size,
        // vector, modifier or shape applied.
        option.icon != null -> {
            option.icon.invoke()
        }

        // Matched on the exact id "auto", so it wins even when iconUrl is set.
        option.id == "auto" -> {
            Icon(
                imageVector = CozeIcons.atom,
                contentDescription = null,
                modifier = Modifier.size(size),
                tint = CozeTheme.colorScheme.text1,
            )
        }

        // Blank URLs count as absent, so an iconUrl of "  " falls through to the default vector.
        !option.iconUrl.isNullOrBlank() -> {
            // Clipping is added only when a shape is given, and size applies to the fallback
            // vector, not to the image.
            val baseModifier = if (shape != null) modifier.clip(shape) else modifier
            CozeImage(
                url = option.iconUrl ?: "",
                contentDescription = null,
                modifier = baseModifier,
                scale = ContentScale.Fit,
                content = {
                    Icon(
                        imageVector = vector,
                        contentDescription = null,
                        modifier = Modifier.size(size),
                        tint = CozeTheme.colorScheme.text1,
                    )
                },
            )
        }

        else -> {
            Icon(
                imageVector = vector,
                contentDescription = null,
                modifier = Modifier.size(size),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}
