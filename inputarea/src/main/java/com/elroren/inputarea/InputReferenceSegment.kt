/*
 * Draws a one-line reference chip: a small tinted icon followed by a label, in a row 24 app units
 * tall and at most 184 wide.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun InputReferenceSegment(
    label: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
) {
    val spacing = CozeTokens.Spacing
    // Width is only capped, so short labels keep the chip narrow, and spacedBy puts 4 units
    // between icon and label.
    Row(
        modifier = modifier
            .height(spacing.app(24))
            .widthIn(max = spacing.app(184)),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(4)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription leaves the icon out of accessibility, so the label carries the
        // meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(spacing.app(14)),
            tint = CozeTheme.colorScheme.text3,
        )
        // Weight with fill = false lets the label shrink into the space left after the icon
        // without stretching, so long labels end in an ellipsis inside the 184 cap.
        Text(
            text = label,
            modifier = Modifier.weight(1f, fill = false),
            color = CozeTheme.colorScheme.text3,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = CozeTokens.Typography.base16.copy(lineHeight = 26.sp),
        )
    }
}
