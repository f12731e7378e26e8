package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.domain.auth.EnterpriseAccountState

@Composable
internal fun SettingsScreenTransientOverlays(
  isEnterprise: Boolean,
  hasOrganization: Boolean,
  canSwitch: Boolean,
  organizationName: String?,
  switchState: EnterpriseAccountState,
  showManage: Boolean,
  onSwitchModalOpenChange: (Boolean) -> Unit,
  onRetrySwitchState: () -> Unit,
  onSelectPersonalAccount: () -> Unit,
  onOpenOrganizationManage: () -> Unit,
) {
  // The modal opens only for an enterprise account that has an organization; canSwitch does not
  // affect whether it opens.
  val showSwitch = isEnterprise && hasOrganization
  // Every choice closes the modal first, then runs its follow-up action.
  SwitchVersionModal(
    open = showSwitch,
    canSwitch = canSwitch,
    organizationName = organizationName,
    state = switchState,
    showManage = showManage,
    onDismissRequest = { onSwitchModalOpenChange(false) },
    onRetry = onRetrySwitchState,
    onCancel = { onSwitchModalOpenChange(false) },
    onSelectPersonal = {
      onSwitchModalOpenChange(false)
      onSelectPersonalAccount()
    },
    onSelectOrganization = {
      onSwitchModalOpenChange(false)
      onOpenOrganizationManage()
    },
  )
}
