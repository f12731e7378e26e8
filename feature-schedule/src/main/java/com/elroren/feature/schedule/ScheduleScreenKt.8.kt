package com.elroren.feature.schedule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ManageItemCard(item: ManageItem, onClick: () -> Unit) {
  // The click handler sits on the Surface, so the whole card, including padding, triggers onClick.
  Surface(
    modifier = Modifier
      .fillMaxWidth()
      .cozeClickable(onClick = onClick),
    color = SettingsCardBackground,
    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    border = BorderStroke(0.5.dp, SettingsBorderColor),
  ) {
    Column(
      modifier = Modifier.padding(CozeTokens.Spacing.app(14)),
      verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
    ) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
      ) {
        ScheduleTag(text = item.rule)
        // The rule tag always shows; the pause-icon tag is added beside it only while the item is
        // paused.
        if (item.paused) {
          ScheduleTag(text = "已暂停", icon = CozeIcons.pause)
        }
      }
      Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6))) {
        // Title is capped at two lines and the description below at three, both ellipsized, so
        // long text cannot grow the card without bound.
        Text(
          text = item.title,
          style = CozeTokens.Typography.base16,
          color = SettingsPrimaryText,
          maxLines = 2,
          overflow = TextOverflow.Ellipsis,
        )
        Text(
          text = item.desc,
          style = CozeTokens.Typography.xs12,
          color = SettingsTertiaryText,
          maxLines = 3,
          overflow = TextOverflow.Ellipsis,
        )
      }
    }
  }
}
