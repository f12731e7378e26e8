@file:JvmName("CodingWelcomeScreenKt")

package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTokens

@Composable
private fun CodingAutoModelIcon() {
    val color = getSettingsPrimaryText()
    Canvas(modifier = Modifier.size(20.dp)) {
        drawAutoModelIcon(color)
    }
}

private fun DrawScope.drawAutoModelIcon(color: Color) {
    // Points are fractions of the canvas, so the curve scales with it. On the 20dp canvas the
    // start is (3dp, 11dp) and the end is (18.4dp, 11.6dp).
    val start = androidx.compose.ui.geometry.Offset(size.width * 0.15f, size.height * 0.55f)
    // Both control points sit at 0.1 height, which arches the curve upward. The peak only reaches
    // about 0.22 height (4.3dp at 20dp), because a cubic never touches its control points.
    val control1 = androidx.compose.ui.geometry.Offset(size.width * 0.42f, size.height * 0.1f)
    val control2 = androidx.compose.ui.geometry.Offset(size.width * 0.72f, size.height * 0.1f)
    val end = androidx.compose.ui.geometry.Offset(size.width * 0.92f, size.height * 0.58f)
    drawPath(
        path = androidx.compose.ui.graphics.Path().apply {
            moveTo(start.x, start.y)
            cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y)
        },
        color = color,
        style = Stroke(
            width = 1.5.dp.toPx(),
            cap = StrokeCap.Round,
        ),
    )
    // Dot centres sit slightly inside the curve ends (0.18 vs 0.15 width at the start, 0.9 vs 0.92
    // at the end), and their 3dp radius covers the round caps.
    drawAutoModelDot(Offset(size.width * 0.18f, size.height * 0.55f), color)
    drawAutoModelDot(Offset(size.width * 0.9f, size.height * 0.56f), color)
}

private fun DrawScope.drawAutoModelDot(center: Offset, color: Color) {
    drawCircle(
        color = color,
        center = center,
        radius = 3.dp.toPx(),
    )
}

@Composable
private fun CodingCreateIcon() {
    Surface(
        modifier = Modifier.size(78.dp),
        shape = CircleShape,
        color = Color(0xFF708465),
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = "V",
                color = CozeTokens.Color.textInverted,
                style = TextStyle(
                    fontSize = 44.sp,
                    fontWeight = FontWeight.W700,
                    fontStyle = FontStyle.Italic,
                ),
            )
        }
    }
}

@Composable
private fun CodingImportInput(
    value: String,
    placeholder: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = getSettingsSubtleBackground(),
        border = BorderStroke(1.dp, getSettingsBorderColor()),
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            singleLine = true,
            textStyle = TextStyle(
                color = getSettingsPrimaryText(),
                fontSize = 14.sp,
                lineHeight = 20.sp,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Whitespace-only input counts as blank, so the placeholder stays visible
                    // until a non-space character is typed; it is drawn under the text because
                    // innerTextField comes after it in the same Box.
                    if (value.isBlank()) {
                        Text(
                            text = placeholder,
                            color = getSettingsSecondaryText(),
                            style = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
                        )
                    }
                    // BasicTextField requires its decorationBox to call innerTextField exactly
                    // once; skipping it leaves the field with no editable text.
                    innerTextField()
                }
            },
        )
    }
}
