/*
 * Declares email access for a clawId. Each suspend call returns a Result instead of throwing to
 * the caller. Most calls also have a non-suspending cached twin that returns null unless an
 * implementation overrides it.
 */
package com.elroren.domain.email

interface EmailRepository {
    /**
     * clawId defaults to null, so callers can request the page without naming one.
     */
    suspend fun getEmailPage(clawId: String? = null): Result<EmailPageData>
    suspend fun getEmailSuffix(): Result<String>
    suspend fun createAddress(clawId: String, localPart: String): Result<Unit>
    /**
     * The default body reports no cached page, so implementations without caching need not
     * override it.
     */
    fun getCachedEmailPage(clawId: String? = null): EmailPageData? = null
    suspend fun getEmailMessages(
        clawId: String,
        sent: Boolean,
        cursor: String?,
    ): Result<EmailMessagePage>

    /**
     * The cached lookup is keyed by clawId and sent together, matching getEmailMessages without
     * its cursor.
     */
    fun getCachedEmailMessages(clawId: String, sent: Boolean): EmailMessagePage? = null
    suspend fun getContacts(clawId: String, cursor: String?): Result<EmailContactsPage>
    fun getCachedContacts(clawId: String): EmailContactsPage? = null

    /**
     * Contact messages list.
     */
    suspend fun getContactMessages(
        clawId: String,
        contactAddress: String,
        direction: EmailContactDirection?,
        cursor: String?,
    ): Result<EmailContactMessagePage>

    fun getCachedContactMessages(
        clawId: String,
        contactAddress: String,
        direction: EmailContactDirection?,
    ): EmailContactMessagePage? = null

    suspend fun getEmailDetail(clawId: String, emailId: String): Result<EmailDetailItem>
    fun getCachedEmailDetail(clawId: String, emailId: String): EmailDetailItem? = null
    /**
     * Spam messages reuse EmailMessagePage, while getSpamPage below returns EmailSpamPageData
     * instead.
     */
    suspend fun getSpamMessages(clawId: String, cursor: String?): Result<EmailMessagePage>


    suspend fun getSpamPage(clawId: String? = null): Result<EmailSpamPageData>

    /** Clear caches for the previous account on account switch. */
    fun resetForAccountSwitch() = Unit
}
