package com.elroren.feature.coding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// The preview screen's share-expiry bottom sheet, which lets the user pick how long a shared
// project stays accessible and confirm the choice.
@Composable
private fun PreviewShareExpirySheet(
    expiry: CodingProjectShareExpiry?,
    onDismiss: () -> Unit,
    onSelect: (CodingProjectShareExpiry) -> Unit,
) {
    // The pick is kept locally and only reported on confirm, so tapping a row never calls
    // onSelect. Keying remember on expiry resets the draft whenever the caller passes a different
    // value.
    var draft by remember(expiry) { mutableStateOf(expiry) }
    CozeModalBottomSheet(
        onDismiss = onDismiss,
        containerColor = settingsCardBackground,
        bottomPadding = CozeTokens.Spacing.s6,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text("公开访问有效期", color = settingsPrimaryText, style = CozeTokens.Typography.lg18Medium)
            // One row for each enum entry, in declaration order.
            CodingProjectShareExpiry.entries.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickable { draft = option },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(option.label, color = settingsPrimaryText, style = CozeTokens.Typography.base16, modifier = Modifier.weight(1f))
                    // The check mark follows the draft, not the committed expiry.
                    if (option == draft) {
                        Icon(CozeIcons.check, contentDescription = "已选择", tint = settingsPrimaryText, modifier = Modifier.size(20.dp))
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                // Cancel just dismisses, dropping the draft and leaving the caller's expiry
                // unchanged.
                CozeButton(onClick = onDismiss, variant = ButtonVariant.Outline, modifier = Modifier.weight(1f)) {
                    Text("取消")
                }
                // Confirm stays disabled while no option is chosen, which happens when expiry
                // starts as null and nothing is tapped, so onSelect only ever receives a non-null
                // value.
                CozeButton(onClick = { draft?.let(onSelect) }, enabled = draft != null, modifier = Modifier.weight(1f)) {
                    Text("确定")
                }
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}
