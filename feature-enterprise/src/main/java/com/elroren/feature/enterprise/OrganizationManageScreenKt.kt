package com.elroren.feature.enterprise

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.feature.settings.getSettingsCardBackground
import com.elroren.feature.settings.getSettingsPressedBackground
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground

private const val PAGE_SIZE = 20

@Composable
private fun OrganizationEmptyState(
  canLogout: Boolean,
  onLogout: () -> Unit,
) {
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart,
  ) {
    Column(
      modifier = Modifier
        .align(Alignment.Center)
        .padding(bottom = if (canLogout) 44.dp else 0.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Icon(
        imageVector = CozeIcons.OrganizationBuilding,
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = CozeTheme.colorScheme.baseMutedForeground,
      )
      Spacer(Modifier.height(14.dp))
      Text(
        text = "当前账号暂无可用组织",
        color = CozeTheme.colorScheme.baseMutedForeground,
        style = CozeTokens.Typography.sm14,
      )
    }
    if (canLogout) {
      OrganizationLogoutButton(
        onLogout,
        Modifier.align(Alignment.BottomCenter),
      )
    }
  }
}

@Composable
internal fun OrganizationRow(
  organization: OrganizationInfo,
  emptyState: Boolean,
  onClick: () -> Unit,
) {
  // The label is picked in order: a non-blank role type wins even if isApplying is also set. Only
  // members without a role show the review or apply label.
  val statusText = when {
    organization.organizationRoleType.isNotBlank() -> "进入"
    organization.isApplying -> "审核中"
    else -> "申请"
  }
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = 24.dp, vertical = 6.dp),
  ) {
    // Modifier order matters. Clip comes before background and cozeClickable, so the fill and the
    // pressed highlight follow the rounded corners. Padding comes last, so the tap area includes
    // the inner padding.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 52.dp)
        .clip(RoundedCornerShape(CozeTokens.Radius.roundedXl))
        .background(getSettingsCardBackground())
        .cozeClickable(
          pressedBackground = getSettingsPressedBackground(),
          onClick = onClick,
        )
        .padding(horizontal = 8.dp, vertical = 6.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      OrganizationIcon(
        organization.organizationIconUrl,
        organization.organizationName,
      )
      Column(
        modifier = Modifier.weight(1f),
      ) {
        Text(
          text = organization.organizationName.ifBlank { "未命名组织" },
          color = MaterialTheme.colors.onSurface,
          fontSize = CozeTextSize.sm,
          fontWeight = FontWeight.Medium,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
        // A blank role label drops the second line and its 2dp spacer, so the name stays
        // vertically centred.
        val role = organizationRoleLabel(organization.organizationRoleType)
        if (role.isNotBlank()) {
          Spacer(Modifier.height(2.dp))
          Text(
            text = role,
            color = CozeTheme.colorScheme.baseMutedForeground,
            fontSize = CozeTextSize.sm,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
          )
        }
      }
      // In emptyState the whole row is the tap target and shows a chevron instead of the status
      // button.
      if (emptyState) {
        Icon(
          imageVector = CozeIcons.ChevronRight,
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = CozeTheme.colorScheme.baseMutedForeground,
        )
      } else {
        // The button is disabled only while an application is pending. It shares onClick with the
        // row.
        CozeButton(
          variant = ButtonVariant.Secondary,
          size = ButtonSize.Default,
          enabled = !organization.isApplying,
          onClick = onClick,
          contentPadding = PaddingValues(horizontal = 16.dp),
        ) {
          Text(statusText)
        }
      }
    }
  }
}
