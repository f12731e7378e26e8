package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ProjectDescriptionCard(
  description: String,
  editable: Boolean,
  onClick: () -> Unit,
) {
  // Without editable the card gets no click handler, so taps are ignored and onClick never runs.
  Surface(
    modifier = if (editable) Modifier.fillMaxWidth().cozeClickable(onClick = onClick) else Modifier.fillMaxWidth(),
    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    color = settingsCardBackground,
  ) {
    Column(
      modifier = Modifier.padding(CozeTokens.Spacing.s3),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // weight(1f) gives the title the leftover width, pushing the chevron to the row's end.
        Text("项目描述", Modifier.weight(1f), settingsPrimaryText, style = CozeTokens.Typography.base16)
        // The chevron shows only when the card is tappable; the null content description keeps
        // screen readers from announcing it.
        if (editable) Icon(CozeIcons.ChevronRight, null, Modifier.size(20.dp), settingsTertiaryText)
      }
      Spacer(Modifier.height(CozeTokens.Spacing.s2))
      // Long descriptions stop at two lines with an ellipsis.
      Text(description, color = settingsMutedText, style = CozeTokens.Typography.base16, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
  }
}
