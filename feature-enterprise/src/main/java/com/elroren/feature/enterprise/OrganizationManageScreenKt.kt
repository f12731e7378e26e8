/*
 * Compose building blocks for an organization management screen: an empty state with an optional
 * logout button, a clickable organization row, tab items, a remote icon with a fallback, and a
 * loading footer. There are also two non-UI helpers, one that reacts to a tapped organization and
 * one that builds a list snapshot. OrganizationRow picks its button label using the same order of
 * checks that handleOrganizationClick uses to act: first a non-blank role, then an application in
 * progress, then applying to join. The composables hold no state of their own, and every click is
 * handed back to the caller through lambdas.
 */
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
import com.elroren.feature.settings.SettingsCardBackground
import com.elroren.feature.settings.SettingsPressedBackground
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import com.elroren.ui.components.avatar.rememberCozeImagePainterState
import com.elroren.ui.image.CozeImageDecodePolicy
import com.elroren.ui.image.CozeImageRequestPolicy
import kotlin.ranges.coerceAtLeast
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val PAGE_SIZE = 20

@Composable
internal fun OrganizationEmptyState(
  canLogout: Boolean,
  onLogout: () -> Unit,
) {
  // The Box fills the screen so that the message can be centered in it and the logout button can
  // be pinned to its bottom edge.
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart,
  ) {
    // The 44dp bottom padding counts toward the height of the centered Column. The icon and text
    // therefore sit 22dp above the true center whenever the logout button takes up the bottom.
    Column(
      modifier = Modifier
        .align(Alignment.Center)
        .padding(bottom = if (canLogout) 44.dp else 0.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Icon(
        imageVector = CozeIcons.organizationBuilding,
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
    // The logout button is laid out only when the caller allows it, and the Column's padding is
    // tied to the same flag.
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
  // The checks run in a fixed order, so a member's non-blank role wins over isApplying. Only an
  // organization with neither gets the apply label.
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
    // clip comes before background and cozeClickable so that the card fill and the pressed
    // highlight both follow the rounded corners. padding comes after the click modifier, so the
    // inner padding still responds to taps.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 52.dp)
        .clip(RoundedCornerShape(CozeTokens.Radius.roundedXl))
        .background(SettingsCardBackground)
        .cozeClickable(
          color = SettingsPressedBackground,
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
        // organizationRoleLabel turns the raw role type into display text. The second line is left
        // out whenever that text is blank, which keeps unassigned rows to one line.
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
      // In the empty-state layout the row shows only a chevron. Otherwise it shows a button with
      // the status label, disabled while an application is in progress. The whole row and the
      // button call the same onClick.
      if (emptyState) {
        Icon(
          imageVector = CozeIcons.chevronRight,
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = CozeTheme.colorScheme.baseMutedForeground,
        )
      } else {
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

@Composable
internal fun OrganizationLogoutButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The Box spans the width with 32dp above and below, and centers a button fixed at 248dp
    // regardless of screen width.
    Box(modifier = modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) {
        CozeButton(
            modifier = Modifier.width(248.dp),
            variant = ButtonVariant.Ghost,
            size = ButtonSize.Large,
            onClick = onClick,
        ) { Text(text = CozeBusinessI18n.organization_manage_current_account_logout) }
    }
}

@Composable
internal fun OrganizationTabItem(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Only the selected tab gets the card background. An unselected tab is transparent, so the
    // parent's background shows through.
    val background = if (selected) SettingsCardBackground else Color.Transparent
    // The caller's modifier is applied first, for example a weight from a Row. fillMaxHeight then
    // takes the height of the parent, and clip keeps the background and the click area inside the
    // rounded shape.
    Box(
        modifier = modifier.fillMaxHeight().clip(RoundedCornerShape(CozeTokens.Radius.roundedLg)).background(background).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = MaterialTheme.colors.onBackground,
            style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
        )
    }
}

@Composable
fun OrganizationIcon(url: String, name: String) {
    val iconSize = 40.dp
    val density = LocalDensity.current
    // Decode the remote image no larger than the rendered icon, at least one pixel.
    val iconSizePx = remember(density) { with(density) { iconSize.roundToPx() }.coerceAtLeast(1) }
    val imageState = rememberCozeImagePainterState(
        url = url,
        scale = ContentScale.Crop,
        policy = CozeImageRequestPolicy(
            decodePolicy = CozeImageDecodePolicy.AtMost(widthPx = iconSizePx, heightPx = iconSizePx),
        ),
    )
    val image = imageState.painter
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    // The brand-colored Surface is visible behind the fallback icon and while the remote image is
    // not shown. Its color switches with the dark theme.
    Surface(
        modifier = Modifier.size(iconSize).testTag("organization-manage-icon"),
        shape = shape,
        color = if (CozeTheme.isDark) CozeTokens.Palette.Brand.brand4Dark else CozeTokens.Palette.Brand.brand4,
    ) {
        // The painter's presence is passed in as hasPainter, together with the load phase, and
        // shouldShowOrganizationRemoteIcon decides between the cropped remote image and the
        // centered users icon.
        if (shouldShowOrganizationRemoteIcon(phase = imageState.phase, hasPainter = image != null)) {
            Image(
                painter = image!!,
                contentDescription = name,
                modifier = Modifier.fillMaxSize().clip(shape),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(modifier = Modifier.fillMaxSize().testTag("organization-manage-icon-fallback"), contentAlignment = Alignment.Center) {
                Icon(imageVector = CozeIcons.users, contentDescription = null, modifier = Modifier.size(22.dp), tint = CozeTokens.Palette.Base.primaryForeground)
            }
        }
    }
}

internal fun handleOrganizationClick(
    organization: OrganizationInfo,
    enterpriseRepository: EnterpriseRepository,
    technicalReporter: OrganizationTechnicalReporter,
    scope: CoroutineScope,
    onApplied: () -> Unit,
    onSelectOrganization: (OrganizationInfo) -> Unit
) {
    // An organization with a role is one the user already belongs to, so it is handed to
    // onSelectOrganization and no request is made.
    if (organization.organizationRoleType.isNotBlank()) {
        onSelectOrganization(organization)
        return
    }
    when {
        // A pending application only shows a toast, which keeps the user from submitting a second
        // request while the first is under review.
        organization.isApplying -> CozeToastManager.showText("组织申请审核中")
        else -> scope.launch {
            // The repository result goes through reportOrganizationTechnicalFailure, tagged as a
            // join-organization submit, before the success and failure branches run.
            enterpriseRepository.applyJoinOrganization(organization.organizationId).reportOrganizationTechnicalFailure(
                reporter = technicalReporter,
                operation = OrganizationTechnicalOperation.JoinOrganization,
                stage = OrganizationTechnicalStage.Submit
            ).onSuccess {
                // onApplied runs before the success toast, so the caller can refresh its state.
                onApplied()
                CozeToastManager.showSuccess("申请成功，请等待管理员审核")
            }.onFailure { error ->
                CozeToastManager.showError(error.message ?: "申请失败")
            }
        }
    }
}

/**
 * The snapshot records the query's enterprise id, joined flag and keyword along with the paging
 * position and the rows, in that order.
 */
fun organizationManageListSnapshot(
    query: OrganizationListQuery,
    page: Int,
    hasMore: Boolean,
    organizations: List<OrganizationInfo>
): OrganizationManageListSnapshot = OrganizationManageListSnapshot(
    query.enterpriseId,
    query.joined,
    query.keyword,
    page,
    hasMore,
    organizations.toList()
)

/** The row under the list while the next page loads. */
@Composable
internal fun LoadingMoreFooter() {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
        // The 20dp spinner with a 2dp stroke sits inside a row padded 16dp above and below.
        androidx.compose.material.CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
    }
}
