/*
 * Holds constant tag strings naming the org switch guide's mask and tooltip.
 */
package com.elroren.feature.settings

internal object OrgSwitchGuideTestTags {
  const val Mask = "settings_org_switch_guide_mask"
  const val Tooltip = "settings_org_switch_guide_tooltip"
}
