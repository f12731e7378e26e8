/*
 * Draws a small tag chip: a row 20dp high, at most 180dp wide, with a rounded input-colour
 * background, a leading icon slot and then the caller's content, spaced 3dp apart. One
 * MutableInteractionSource feeds both the hoverable modifier and the hover state read back from
 * it. While the pointer is over an enabled chip, the icon slot shows a 14dp X icon whose click
 * calls onDelete. The whole chip is clickable only when onClick is given.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.tagwrapper

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 标签包裹容器（内部组件）
 * 
 * 用于包裹普通标签和资源标签
 * 
 * 核心功能：
 * 1. 容器样式（高度 20dp、最大宽度 180dp、垂直居中对齐）
 * 2. Hover 交互（禁用时 hover 不显示删除按钮）
 * 3. 左侧图标展示（hover 时自动替换为删除按钮）
 * 4. 删除操作（点击触发删除回调）
 * 5. 点击交互（点击容器触发回调，如打开资源预览）
 * 
 * @param modifier 修饰符
 * @param disabled 是否禁用（禁用时 hover 不显示删除按钮）
 * @param icon 左侧图标（普通标签为 Hash 图标，资源标签为资源类型图标）
 * @param onDelete 删除按钮点击回调（可为 null）
 * @param onClick 容器点击回调（null 表示无点击交互）
 * @param content 标签内容
 */
@Composable
fun TagWrapper(
    modifier: Modifier = Modifier,
    disabled: Boolean = false,
    icon: @Composable () -> Unit,
    onDelete: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit
) {
    // Hover 状态跟踪
    val interactionSource = remember { MutableInteractionSource() }
    // This reads the same source that hoverable is given below, so it changes only through that
    // modifier, and each change recomposes the icon slot.
    val isHovered by interactionSource.collectIsHoveredAsState()
    
    // 计算是否显示 hover 效果
    // 禁用状态时，不显示 hover 效果
    val showHoverEffect = !disabled
    
    // 是否显示删除按钮（hover 时显示）
    val showDeleteButton = showHoverEffect && isHovered
    
    // 删除回调
    val handleDelete = remember(onDelete) {
        {
            // This lambda is remembered with onDelete as its key, so it is rebuilt only when a
            // different onDelete instance arrives. showDeleteButton does not check onDelete, so
            // with null the X icon still appears on hover and a click on it does nothing.
            onDelete?.invoke()
        }
    }
    
    // 容器 Row
    Row(
        modifier = modifier
            .height(20.dp)
            .widthIn(max = 180.dp)  // 最大宽度 180dp
            .background(
                color = CozeTheme.colorScheme.input,
                shape = RoundedCornerShape(4.dp)
            )
            .hoverable(
                interactionSource = interactionSource
            )
            .then(
                // 点击交互
                if (onClick != null) {
                    // This comes after background and hoverable but before padding, so the click
                    // area covers the padded chip. The X icon has its own clickable inside the
                    // row.
                    Modifier.clickable(onClick = onClick)
                } else {
                    // A bare Modifier adds nothing here, so without onClick the chip has no click
                    // handling or ripple. The chain still goes on to the padding.
                    Modifier
                }
            )
            .padding(horizontal = 3.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧图标/删除按钮
        if (showDeleteButton) {
            // 显示删除按钮（hover 时）
            Icon(
                imageVector = CozeIcons.X,
                contentDescription = "删除",
                modifier = Modifier
                    .size(14.dp)  // 图标尺寸 14dp
                    .clickable(onClick = handleDelete),
                tint = CozeTheme.colorScheme.text3  // 使用 text3 颜色
            )
        } else {
            // 显示原图标
            icon()
        }
        
        // 内容区域
        content()
    }
}
