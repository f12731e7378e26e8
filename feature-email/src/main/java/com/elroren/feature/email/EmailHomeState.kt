/*
 * Holds the email home screen's state as an immutable value, and moves it on through transition
 * methods that return either a modified copy or the state itself. A page load starts with
 * beginPageRefresh, which invalidates pending suffix and list requests, and it ends in pageLoaded
 * or pageFailed. Each source then refreshes or loads more through its own begin, loaded and failed
 * methods, chosen by EmailPageSource. Message pages come in through the source methods. Contact
 * pages use separate methods because they carry a different page type.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailContactItem
import com.elroren.domain.email.EmailContactsPage
import com.elroren.domain.email.EmailMessageItem
import com.elroren.domain.email.EmailMessagePage
import com.elroren.domain.email.EmailPageData

data class EmailHomeState(
    val page: EmailPageData? = null,
    val pageLoading: Boolean = true,
    val pageError: String? = null,
    val pageLoadError: Throwable? = null,
    val suffix: EmailSuffixState = EmailSuffixState(),
    val received: EmailPagingState<EmailMessageItem> = EmailPagingState(),
    val sent: EmailPagingState<EmailMessageItem> = EmailPagingState(),
    val contacts: EmailPagingState<EmailContactItem> = EmailPagingState(),
) {
    /**
     * True only when received, sent and contacts all report unavailable; the suffix state plays no
     * part.
     */
    val allListsUnavailable: Boolean
        get() = received.unavailable && sent.unavailable && contacts.unavailable

    /**
     * Page and list contents stay as they are, but both page error fields are cleared and every
     * list's and the suffix's pending requests are invalidated before the new page arrives.
     */
    fun beginPageRefresh(): EmailHomeState = copy(
        pageLoading = true,
        pageError = null,
        pageLoadError = null,
        suffix = suffix.invalidateRequest(),
        received = received.invalidateRequests(),
        sent = sent.invalidateRequests(),
        contacts = contacts.invalidateRequests(),
    )

    fun pageLoaded(page: EmailPageData): EmailHomeState {
        // With no previous page, both comparisons run against null, so a first load whose address
        // is null still counts as the same mailbox; the blank check below forces a clear in that
        // case.
        val sameClaw = this.page?.clawId == page.clawId
        val sameMailbox = this.page?.address == page.address
        val mailboxMissing = page.address.isNullOrBlank()
        // Loaded lists are kept only when the same, non-blank mailbox is reloaded.
        val clearLists = !(sameClaw && sameMailbox && !mailboxMissing)
        // The suffix resets only when the new page has a mailbox address; with a null or blank
        // address the old suffix is kept. Example: reloading claw a with the same address x keeps
        // all three lists, while switching x to y resets them.
        return copy(
            page = page,
            pageLoading = false,
            pageError = null,
            pageLoadError = null,
            suffix = if (page.address.isNullOrBlank()) suffix else EmailSuffixState(),
            received = if (clearLists) EmailPagingState() else received,
            sent = if (clearLists) EmailPagingState() else sent,
            contacts = if (clearLists) EmailPagingState() else contacts,
        )
    }

    /**
     * Keeps the previous page, suffix and lists. A null or blank error message falls back to the
     * built-in failure text.
     */
    fun pageFailed(error: Throwable): EmailHomeState = copy(
        pageLoading = false,
        pageError = error.message?.takeIf(String::isNotBlank) ?: "邮箱加载失败",
        pageLoadError = error,
    )

    fun beginSourceRefresh(source: EmailPageSource): EmailHomeState = when (source) {
        EmailPageSource.Received -> copy(received = received.beginRefresh())
        EmailPageSource.Sent -> copy(sent = sent.beginRefresh())
        EmailPageSource.Contacts -> copy(contacts = contacts.beginRefresh())
        EmailPageSource.Suffix -> copy(suffix = suffix.beginRefresh())
    }

    /**
     * Contacts and Suffix return the state unchanged: contact pages go through contactsLoaded, and
     * the suffix has no paged list. Items are keyed by id when the page replaces the list.
     */
    fun sourceLoaded(source: EmailPageSource, page: EmailMessagePage): EmailHomeState = when (source) {
        EmailPageSource.Received -> copy(
            received = received.replacePage(page.messages, page.nextCursor, page.hasMore, EmailMessageItem::id),
        )
        EmailPageSource.Sent -> copy(
            sent = sent.replacePage(page.messages, page.nextCursor, page.hasMore, EmailMessageItem::id),
        )
        EmailPageSource.Contacts,
        EmailPageSource.Suffix,
        -> this
    }

    fun contactsLoaded(page: EmailContactsPage): EmailHomeState = copy(
        contacts = contacts.replacePage(page.contacts, page.nextCursor, page.hasMore, EmailContactItem::id),
    )

    /**
     * The suffix is not paged, so load-more does nothing for it.
     */
    fun beginSourceLoadMore(source: EmailPageSource): EmailHomeState = when (source) {
        EmailPageSource.Received -> copy(received = received.beginLoadMore())
        EmailPageSource.Sent -> copy(sent = sent.beginLoadMore())
        EmailPageSource.Contacts -> copy(contacts = contacts.beginLoadMore())
        EmailPageSource.Suffix -> this
    }

    /**
     * requestedCursor is the cursor the load-more request used. It is passed to appendPage
     * together with the page's nextCursor and hasMore. Contacts and Suffix are ignored here, just
     * as in sourceLoaded.
     */
    fun sourcePageAppended(source: EmailPageSource, page: EmailMessagePage, requestedCursor: String): EmailHomeState =
        when (source) {
            EmailPageSource.Received -> copy(
                received = received.appendPage(
                    page.messages,
                    requestedCursor,
                    page.nextCursor,
                    page.hasMore,
                    EmailMessageItem::id,
                ),
            )
            EmailPageSource.Sent -> copy(
                sent = sent.appendPage(
                    page.messages,
                    requestedCursor,
                    page.nextCursor,
                    page.hasMore,
                    EmailMessageItem::id,
                ),
            )
            EmailPageSource.Contacts,
            EmailPageSource.Suffix,
            -> this
        }

    fun contactsPageAppended(page: EmailContactsPage, requestedCursor: String): EmailHomeState = copy(
        contacts = contacts.appendPage(page.contacts, requestedCursor, page.nextCursor, page.hasMore, EmailContactItem::id),
    )

    /**
     * Unlike their successes, contacts load-more failures are routed through this method; only the
     * suffix is ignored.
     */
    fun sourcePageLoadFailed(
        source: EmailPageSource,
        error: Throwable,
        requestedCursor: String,
    ): EmailHomeState = when (source) {
        EmailPageSource.Received -> copy(received = received.loadMoreFailed(error, requestedCursor))
        EmailPageSource.Sent -> copy(sent = sent.loadMoreFailed(error, requestedCursor))
        EmailPageSource.Contacts -> copy(contacts = contacts.loadMoreFailed(error, requestedCursor))
        EmailPageSource.Suffix -> this
    }

    /**
     * Each list gets its own fallback label on a refresh failure, while the suffix receives only
     * the error.
     */
    fun sourceFailed(source: EmailPageSource, error: Throwable): EmailHomeState = when (source) {
        EmailPageSource.Received -> copy(received = received.refreshFailed(error, "收件加载失败"))
        EmailPageSource.Sent -> copy(sent = sent.refreshFailed(error, "发件加载失败"))
        EmailPageSource.Contacts -> copy(contacts = contacts.refreshFailed(error, "联系人加载失败"))
        EmailPageSource.Suffix -> copy(suffix = suffix.failed(error))
    }

    /** The paged list of a source; the suffix is not paged and reads as an empty list. */
    fun paging(source: EmailPageSource): EmailPagingState<*> = when (source) {
        EmailPageSource.Received -> received
        EmailPageSource.Sent -> sent
        EmailPageSource.Contacts -> contacts
        // A fresh default instance is built on each call, so it never reflects any suffix data.
        EmailPageSource.Suffix -> EmailPagingState<Nothing>()
    }
}
