package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Fixed 36dp share row; passing onClick makes the whole row tappable.
 */
@Composable
private fun PreviewShareLinkRow(
    text: String,
    onClick: (() -> Unit)? = null,
) {
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
    // With a null onClick no clickable modifier is added, so the row has no click handling and
    // stays read-only.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = shape,
        color = getPreviewShareControlBackground(),
        border = BorderStroke(1.dp, settingsBorderColor),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // Clickable rows show a link icon, read-only rows an external-link icon.
            Icon(
                imageVector = if (onClick != null) CozeIcons.link else CozeIcons.externalLink,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = settingsPrimaryText,
            )
            // Weight 1f gives the text only the width left after the 16dp icon and spacing, so a
            // long URL stays inside the row.
            PreviewShareUrlText(
                text = text,
                modifier = Modifier.weight(1f),
                color = settingsPrimaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * Picks the first pinned conversation in list order, else the first conversation; an empty list
 * gives null.
 */
fun List<CodingChatConversation>.selectCodingPreviewConversation(): CodingChatConversation? = firstOrNull { it.pinned } ?: firstOrNull()
