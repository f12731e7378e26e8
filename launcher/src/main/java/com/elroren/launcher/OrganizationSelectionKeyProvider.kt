package com.elroren.launcher

/**
 * Passes scope straight to persistedOrganizationSelectionKey, usable as (String) -> String.
 */
internal object OrganizationSelectionKeyProvider : (String) -> String {
  override fun invoke(scope: String): String = persistedOrganizationSelectionKey(scope)
}

/** The key-value key under which the organization [userId] last selected is kept. */
internal fun persistedOrganizationSelectionKey(userId: String): String = "persisted_organization_selection_$userId"
