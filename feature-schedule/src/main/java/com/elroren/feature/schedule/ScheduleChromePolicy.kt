/*
 * Bundles four independent flags for tab placement and header actions; as a data class, equal
 * flags make equal policies.
 */
package com.elroren.feature.schedule

data class ScheduleChromePolicy(
    val tabsInHeader: Boolean,
    val usesSegmentedTabs: Boolean,
    val showsFilterAction: Boolean,
    val showsCreateAction: Boolean
)
