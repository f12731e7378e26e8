/*
 * Fetches one page of messages with a contact for a direction and optional cursor.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailContactDirection
import com.elroren.domain.email.EmailContactMessagePage
import com.elroren.domain.email.EmailRepository

private class RefreshTabsMessagesFetcher(
    private val repository: EmailRepository,
) : suspend (String, String, EmailContactDirection, String?) -> Result<EmailContactMessagePage> {
    /**
     * Returns the repository's Result unchanged and forwards a null cursor as is.
     */
    override suspend fun invoke(
        ownerEmail: String,
        contactEmail: String,
        direction: EmailContactDirection,
        cursor: String?,
    ): Result<EmailContactMessagePage> =
        repository.getContactMessages(ownerEmail, contactEmail, direction, cursor)
}
