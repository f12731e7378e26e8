/*
 * Shows a 28dp rounded, clickable at-sign icon button. Each click first runs the caller's canOpen
 * check. Only if it passes is a PanelOpen action for the at-members panel dispatched to the model.
 * The file also declares the plugin, panel and mention segment type ids.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.launch

private const val AT_MEMBERS_PLUGIN_ID = "at-members"
const val AT_MEMBERS_PANEL_ID = "at-members.panel"
const val MENTION_SEGMENT_TYPE = "mention"

@Composable
internal fun AtMembersButton(
  model: InputAreaModel,
  canOpen: () -> Boolean,
) {
  // This scope belongs to the composition, so a dispatch still running is cancelled when the
  // button leaves it.
  val scope = rememberCoroutineScope()
  Box(
    modifier = Modifier
      .size(28.dp)
      .clip(RoundedCornerShape(6.dp))
      .cozeClickable(
        onClick = {
          if (canOpen()) {
            // dispatch is a suspend call, so it runs in a coroutine. canOpen is checked
            // synchronously at click time.
            scope.launch { model.dispatch(InputAreaAction.PanelOpen(AT_MEMBERS_PANEL_ID)) }
          }
        },
      ),
    contentAlignment = Alignment.Center,
  ) {
    Icon(
      imageVector = CozeIcons.AtSign,
      contentDescription = "@成员",
      modifier = Modifier.size(24.dp),
      tint = CozeTheme.colorScheme.text1,
    )
  }
}
