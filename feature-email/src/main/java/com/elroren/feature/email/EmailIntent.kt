/*
 * Sealed set of email actions, so a when over them can be exhaustive; actions without arguments
 * are data objects, and the rest carry a query, tab, local part or source.
 */
package com.elroren.feature.email

sealed interface EmailIntent {
    data object LoadMetadata : EmailIntent
    data object RefreshAllSources : EmailIntent
    data class UpdateSearchQuery(val query: String) : EmailIntent
    data class SelectTab(val tab: EmailTab) : EmailIntent
    data class CreateAddress(val localPart: String) : EmailIntent
    data object ResetToInbox : EmailIntent
    data class RefreshSource(val source: EmailPageSource) : EmailIntent
    data object LoadMore : EmailIntent
    data object ClearCreateAddressError : EmailIntent
}
