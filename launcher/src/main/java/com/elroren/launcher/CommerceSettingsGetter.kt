/*
 * Property reference that reads the commerce settings out of prepared dialog data.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSettings

private val commerceSettingsGetter: (CozeUpgradeDialogPreparedData) -> CommerceSettings? =
    CozeUpgradeDialogPreparedData::commerceSettings
