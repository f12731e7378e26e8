package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionShowInfo
import com.elroren.domain.extension.ExtensionShowInfoValueType
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ExtensionServiceInfoRow(
    info: ExtensionShowInfo,
    onLinkClick: (String) -> Unit
) {
    // Trimmed so a whitespace-only url counts as empty and the handler receives the url without
    // surrounding spaces.
    val url = info.url.trim()
    // A Link entry with a blank url renders as plain text with no click handler, so onLinkClick
    // never receives an empty url.
    val isLink = info.valueType == ExtensionShowInfoValueType.Link && url.isNotEmpty()
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(info.key, modifier = Modifier.fillMaxWidth(), color = ExtensionTheme.mutedText, style = CozeTokens.Typography.sm14)
        Text(
            info.value,
            modifier = Modifier.fillMaxWidth().then(if (isLink) Modifier.cozeClickable(role = Role.Button) { onLinkClick(url) } else Modifier),
            color = if (isLink) ExtensionTheme.linkText else ExtensionTheme.primaryText,
            style = CozeTokens.Typography.base16
        )
    }
}

@Composable
internal fun ExtensionSurfaceError(message: String, onRetry: () -> Unit) {
    // A polite live region lets screen readers announce the message when it appears, without
    // interrupting current speech.
    Column(modifier = Modifier.fillMaxSize().padding(24.dp).semantics { liveRegion = LiveRegionMode.Polite }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = ExtensionTheme.mutedText)
        CozeButton(modifier = Modifier.padding(top = 12.dp), onClick = onRetry) {
            Text("重试")
        }
    }
}

@Composable
private fun PluginMoreActionRow(
    label: String,
    showChevron: Boolean,
    disabled: Boolean,
    onClick: () -> Unit
) {
    // Clip comes before cozeClickable so the pressed background stays inside the rounded corners,
    // and padding comes after it so the whole 48dp row is the press target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .then(if (disabled) Modifier.semantics { disabled() } else Modifier)
            .alpha(if (disabled) 0.4f else 1f)
            .cozeClickable(
                pressedBackground = ExtensionTheme.groupedSurface,
                role = Role.Button,
                onClick = onClick
            )
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The colour is picked by exact label text, so any other wording of the delete label gets
        // the primary colour.
        Text(
            label,
            modifier = Modifier.weight(1f),
            // The delete action is drawn in the destructive colour
            color = if (label == "删除") ExtensionTheme.destructiveText else ExtensionTheme.primaryText,
            style = CozeTokens.Typography.base16
        )
        if (showChevron) {
            // The chevron is decorative, so it has no content description and is not read aloud.
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ExtensionTheme.mutedText
            )
        }
    }
}

@Composable
private fun ExtensionAgentAvatarFallback(icons: ExtensionStoreIcons) {
    Icon(
        imageVector = icons.user,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = ExtensionTheme.purpleText
    )
}
