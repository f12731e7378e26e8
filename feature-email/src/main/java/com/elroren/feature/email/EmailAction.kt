/*
 * Outcomes of email loading and address creation, as a closed set of success and failure values,
 * so a `when` over EmailAction can match every case without an else branch.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailContactsPage
import com.elroren.domain.email.EmailMessagePage
import com.elroren.domain.email.EmailPageData

sealed interface EmailAction {
    data class MetadataLoaded(val page: EmailPageData) : EmailAction
    data class MetadataLoadFailed(val error: Throwable) : EmailAction
    data class SuffixLoaded(val suffix: String) : EmailAction
    /**
     * Keeps the page source and the cursor that was asked for next to the loaded page.
     */
    data class MessagePageLoaded(
        val source: EmailPageSource,
        val page: EmailMessagePage,
        val requestedCursor: String?,
    ) : EmailAction
    data class ContactsPageLoaded(
        val page: EmailContactsPage,
        val requestedCursor: String?,
    ) : EmailAction
    data object AddressCreated : EmailAction
    data class AddressCreationFailed(val error: Throwable) : EmailAction
    /**
     * The failed load keeps the same source and cursor fields as a loaded page.
     */
    data class SourceLoadFailed(
        val source: EmailPageSource,
        val error: Throwable,
        val requestedCursor: String?,
    ) : EmailAction
}
