/*
 * Pairs an EnterpriseState with its persisted organization selection.
 */
package com.elroren.domain.enterprise

data class EnterpriseAccountSelectionSnapshot(
    val state: EnterpriseState,
    val persistedSelection: PersistedOrganizationSelection
)
