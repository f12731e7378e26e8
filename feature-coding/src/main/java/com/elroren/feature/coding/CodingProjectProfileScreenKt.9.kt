package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

private fun reportJoinRequestShown(
  trackingReporter: State<CodingProductTrackingReporter>,
  projectId: String,
  apply: CodingProjectJoinApply,
  isAdmin: Boolean,
) {
  // Reads the reporter's current value at call time, so a swapped reporter is used without
  // re-subscribing.
  trackingReporter.value.safeReport(
      codingJoinRequestActionEvent("show", isAdmin, projectId, apply.id)
  )
}

private fun dismissInviteSheet(showInviteSheet: MutableState<Boolean>) {
  showInviteSheet.value = false
}

// Clears the previous error before requesting the invite link again.
private fun retryLoadInviteLink(
  inviteLinkError: MutableState<String?>,
  loadInviteLink: () -> Unit,
) {
  inviteLinkError.value = null
  loadInviteLink()
}

private fun copyInviteLink(
  copyToClipboard: (String) -> Boolean,
  text: String,
) {
  // The success toast only appears when the copy callback reports true.
  if (!copyToClipboard(text)) {
    CozeToastManager.showError("无法访问剪贴板")
  } else {
    CozeToastManager.showText("已复制到剪贴板")
  }
}

// Copies the link first, then opens the system share with the project name as title.
private fun shareInviteLink(
  copyToClipboard: (String) -> Boolean,
  share: (String, String) -> Boolean,
  profile: MutableState<CodingProjectProfile?>,
  text: String,
) {
  // A failed copy is silent here, unlike copyInviteLink, and the share sheet is still attempted
  // either way.
  if (copyToClipboard(text)) {
    CozeToastManager.showText("已复制到剪贴板")
  }
  // A null profile still yields a title, with an empty name between the brackets, so sharing is
  // never blocked on the profile loading.
  val title = "邀请你加入项目「" + profile.value?.name.orEmpty() + "」- 扣子"
  // The share callback returns false when no share target could be opened, which gets its own
  // error toast.
  if (!share(title, text)) {
    CozeToastManager.showError("无法打开分享")
  }
}

@Composable
private fun ProjectInviteCard(
  applyCount: Int,
  onShareClick: () -> Unit,
  onApplyClick: () -> Unit,
) {
  Surface(
    modifier = Modifier.fillMaxWidth(),
    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    color = settingsCardBackground,
  ) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      ProjectInviteRow(
          title = "分享以邀请成员",
          count = null,
          onClick = onShareClick,
      )
      // The application list row is hidden unless at least one application is pending, so zero or
      // negative counts show only the share row.
      if (applyCount > 0) {
        ProjectInviteRow(
            title = "申请名单",
            count = applyCount,
            onClick = onApplyClick,
        )
      }
    }
  }
}

@Composable
private fun ProjectInfoCard(
  title: String,
  value: String,
  editable: Boolean,
  onClick: () -> Unit,
) {
  Surface(
      modifier =
          Modifier.fillMaxWidth().let {
            // Read-only cards get no click handler and, below, no chevron, so the tap target and
            // its hint always appear together.
            if (editable) it.cozeClickable(onClick = onClick) else it
          },
      shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
      color = settingsCardBackground,
  ) {
    Row(
        modifier = Modifier.padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
      Text(
          text = title,
          modifier = Modifier.weight(1f),
          color = settingsPrimaryText,
          style = CozeTokens.Typography.base16,
      )
      Text(
          text = value,
          modifier = Modifier.weight(1.4f),
          color = settingsMutedText,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          textAlign = TextAlign.End,
          style = CozeTokens.Typography.base16,
      )
      if (editable) {
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = settingsTertiaryText,
        )
      }
    }
  }
}
