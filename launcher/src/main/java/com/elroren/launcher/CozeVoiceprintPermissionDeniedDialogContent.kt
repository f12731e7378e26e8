/*
 * Draws the body of a permission-denied dialog: a fixed-height header with a title and a one-line
 * message, above a button bar whose two equal buttons forward clicks to the caller's onDismiss and
 * onOpenSettings callbacks. The composable keeps no state, so the caller decides what each click
 * does. The total height is fixed at 88dp plus 44dp, or 132dp.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeColorScheme
import com.elroren.ui.theme.CozeTokens

/**
 * Both callbacks fire only from their button clicks. Nothing here closes the dialog.
 */
@Composable
internal fun CozeVoiceprintPermissionDeniedDialogContent(
    colors: CozeColorScheme,
    message: String,
    onDismiss: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    Column {
        // The 88dp height is fixed, so the title, spacers and message share that box whatever the
        // text size is.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // The offset shifts only where the title is drawn, not its measured size. The spacer
            // below it still starts from the unshifted position.
            Text(
                text = "提示",
                color = colors.text1,
                style = CozeTokens.Typography.cssPx(16, 20, CozeTokens.Weight.medium),
                textAlign = TextAlign.Center,
                modifier = Modifier.offset(y = (-3).dp),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Because maxLines is 1, a message too wide for the dialog is cut off rather than
            // wrapped. Wrapping would spill past the fixed 88dp.
            Text(
                text = message,
                color = colors.text1,
                style = CozeTokens.Typography.mini13,
                textAlign = TextAlign.Center,
                maxLines = 1,
                modifier = Modifier.offset(y = (-6).dp),
            )
        }
        // A Box stacks its children, so the divider boxes declared after the Row paint on top of
        // the buttons.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Both buttons use weight(1f), so each takes half of the bar's width.
                CozeVoiceprintPermissionDialogButton(
                    text = "取消",
                    fontWeight = FontWeight.Normal,
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                )
                CozeVoiceprintPermissionDialogButton(
                    text = "去设置",
                    fontWeight = FontWeight.Medium,
                    onClick = onOpenSettings,
                    modifier = Modifier.weight(1f),
                )
            }
            // Divider lines: one along the top edge, one between the two buttons.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colors.border1),
            )
            // Centering puts this line at the midpoint, exactly where the two equal-weight buttons
            // meet.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxHeight()
                    .width(0.5.dp)
                    .background(colors.border1),
            )
        }
    }
}
