/*
 * Two stateless Compose pieces for the deploy sheets. The first is a full-width row with the sheet
 * title at one end and a tappable close icon at the other. The second is a centred column with a
 * load-failure message above a small secondary retry button. Each hands its tap straight to the
 * callback it receives.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Title row of the deploy sheets: the title on the left and a close button that calls onClose.
 */
@Composable
internal fun DeploySheetTitle(
    title: String,
    onClose: () -> Unit,
) {
    // SpaceBetween with fillMaxWidth pushes the title to the start edge and the icon to the end
    // edge, however long the title is.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = title, color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.base16)
        // The clickable sits on the 20 dp icon itself, so the tap target is exactly that size.
        // Role.Button and the content description give the icon its semantics for accessibility
        // and for tests that look nodes up by label.
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = "关闭",
            modifier = Modifier.size(20.dp).cozeClickable(role = Role.Button, onClick = onClose),
            tint = CozeTheme.colorScheme.text2,
        )
    }
}

/**
 * A deploy load failure: its message and a retry button.
 */
@Composable
internal fun DeployLoadError(
    message: String,
    onRetry: () -> Unit,
) {
    // spacedBy leaves a gap of s2 between the message and the button, and none above or below
    // them.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Text(text = message, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
        // The button has no loading or disabled state, so every tap calls onRetry again, even
        // while an earlier retry is still running.
        CozeButton(onClick = onRetry, variant = ButtonVariant.Secondary, size = ButtonSize.Small) {
            CozeButtonText("重试")
        }
    }
}
