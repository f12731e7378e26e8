/*
 * Draws a centered header from three MutableState holders passed in by the caller. It reads the
 * album list and the selected name, and flips the showAlbums flag when tapped. The state belongs
 * to the caller, so a tap only has a visible effect where other code reads the same showAlbums
 * holder.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** Album picker header: selected album name with a chevron that toggles the album list. */
internal class CozeAlbumPickerPanelContent(
  private val albums: MutableState<List<AlbumInfo>>,
  private val showAlbums: MutableState<Boolean>,
  private val selectedAlbumName: MutableState<String>,
) {
  @Composable
  public fun invoke() {
    // With an empty album list the row is not clickable, so a tap cannot change the flag. The
    // chevron still draws in whatever direction the flag already holds.
    val hasAlbums = albums.value.isNotEmpty()
    Box(
      modifier = Modifier.fillMaxWidth(),
      contentAlignment = Alignment.Center,
    ) {
      Row(
        modifier =
          Modifier.clickable(enabled = hasAlbums) {
            // Flips the current value, so taps alternate: false becomes true, then true becomes
            // false again.
            showAlbums.value = !showAlbums.value
          },
        horizontalArrangement =
          Arrangement.spacedBy(
            CozeTokens.Spacing.app(4),
          ),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = selectedAlbumName.value,
          color = CozeTheme.colorScheme.text1,
          fontSize = 18.sp,
          fontWeight = FontWeight.Medium,
        )
        Icon(
          imageVector =
            if (showAlbums.value) {
              CozeIcons.chevronUp
            } else {
              CozeIcons.chevronDown
            },
          contentDescription = null,
          modifier = Modifier.size(CozeTokens.Spacing.app(16)),
          tint = CozeTheme.colorScheme.text1,
        )
      }
    }
  }
}
