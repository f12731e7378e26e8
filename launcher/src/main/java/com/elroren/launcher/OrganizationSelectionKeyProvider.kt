package com.elroren.launcher

/**
 * Passes scope straight to persistedOrganizationSelectionKey, usable as (String) -> String.
 */
internal object OrganizationSelectionKeyProvider : (String) -> String {
  override fun invoke(scope: String): String = persistedOrganizationSelectionKey(scope)
}
