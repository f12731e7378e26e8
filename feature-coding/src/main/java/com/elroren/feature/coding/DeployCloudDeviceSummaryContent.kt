/*
 * Shows the chosen cloud device as a single-line summary followed by a chevron-down icon. When no
 * device is given, it shows a muted placeholder prompt instead. It is stateless and reads only the
 * nullable device.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployCloudDevice
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun DeployCloudDeviceSummaryContent(
    device: CodingDeployCloudDevice?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // A null device shows a fixed placeholder in the muted colour. A non-null device shows its
        // name as-is, so a blank name is not replaced here, unlike in the option row. weight(1f)
        // lets the text fill the row and ellipsize, keeping the icon at the end.
        Text(
            text = device?.name ?: "\u8bf7\u9009\u62e9\u4e91\u7535\u8111",
            modifier = Modifier.weight(1f),
            color = if (device == null) SettingsMutedText else SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // contentDescription is null, so accessibility services treat the icon as decorative. Its
        // tint stays the same whether or not a device is chosen.
        Icon(
            imageVector = CozeIcons.chevronDown,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = SettingsPrimaryText,
        )
    }
}
