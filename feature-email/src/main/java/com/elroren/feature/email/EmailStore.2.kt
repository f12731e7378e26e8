package com.elroren.feature.email

import com.elroren.domain.email.EmailRepository

const val EMAIL_ALREADY_REGISTERED_MESSAGE = "此邮箱已被注册"

fun initialEmailUiState(
    repository: EmailRepository,
    initialClawId: String?
): EmailUiState {
    // Without a cached page there is nothing to restore, so the default empty state is returned.
    // Later lookups use the cached page's clawId, not initialClawId.
    val cachedPage = repository.getCachedEmailPage(initialClawId) ?: return EmailUiState()
    var home = EmailHomeState().pageLoaded(cachedPage)
    val requestedClawId = cachedPage.clawId
    // false reads the received list and true reads the sent list.
    repository.getCachedEmailMessages(requestedClawId, false)?.let {
        home = home.sourceLoaded(EmailPageSource.Received, it)
    }
    repository.getCachedEmailMessages(requestedClawId, true)?.let {
        home = home.sourceLoaded(EmailPageSource.Sent, it)
    }
    repository.getCachedContacts(requestedClawId)?.let {
        home = home.contactsLoaded(it)
    }
    return EmailUiState(home = home)
}

/**
 * Clears every loading flag so the UI does not keep waiting on requests started before the resume.
 */
private fun EmailUiState.resumed(): EmailUiState =
    copy(
        home = home.copy(
            loading = false,
            suffix = home.suffix.invalidateRequest(),
            received = home.received.invalidateRequests(),
            sent = home.sent.invalidateRequests(),
            contacts = home.contacts.invalidateRequests()
        ),
        loading = false
    )
