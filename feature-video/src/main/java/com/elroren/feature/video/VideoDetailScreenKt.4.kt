package com.elroren.feature.video

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

// Card showing the video file name with a round download button.
@Composable
private fun VideoDownloadCard(
    fileName: String,
    detail: String,
    onDownload: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
        border = BorderStroke(0.5.dp, settingsBorderColor),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // weight(1f) gives this column only the width left after the button is measured,
                // so a long file name shrinks here instead of pushing the button out of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "视频文件",
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        color = settingsPrimaryText,
                    )
                    // One line with an ellipsis keeps the card height fixed however long fileName
                    // is.
                    Text(
                        text = fileName,
                        style = CozeTokens.Typography.xs12,
                        color = settingsSecondaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // A 999.dp radius is larger than half of any realistic button size, and Compose
                // clamps corner radii to half the shorter side, so this always draws a circle or
                // pill.
                Surface(
                    modifier = Modifier.cozeClickable(onClick = onDownload),
                    shape = RoundedCornerShape(999.dp),
                    color = settingsPageBackground,
                    border = BorderStroke(0.5.dp, settingsBorderColor),
                ) {
                    // The icon has no visible label, so contentDescription is what screen readers
                    // announce for this button.
                    Icon(
                        imageVector = Icons.Filled.Download,
                        contentDescription = "下载",
                        tint = settingsPrimaryText,
                    )
                }
            }
        }
    }
}
