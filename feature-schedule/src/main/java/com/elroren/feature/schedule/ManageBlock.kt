/*
 * Pairs one management group with the items listed under it.
 */
package com.elroren.feature.schedule

internal data class ManageBlock(
    val group: ManageGroup,
    val items: List<ManageItem>,
)
