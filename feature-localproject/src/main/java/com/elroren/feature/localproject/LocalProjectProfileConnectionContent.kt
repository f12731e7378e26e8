/*
 * Renders the connection state held in a LocalProjectConnectionPresentation as a centred column
 * with two independent parts. The first is a status row, a small dot and a label, shown once a
 * status is known. The second is a disconnected banner, shown whenever the offline flag is set,
 * with a button that calls back through the presentation's onReconnect. The composable keeps no
 * state of its own, so each recomposition reflects the presentation it is given. Because the two
 * parts use separate flags, neither, either or both can appear.
 */
package com.elroren.feature.localproject

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.LocalProjectOnlineStatus
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun LocalProjectProfileConnectionContent(
    presentation: LocalProjectConnectionPresentation,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The status row is hidden during the first refresh and while the status is null. For
        // example, initialRefreshing=false with status=Online shows a green dot and the online
        // label, while initialRefreshing=true shows nothing here.
        if (!presentation.initialRefreshing && presentation.status != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Every status other than Online gets the muted text5 colour. The label below
                // splits on the same Online test, so the dot and the text always agree.
                val indicatorColor = when (presentation.status) {
                    LocalProjectOnlineStatus.Online -> CozeTheme.colorScheme.greenLow3
                    else -> CozeTheme.colorScheme.text5
                }
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .background(indicatorColor, CircleShape),
                )
                Text(
                    text = when (presentation.status) {
                        LocalProjectOnlineStatus.Online -> "在线"
                        else -> "掉线了"
                    },
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
        // This checks only the offline flag and neither initialRefreshing nor status, so the
        // banner can appear during the first refresh or next to an Online status row.
        if (presentation.offline) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        CozeTheme.colorScheme.alphaBlack95,
                        RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    )
                    .padding(CozeTokens.Spacing.s3),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = CozeIcons.plug,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = CozeTheme.colorScheme.text1,
                )
                Spacer(modifier = Modifier.width(CozeTokens.Spacing.s3))
                // weight(1f) lets the message take the width left over, which pushes the reconnect
                // button to the end of the row.
                Text(
                    text = "本地连接已断开",
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text2,
                    style = CozeTokens.Typography.sm14,
                )
                // The click goes straight to presentation.onReconnect. Any reconnect work or state
                // change happens in the caller that built the presentation.
                CozeButton(
                    size = ButtonSize.Small,
                    onClick = presentation.onReconnect,
                ) {
                    Text(text = "重新连接")
                }
            }
        }
    }
}
