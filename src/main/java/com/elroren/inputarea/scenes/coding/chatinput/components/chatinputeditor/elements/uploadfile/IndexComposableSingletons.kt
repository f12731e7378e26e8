/*
 * Holds three shared composables for an upload-file element: a 14dp red alert icon for failures, a
 * 14dp spinner in text color while uploading, and a one-line "Error" label. Each lambda is created
 * once and stored in the object, so every use refers to the same instance.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.uploadfile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

internal object IndexComposableSingletons {
  val errorIcon: @Composable () -> Unit = {
    Icon(
      imageVector = CozeIcons.circleAlert,
      contentDescription = null,
      modifier = Modifier.size(size = 14.dp),
      tint = CozeTheme.colorScheme.red3,
    )
  }

  val uploadingIndicator: @Composable () -> Unit = {
    CircularProgressIndicator(modifier = Modifier.size(size = 14.dp), color = CozeTheme.colorScheme.text1, strokeWidth = 1.5.dp)
  }

  /**
   * The RowScope receiver is what makes Modifier.weight available, so the label fills the row's
   * remaining width and ellipsizes past one line.
   */
  val errorLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Error", modifier = Modifier.weight(weight = 1f), overflow = TextOverflow.Ellipsis, maxLines = 1)
  }
}
