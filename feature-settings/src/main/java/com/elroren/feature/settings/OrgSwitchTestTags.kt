/*
 * Holds constant tag strings for the org switch modal and its retry control.
 */
package com.elroren.feature.settings

internal object OrgSwitchTestTags {
  const val Modal = "settings_org_switch_modal"
  const val Retry = "settings_org_switch_retry"
}
