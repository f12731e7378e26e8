/*
 * Shows a detached panel with two ways to create an asset: local upload or history material. Each
 * button logs a click tracking event and then calls its own callback. Dismissing the panel reports
 * false through onOpenChange. Whether the panel shows depends only on the isOpen value the caller
 * passes in.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

@Composable
fun CreateAssetActionSheet(
    isOpen: Boolean,
    onOpenChange: (Boolean) -> Unit,
    onUploadLocal: () -> Unit,
    onHistoryMaterial: () -> Unit,
    track: (AssetLibraryTrackingEvent) -> Unit,
) {
    // The sheet keeps no open state of its own, so the caller must update isOpen when
    // onOpenChange(false) arrives.
    DetachedInputAreaPanel(
        open = isOpen,
        title = "新建资产",
        backgroundColor = CozeTheme.colorScheme.bg2,
        onDismiss = { onOpenChange(false) },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Tracking fires before onUploadLocal, so the click is logged even if the callback
                // throws or closes the sheet.
                CreateAssetSourceButton(
                    text = "本地上传",
                    onClick = {
                        track(
                            AssetLibraryTrackingEvent(
                                action = "click",
                                component = "create_asset_button",
                                componentTitle = "新建资产",
                                uploadSource = "local",
                            ),
                        )
                        onUploadLocal()
                    },
                )
                // This sends the same event as local upload except for uploadSource, which tells
                // the two buttons apart in analytics.
                CreateAssetSourceButton(
                    text = "历史素材",
                    onClick = {
                        track(
                            AssetLibraryTrackingEvent(
                                action = "click",
                                component = "create_asset_button",
                                componentTitle = "新建资产",
                                uploadSource = "history_material",
                            ),
                        )
                        onHistoryMaterial()
                    },
                )
            }
        },
    )
}

@Composable
private fun CreateAssetSourceButton(
    text: String,
    onClick: () -> Unit,
) {
    // Clip comes before clickable so the ripple stays inside the pill shape. The padding after
    // clickable centres the text: 14 dp top and bottom plus the 24 sp line height fill the 52 dp
    // height at the default font scale.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(CircleShape)
            .background(CozeTheme.colorScheme.bg1, CircleShape)
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        color = CozeTheme.colorScheme.text1,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
}
