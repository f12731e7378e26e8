/*
 * Property reference that reads the show-plan-selector flag out of prepared dialog data.
 */
package com.elroren.launcher

private val planSelectorGetter: (CozeUpgradeDialogPreparedData) -> Boolean? =
    CozeUpgradeDialogPreparedData::showPlanSelector
