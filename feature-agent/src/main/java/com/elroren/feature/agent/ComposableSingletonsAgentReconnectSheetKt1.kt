/*
 * Builds the static body of the reconnect sheet. It shows two 44dp tiles joined by a link icon,
 * then a centered heading and an explanation. The tile contents come from lambdas held by
 * ComposableSingletonsAgentReconnectSheetKt, so those must be set before this lambda first
 * composes. All colors, spacing, radii and text styles are read from CozeTheme and CozeTokens, so
 * a theme change restyles the sheet without editing this file.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletonsAgentReconnectSheetKt1 {
  /**
   * The lambda takes no parameters and reads no state, so every call composes the same tree.
   */
  internal var lambda473530150: (@Composable () -> Unit) = @Composable {
    // The outer column centers both blocks horizontally and puts s3 spacing between the tile row
    // and the text block.
    Column(
      modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s6),
      verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The row centers the tiles and the icon vertically, so the 16dp icon sits at the tiles'
      // midline.
      Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
      ) {
        // The left tile is a flat alphaBlack95 fill with no border or elevation.
        Surface(
          modifier = Modifier.size(44.dp),
          shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
          color = CozeTheme.colorScheme.alphaBlack95,
          content = ComposableSingletonsAgentReconnectSheetKt.lambda1567345648,
        )
        // A null contentDescription makes accessibility services skip the icon, leaving the texts
        // to convey the meaning.
        Icon(
          imageVector = CozeIcons.link2,
          contentDescription = null,
          modifier = Modifier.size(16.dp),
          tint = CozeTheme.colorScheme.text3,
        )
        // The right tile differs from the left one by its bg1 fill, a 1dp greyFill2 border and 1dp
        // elevation, so the two ends look different.
        Surface(
          modifier = Modifier.size(44.dp),
          shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
          color = CozeTheme.colorScheme.bg1,
          border = BorderStroke(1.dp, CozeTheme.colorScheme.greyFill2),
          elevation = 1.dp,
          content = ComposableSingletonsAgentReconnectSheetKt.lambda251010279,
        )
      }
      // The tighter s1 spacing keeps the heading close to its explanation.
      Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // The heading asks the user to open and sign in to the desktop client on the target
        // device.
        Text(
          text = "在目标设备打开并登录扣子桌面端",
          color = CozeTheme.colorScheme.text1,
          style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        // The body text is center-aligned so that wrapped lines stay centered under the heading.
        // It says the device's Agent and project connections will be restored.
        Text(
          text = "请在目标设备上打开并登录扣子桌面端，系统会恢复该设备上的 Agent 与项目连接。",
          color = CozeTheme.colorScheme.text3,
          textAlign = TextAlign.Center,
          style = CozeTokens.Typography.sm14,
        )
      }
    }
  }
}
