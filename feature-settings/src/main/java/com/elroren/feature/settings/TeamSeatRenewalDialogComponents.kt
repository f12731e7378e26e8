/*
 * Builds the seat renewal cancel dialog from small pieces: a scaffold stacks caller-supplied
 * header, body and footer slots in a padded column. The header row holds a title and a close icon.
 * The footer puts a ghost text button and a filled primary button at the end of its row. The two
 * button wrappers differ only in ButtonVariant. Taps flow back only through the callbacks each
 * piece is given, and the file keeps no state of its own.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Header, body and footer of the seat renewal cancel dialog, stacked top to bottom.
@Composable
internal fun TeamSeatRenewalDialogScaffold(
    header: @Composable () -> Unit,
    body: @Composable () -> Unit,
    footer: @Composable () -> Unit,
) {
    // Slots get 16 dp padding on every side and 16 dp gaps between them from this column.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The call order fixes the visual order, so swapping these calls reorders the dialog.
        header()
        body()
        footer()
    }
}

// The close icon calls onCancel, the same as the dialog's "think again" action.
@Composable
internal fun TeamSeatRenewalDialogHeader(title: String, onCancel: () -> Unit) {
    // SpaceBetween puts the title at the start and the icon at the end.
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        Text(title, color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.lg18Medium)
        // Size is applied before cozeClickable, so the tap target is the 24 dp icon.
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = "关闭",
            modifier = Modifier.size(24.dp).cozeClickable(role = Role.Button, onClick = onCancel),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

// The text button carries the primary action and the filled button the secondary one.
@Composable
internal fun TeamSeatRenewalDialogFooter(
    primaryText: String,
    secondaryText: String,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
) {
    // spacedBy with Alignment.End packs both buttons at the row's end, 8 dp apart, text button
    // first.
    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp, Alignment.End), Alignment.CenterVertically) {
        TeamSeatRenewalTextButton(text = primaryText, onClick = onPrimary)
        TeamSeatRenewalPrimaryButton(text = secondaryText, onClick = onSecondary)
    }
}

@Composable
internal fun TeamSeatRenewalTextButton(text: String, onClick: () -> Unit) {
    // Ghost is the only difference from TeamSeatRenewalPrimaryButton, which uses Primary.
    CozeButton(onClick = onClick, variant = ButtonVariant.Ghost, size = ButtonSize.Large) {
        CozeButtonText(text = text)
    }
}

@Composable
internal fun TeamSeatRenewalPrimaryButton(text: String, onClick: () -> Unit) {
    CozeButton(onClick = onClick, variant = ButtonVariant.Primary, size = ButtonSize.Large) {
        CozeButtonText(text = text)
    }
}
