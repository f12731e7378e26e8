package com.elroren.data.email

import com.elroren.domain.email.EmailContactMessagePage
import com.elroren.domain.email.EmailContactsPage
import com.elroren.domain.email.EmailMessagePage

/**
 * Existing items come first, so on a duplicate id the already-loaded copy is kept; page fields
 * come from incoming.
 */
private fun mergeEmailMessagePages(
    current: EmailMessagePage?,
    incoming: EmailMessagePage,
): EmailMessagePage = incoming.copy(
    messages = (current?.messages.orEmpty() + incoming.messages)
        .distinctBy { it.id },
)

private fun mergeEmailContactPages(
    current: EmailContactsPage?,
    incoming: EmailContactsPage,
): EmailContactsPage = incoming.copy(
    contacts = (current?.contacts.orEmpty() + incoming.contacts)
        .distinctBy { it.id },
)

/**
 * Duplicates are matched by the nested email id.
 */
private fun mergeEmailContactMessagePages(
    current: EmailContactMessagePage?,
    incoming: EmailContactMessagePage,
): EmailContactMessagePage = incoming.copy(
    messages = (current?.messages.orEmpty() + incoming.messages)
        .distinctBy { it.email.id },
)
