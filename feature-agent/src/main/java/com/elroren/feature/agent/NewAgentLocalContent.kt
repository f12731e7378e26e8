/*
 * Draws a selectable card for a local agent runtime in Compose, and offers a lookup from a
 * framework value to its runtime option. The card's header row reports selection through onClick.
 * Its lower row edits a profile name and asks for a new one through onRefreshName. All state is
 * passed in, so the caller owns profileName, selected, refreshing and the validation flags, and
 * must supply new values before anything on screen changes. An endless rotation animation drives
 * the spinning refresh icon, which is only applied while refreshing is true.
 */
package com.elroren.feature.agent

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.NewAgentFramework
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Scans localRuntimeOptions in order and returns the first option whose framework equals the
 * receiver. If several options share a framework, the earliest one wins. If none matches, the
 * result is null.
 */
internal fun NewAgentFramework.toRuntimeOption(): LocalRuntimeOption? = localRuntimeOptions.firstOrNull { it.framework == this }

@Composable
internal fun SelectableAgentCard(
    icons: NewAgentIcons,
    title: String,
    icon: DrawableResource?,
    profileName: String,
    selected: Boolean,
    validationReason: String?,
    validationPending: Boolean,
    refreshing: Boolean,
    color: Color,
    onNameChange: (String) -> Unit,
    onRefreshName: () -> Unit,
    onClick: () -> Unit,
) {
    // The infinite transition keeps running for as long as the card is composed, even when nothing
    // is refreshing. Only the rotate modifier below checks refreshing before using the angle.
    val refreshTransition = rememberInfiniteTransition("local-agent-name-refresh")
    // A 900 ms linear tween from 0 to 360 repeats forever, giving a constant-speed spin. For
    // example, 450 ms into a cycle the angle is 180 degrees.
    val refreshRotation by refreshTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(animation = tween(900, easing = LinearEasing)),
        label = "local-agent-name-refresh-rotation",
    )
    // The outer border switches to the primary text color when selected, so selection shows both
    // here and in the check box.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = NewAgentCardBackground, border = BorderStroke(1.dp, if (selected) NewAgentPrimaryText else NewAgentBorderColor), elevation = 1.dp) {
        androidx.compose.foundation.layout.Column(modifier = Modifier.padding(CozeTokens.Spacing.s3), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Only this header row is clickable for selection. The name field and refresh button
            // sit in a separate row, so typing or refreshing does not select the card.
            Row(modifier = Modifier.fillMaxWidth().cozeClickable(color = NewAgentPressedBackground, onClick = onClick), horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(36.dp).clip(RoundedCornerShape(CozeTokens.Radius.roundedMd)),
                    )
                } else {
                    // Fallback avatar shown when no drawable is given. title must then be
                    // non-empty, because first() throws on an empty string.
                    GradientAvatar(title.first().toString(), color, 36.dp)
                }
                androidx.compose.foundation.layout.Column(modifier = Modifier.weight(1f)) {
                    Text(title, color = NewAgentPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
                    Text("已连接", modifier = Modifier.padding(top = 2.dp), color = NewAgentMutedText, style = CozeTokens.Typography.xs12)
                }
                // 单选方框：选中为实心勾选，未选中为空心方框
                Surface(
                    modifier = Modifier.size(16.dp),
                    shape = RoundedCornerShape(4.dp),
                    color = if (selected) NewAgentPrimaryText else NewAgentCardBackground,
                    border = BorderStroke(1.dp, if (selected) NewAgentPrimaryText else NewAgentBorderColor),
                ) {
                    // The check icon is drawn only when selected; an unselected box shows just its
                    // background and grey border.
                    if (selected) {
                        Icon(
                            imageVector = icons.check,
                            contentDescription = null,
                            modifier = Modifier.padding(1.dp),
                            tint = Color.White,
                        )
                    }
                }
            }
            // One-dp divider between the selection header and the name editor.
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(NewAgentBorderColor))
            Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                val nameShape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
                // The field is fully controlled: it shows profileName and forwards each edit to
                // onNameChange, so the text stays unchanged unless the caller writes the new value
                // back. A danger-colored border is added only while validationReason is non-null.
                BasicTextField(
                    value = profileName,
                    onValueChange = onNameChange,
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp)
                        .background(NewAgentSubtleBackground, nameShape)
                        .then(if (validationReason != null) Modifier.border(1.dp, NewAgentDangerText, nameShape) else Modifier)
                        .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
                    singleLine = true,
                    textStyle = CozeTokens.Typography.mini13.copy(color = NewAgentPrimaryText),
                    cursorBrush = androidx.compose.ui.graphics.SolidColor(NewAgentPrimaryText),
                    decorationBox = { inner ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The placeholder appears only when profileName is empty, and the Box
                            // stacks it under the real input, which is drawn by inner().
                            if (profileName.isEmpty()) Text("Agent 名称", color = NewAgentTertiaryText, style = CozeTokens.Typography.mini13)
                            inner()
                        }
                    },
                )
                // 刷新名称按钮
                Surface(modifier = Modifier.size(32.dp).cozeClickable(enabled = !refreshing, onClick = onRefreshName), shape = CircleShape, color = Color.Transparent) {
                    Box(contentAlignment = Alignment.Center) {
                        // While refreshing, the button's click is disabled, the icon becomes the
                        // loader, rotates by the animated angle and is dimmed to half alpha.
                        // Otherwise it shows the refresh icon at 0 degrees and full opacity.
                        Icon(
                            imageVector = if (refreshing) icons.loader2 else icons.refreshCcw,
                            contentDescription = "刷新 Agent 名称",
                            modifier = Modifier.size(14.dp).rotate(if (refreshing) refreshRotation else 0f),
                            tint = NewAgentPrimaryText.copy(alpha = if (refreshing) 0.5f else 1f),
                        )
                    }
                }
            }
            // 错误/校验提示
            when {
                // when takes the first true branch, so an error reason outranks the pending
                // message. If neither is set, no hint line is shown at all.
                validationReason != null -> Text(validationReason, color = NewAgentDangerText, style = CozeTokens.Typography.xs12)
                validationPending -> Text("正在校验名称", color = NewAgentTertiaryText, style = CozeTokens.Typography.xs12)
            }
        }
    }
}
