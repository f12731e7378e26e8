/*
 * Connects the settings screen's switch-modal state to SwitchVersionModal. It passes loading,
 * error and account data through unchanged and turns each modal action into the screen's
 * callbacks.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.domain.auth.EnterpriseAccountState

@Composable
internal fun SettingsScreenTransientOverlays(
  modalOpen: Boolean,
  showVersionSwitch: Boolean,
  loading: Boolean,
  loadError: String?,
  switchState: EnterpriseAccountState,
  isRootUser: Boolean,
  onSwitchModalOpenChange: (Boolean) -> Unit,
  onRetrySwitchState: () -> Unit,
  onSelectPersonalAccount: () -> Unit,
  onOpenOrganizationManage: () -> Unit,
) {
  // The modal shows only while it is open and the version switch is offered.
  val showSwitch = modalOpen && showVersionSwitch
  // Close, stay-personal, select-personal and switch-organization all close the modal first by
  // sending false. Select-personal and switch-organization then call their own callbacks, while
  // retry leaves the modal open.
  SwitchVersionModal(
    visible = showSwitch,
    loading = loading,
    loadError = loadError,
    state = switchState,
    isRootUser = isRootUser,
    onClose = { onSwitchModalOpenChange(false) },
    onRetry = onRetrySwitchState,
    onStayPersonal = { onSwitchModalOpenChange(false) },
    onSelectPersonal = {
      onSwitchModalOpenChange(false)
      onSelectPersonalAccount()
    },
    onSwitchOrganization = {
      onSwitchModalOpenChange(false)
      onOpenOrganizationManage()
    },
  )
}
