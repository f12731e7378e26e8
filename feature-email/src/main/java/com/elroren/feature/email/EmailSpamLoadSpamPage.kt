/*
 * Fetches a spam page for initialClawId, or selectedClawId when that is null; if both are null,
 * null is passed.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailRepository
import com.elroren.domain.email.EmailSpamPageData

internal suspend fun loadSpamPage(
    repository: EmailRepository,
    initialClawId: String?,
    selectedClawId: String?,
): Result<EmailSpamPageData> = repository.getSpamPage(initialClawId ?: selectedClawId)
