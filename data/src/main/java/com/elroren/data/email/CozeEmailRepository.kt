/*
 * Loads mail addresses, message lists, contacts and email details through ClawApi and maps the API
 * records to domain items. Results are kept in per-claw MutableStateFlow maps, so callers can show
 * cached data before a network call returns. Paged lists are cached under their query key: a page
 * requested with a blank cursor replaces the entry, and later pages are merged into it with
 * duplicates removed by id. Listing emails also stores every returned email as a detail entry,
 * marked complete only when it has a body, and getEmailDetail refetches while the body is still
 * empty. Avatar URLs from agent and contact lookups are written back into cached details, and
 * resetForAccountSwitch empties every cache.
 */
package com.elroren.data.email

import com.elroren.domain.email.EmailContactMessagePage
import com.elroren.domain.email.EmailContactsPage
import com.elroren.domain.email.EmailMessagePage
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw.CommonSessionType
import com.elroren.api.claw.ConversationListConversationRequest
import com.elroren.api.claw.CozeAgentGetAgentDetailRequest
import com.elroren.api.claw.EmailBatchGetEmailsRequest
import com.elroren.api.claw.EmailContactInfo
import com.elroren.api.claw.EmailCreateMailAddressRequest
import com.elroren.api.claw.EmailEmailInfo
import com.elroren.api.claw.EmailEmailListRequest
import com.elroren.api.claw.EmailEmailType
import com.elroren.api.claw.EmailFile
import com.elroren.api.claw.EmailGetContactsRequest
import com.elroren.api.claw.EmailGetEmailSettingsRequest
import com.elroren.api.claw.EmailGetMailAddressInfoRequest
import com.elroren.api.claw.EmailMailAddress
import com.elroren.api.claw.EmailMailSecureType
import com.elroren.api.claw.EmailStatus
import com.elroren.domain.email.EmailAttachmentItem
import com.elroren.domain.email.EmailCidAttachmentItem
import com.elroren.domain.email.EmailContactDirection
import com.elroren.domain.email.EmailContactItem
import com.elroren.domain.email.EmailContactMessageItem
import com.elroren.domain.email.EmailDetailItem
import com.elroren.domain.email.EmailMessageItem
import com.elroren.domain.email.EmailPageData
import com.elroren.domain.email.EmailRepository
import com.elroren.domain.email.EmailSpamPageData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The result keeps the incoming cursor and hasMore and appends the incoming messages after the
 * cached ones. distinctBy keeps the first occurrence, so an id that is already cached keeps its
 * old position and data. With no cached page, the result is the incoming page with duplicates
 * removed.
 */
private fun mergeEmailMessagePages(
    current: EmailMessagePage?,
    incoming: EmailMessagePage,
): EmailMessagePage = incoming.copy(
    messages = (current?.messages.orEmpty() + incoming.messages)
        .distinctBy { it.id },
)

/**
 * Merges contact pages the same way, keyed by contact id, which toContactItem sets to the
 * contact's address text.
 */
private fun mergeEmailContactPages(
    current: EmailContactsPage?,
    incoming: EmailContactsPage,
): EmailContactsPage = incoming.copy(
    contacts = (current?.contacts.orEmpty() + incoming.contacts)
        .distinctBy { it.id },
)

/**
 * Contact-message items carry no id of their own, so duplicates are detected by the id of the
 * wrapped email.
 */
private fun mergeEmailContactMessagePages(
    current: EmailContactMessagePage?,
    incoming: EmailContactMessagePage,
): EmailContactMessagePage = incoming.copy(
    messages = (current?.messages.orEmpty() + incoming.messages)
        .distinctBy { it.email.id },
)

/**
 * Every cache is a StateFlow holding an immutable map that is replaced whole, so a reader always
 * sees one consistent map. The retry count, retry delay and suspendDelay are used only by
 * loadEmailDetailWithBodyRetry; passing a no-op suspendDelay runs the retries without real
 * waiting.
 */
class CozeEmailRepository(
    private val clawApi: ClawApi,
    private val formatters: EmailFormatters,
    private val detailBodyRetryCount: Int = DEFAULT_DETAIL_BODY_RETRY_COUNT,
    private val detailBodyRetryDelayMillis: Long = DEFAULT_DETAIL_BODY_RETRY_DELAY_MILLIS,
    private val suspendDelay: suspend (Long) -> Unit = { millis -> delay(millis) },
) : EmailRepository {
    // Maps a clawId to its mail address. A null value records that the lookup succeeded but no
    // address exists, and loadMailAddress tells this apart from a missing key.
    private val mailAddressCache = MutableStateFlow<Map<String, String?>>(emptyMap())

    // Maps a clawId to the agent icon URL. An empty string is also stored when the lookup fails or
    // returns no icon, so later calls do not request it again.
    private val agentAvatarCache = MutableStateFlow<Map<String, String>>(emptyMap())

    // Keyed by clawId and lowercased contact address. Filled from contact pages and used to fill
    // in sender avatars on details.
    private val contactAvatarCache = MutableStateFlow<Map<Pair<String, String>, String>>(emptyMap())

    // Detail entries keyed by clawId and email id. complete marks entries that carry body content,
    // and the detail getters return only complete entries.
    private val detailCache = MutableStateFlow<Map<EmailDetailCacheKey, EmailDetailCacheEntry>>(emptyMap())

    // getEmailPage stores each result under the caller's clawId (the empty string for null) and
    // under the resolved id, so getCachedEmailPage finds it by either key.
    private val pageCache = MutableStateFlow<Map<String, EmailPageData>>(emptyMap())

    // Keyed by clawId and the sent flag; each value holds all pages loaded so far for that list.
    private val messagePageCache = MutableStateFlow<Map<Pair<String, Boolean>, EmailMessagePage>>(emptyMap())

    private val contactsPageCache = MutableStateFlow<Map<String, EmailContactsPage>>(emptyMap())

    // The key includes the direction, so a null direction (both ways) is cached separately from
    // each single direction.
    private val contactMessagePageCache = MutableStateFlow<Map<EmailContactMessageCacheKey, EmailContactMessagePage>>(emptyMap())

    override fun getCachedEmailPage(clawId: String?): EmailPageData? {
        // A null id maps to the empty-string key that getEmailPage writes for null. A blank
        // non-null id is used as given.
        val key = clawId ?: ""
        return pageCache.value[key]
    }

    override suspend fun getEmailPage(clawId: String?): Result<EmailPageData> = runCatching {
        // A null or blank id falls back to the default claw chosen by loadDefaultClawId.
        val resolvedClawId = clawId?.takeIf { it.isNotBlank() } ?: loadDefaultClawId()
        val address = loadMailAddress(resolvedClawId)
        // The agent avatar is fetched only when the claw has no mail address; otherwise avatarUrl
        // stays empty.
        val avatarUrl = if (address == null) loadAgentAvatar(resolvedClawId) else ""
        EmailPageData(clawId = resolvedClawId, address = address, agentAvatarUrl = avatarUrl).also {
            // Both keys are written. When clawId was null, the same data lands under "" and under
            // the resolved id.
            pageCache.update { cache -> cache + mapOf((clawId ?: "") to it, resolvedClawId to it) }
        }
    }

    override suspend fun getEmailSuffix(): Result<String> = runCatching {
        loadEmailSuffix()
    }

    override suspend fun getEmailMessages(clawId: String, sent: Boolean, cursor: String?): Result<EmailMessagePage> =
        runCatching {
            val emailType = if (sent) EmailEmailType.Send else EmailEmailType.Received
            val page = loadEmailPage(
                clawId = clawId,
                type = emailType,
                contactAddress = null,
                cursor = cursor,
            )
            // After a sent page has cached its details, this fills the agent avatar into any
            // cached detail whose sender is the account itself.
            if (sent) {
                populateAgentAvatarCache(clawId)
            }
            EmailMessagePage(messages = page.items, nextCursor = page.nextCursor, hasMore = page.hasMore).also {
                messagePageCache.update { cache ->
                    val key = clawId to sent
                    // A blank cursor means a first page, which replaces the cached list; any other
                    // cursor merges the page after what is cached. For example, cached ids [a, b]
                    // plus incoming [b, c] give [a, b, c] with the incoming cursor.
                    cache + (key to if (cursor.isNullOrBlank()) it else mergeEmailMessagePages(cache[key], it))
                }
            }
        }

    override fun getCachedEmailMessages(clawId: String, sent: Boolean): EmailMessagePage? {
        return messagePageCache.value[clawId to sent]
    }

    override suspend fun getContacts(clawId: String, cursor: String?): Result<EmailContactsPage> = runCatching {
        val page = loadContactPage(clawId, cursor)
        EmailContactsPage(contacts = page.items, nextCursor = page.nextCursor, hasMore = page.hasMore).also {
            // Follows the same replace-or-merge rule as the message list, keyed by clawId alone.
            contactsPageCache.update { cache ->
                cache + (clawId to if (cursor.isNullOrBlank()) it else mergeEmailContactPages(cache[clawId], it))
            }
        }
    }

    override fun getCachedContacts(clawId: String): EmailContactsPage? {
        return contactsPageCache.value[clawId]
    }

    override suspend fun createAddress(clawId: String, localPart: String): Result<Unit> = runCatching {
        val response = clawApi.createMailAddress(
            EmailCreateMailAddressRequest(
                clawId = clawId,
                address = EmailMailAddress(address = localPart),
            ),
        ).getOrThrow()
        // This code is checked before ensureSuccess, so the caller gets the fixed
        // already-registered message instead of whatever message the server sent.
        if (response.code == EMAIL_ALREADY_REGISTERED_CODE) {
            throw IllegalStateException(EMAIL_ALREADY_REGISTERED_MESSAGE)
        }
        ensureSuccess(response.code, response.msg, "创建邮箱失败")
        // Drops the cached address, including a cached null, so the next loadMailAddress fetches
        // the new address.
        mailAddressCache.update { cache -> cache - clawId }
    }

    override suspend fun getEmailDetail(clawId: String, emailId: String): Result<EmailDetailItem> = runCatching {
        // Only a complete cached entry short-circuits. An entry cached from a list without a body
        // falls through to a remote fetch.
        detailCache.value[EmailDetailCacheKey(clawId, emailId)]
            ?.takeIf { it.complete }
            ?.detail
            ?.let { return@runCatching it }
        // A missing address becomes an empty account, which toDetailItem replaces with its
        // placeholder label.
        val account = loadMailAddress(clawId).orEmpty()
        val detail = loadEmailDetailWithBodyRetry(clawId, emailId, account)
        val detailWithAvatar = resolveDetailAvatar(clawId, detail)
        // The detail is cached as complete only if a body arrived within the retries. cacheDetail
        // never lets an incomplete entry replace a complete one.
        cacheDetail(clawId, detailWithAvatar, complete = detailWithAvatar.hasBodyContent())
        detailWithAvatar
    }

    override fun getCachedEmailDetail(clawId: String, emailId: String): EmailDetailItem? {
        return detailCache.value[EmailDetailCacheKey(clawId, emailId)]
            ?.takeIf { it.complete }
            ?.detail
    }

    override suspend fun getContactMessages(
        clawId: String,
        contactAddress: String,
        direction: EmailContactDirection?,
        cursor: String?,
    ): Result<EmailContactMessagePage> = runCatching {
        loadContactMessages(
            clawId = clawId,
            contactAddress = contactAddress,
            direction = direction,
            cursor = cursor,
        ).also {
            // The key matches the one getCachedContactMessages builds, so the same three arguments
            // read back what was stored here.
            val key = EmailContactMessageCacheKey(clawId, contactAddress, direction)
            contactMessagePageCache.update { cache ->
                cache + (key to if (cursor.isNullOrBlank()) it else mergeEmailContactMessagePages(cache[key], it))
            }
        }
    }

    override fun getCachedContactMessages(
        clawId: String,
        contactAddress: String,
        direction: EmailContactDirection?,
    ): EmailContactMessagePage? {
        return contactMessagePageCache.value[
            EmailContactMessageCacheKey(clawId, contactAddress, direction),
        ]
    }

    // Empties all eight caches, so no address, avatar, detail or page from the previous account is
    // served from memory.
    override fun resetForAccountSwitch() {
        mailAddressCache.value = emptyMap()
        agentAvatarCache.value = emptyMap()
        contactAvatarCache.value = emptyMap()
        detailCache.value = emptyMap()
        pageCache.value = emptyMap()
        messagePageCache.value = emptyMap()
        contactsPageCache.value = emptyMap()
        contactMessagePageCache.value = emptyMap()
    }

    private suspend fun populateAgentAvatarCache(clawId: String) {
        // This scan runs first so the agent detail request is made only when some cached detail of
        // this claw was sent by its own account and still lacks an avatar.
        val hasAgentDetailWithoutAvatar = detailCache.value.any { (key, entry) ->
            key.clawId == clawId &&
                entry.detail.fromAvatarUrl.isBlank() &&
                entry.detail.fromAddress.equals(entry.detail.account, ignoreCase = true)
        }
        if (!hasAgentDetailWithoutAvatar) return
        val avatarUrl = loadAgentAvatar(clawId)
        // A blank icon leaves the details unchanged; loadAgentAvatar has already cached the blank
        // value.
        if (avatarUrl.isBlank()) return
        // The same condition is checked again inside update, because the cache may have changed
        // since the scan above.
        detailCache.update { cache ->
            cache.mapValues { (key, entry) ->
                if (
                    key.clawId == clawId &&
                    entry.detail.fromAvatarUrl.isBlank() &&
                    entry.detail.fromAddress.equals(entry.detail.account, ignoreCase = true)
                ) {
                    entry.copy(
                        detail = entry.detail.copy(fromAvatarUrl = avatarUrl),
                    )
                } else {
                    entry
                }
            }
        }
    }

    override suspend fun getSpamPage(clawId: String?): Result<EmailSpamPageData> = runCatching {
        val resolvedClawId = clawId?.takeIf { it.isNotBlank() } ?: loadDefaultClawId()
        // Always loads the first page with a null cursor. Later pages come from getSpamMessages,
        // and neither spam call writes to any page cache.
        loadEmailPage(
            clawId = resolvedClawId,
            type = EmailEmailType.Spam,
            contactAddress = null,
            cursor = null,
        ).let {
            EmailSpamPageData(
                clawId = resolvedClawId,
                messages = it.items,
                cursor = it.nextCursor,
                hasMore = it.hasMore,
            )
        }
    }

    override suspend fun getSpamMessages(clawId: String, cursor: String?): Result<EmailMessagePage> = runCatching {
        loadEmailPage(
            clawId = clawId,
            type = EmailEmailType.Spam,
            contactAddress = null,
            cursor = cursor,
        ).let {
            EmailMessagePage(messages = it.items, nextCursor = it.nextCursor, hasMore = it.hasMore)
        }
    }

    private suspend fun loadDefaultClawId(): String {
        // The user's own claw comes first; a non-blank id is returned at once. A null or blank id
        // falls through to the conversation list.
        clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).getOrThrow().also { response ->
            ensureSuccess(response.code, response.msg, "Agent 信息加载失败")
            response.data?.userClawInfo?.clawId?.takeIf { it.isNotBlank() }?.let { return it }
        }
        // Requests the first PAGE_SIZE private conversations from offset "0" and takes the first
        // non-blank clawId. If none is found it throws, and runCatching in the public callers
        // turns that into a failed Result.
        val response = clawApi.listConversation(
            ConversationListConversationRequest(
                type = CommonSessionType.Private,
                limit = PAGE_SIZE,
                offset = "0",
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "Agent 列表加载失败")
        return response.data?.conversations.orEmpty()
            .firstNotNullOfOrNull { it.clawId?.takeIf { id -> id.isNotBlank() } }
            ?: throw IllegalStateException("未找到可用 Agent")
    }

    private fun cacheDetail(clawId: String, detail: EmailDetailItem, complete: Boolean) {
        val key = EmailDetailCacheKey(clawId, detail.id)
        // This early exit skips the avatar work when an incomplete detail would only overwrite a
        // complete one.
        if (!complete && detailCache.value[key]?.complete == true) return
        // A blank avatar is filled from the caches. When the sender equals the account (ignoring
        // case), the agent avatar is used; otherwise the contact avatar stored under the
        // lowercased sender address is used.
        val detailWithAvatar = detail.copy(
            fromAvatarUrl = detail.fromAvatarUrl.ifBlank {
                if (detail.fromAddress.equals(detail.account, ignoreCase = true)) {
                    agentAvatarCache.value[clawId].orEmpty()
                } else {
                    contactAvatarCache.value[clawId to detail.fromAddress.lowercase()].orEmpty()
                }
            },
        )
        // The completeness check is repeated inside update because another coroutine may have
        // stored a complete entry after the check above.
        detailCache.update { cache ->
            if (!complete && cache[key]?.complete == true) {
                cache
            } else {
                cache + (key to EmailDetailCacheEntry(detailWithAvatar, complete))
            }
        }
    }

    private suspend fun loadAgentAvatar(clawId: String): String {
        // Any cached value, even an empty one, is returned without a request.
        agentAvatarCache.value[clawId]?.let { return it }
        // Any failure, including a non-zero response code, yields an empty URL instead of an
        // error.
        val avatarUrl = runCatching {
            clawApi.getAgentDetail(CozeAgentGetAgentDetailRequest(agentId = clawId)).getOrThrow().also { response ->
                ensureSuccess(response.code, response.msg, "Agent 信息加载失败")
            }.data?.agent?.icon.orEmpty()
        }.getOrDefault("")
        agentAvatarCache.update { it + (clawId to avatarUrl) }
        return avatarUrl
    }

    private suspend fun loadContactPage(clawId: String, cursor: String?): LoadedEmailContactPage {
        val response = clawApi.getContacts(
            EmailGetContactsRequest(
                clawId = clawId,
                size = PAGE_SIZE,
                cursor = cursor?.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "联系人加载失败")
        val items = response.data?.contacts.orEmpty().mapNotNull { contact -> contact.toContactItem(clawId) }
        val avatarCacheUpdates = items
            .mapNotNull { item ->
                item.avatarUrl.takeIf { it.isNotBlank() }?.let { clawId to item.address.lowercase() to it }
            }
            .toMap()
        if (avatarCacheUpdates.isNotEmpty()) {
            contactAvatarCache.update { it + avatarCacheUpdates }
        }
        // Runs even when no new avatars arrived, so cached details can also pick up avatars stored
        // by earlier pages.
        refreshCachedContactAvatars(clawId)
        return LoadedEmailContactPage(
            items = items,
            nextCursor = response.data?.cursor?.takeIf { it.isNotBlank() },
            hasMore = response.data?.hasMore == true,
        )
    }

    private suspend fun loadMailAddress(clawId: String): String? {
        val cached = mailAddressCache.value
        // Tests key membership, so a cached null (no address) is returned without a new request.
        if (clawId in cached) {
            return cached[clawId]
        }
        val response = clawApi.getMailAddressInfo(EmailGetMailAddressInfoRequest(clawId = clawId)).getOrThrow()
        ensureSuccess(response.code, response.msg, "邮箱地址加载失败")
        // A blank address is stored and returned as null.
        return response.data?.addressInfo?.address?.takeIf { it.isNotBlank() }.also { address ->
            mailAddressCache.update { it + (clawId to address) }
        }
    }

    private fun refreshCachedContactAvatars(clawId: String) {
        // The avatar map is read once before the update. Details from other claws, or that already
        // have an avatar, are left unchanged.
        val avatarCache = contactAvatarCache.value
        detailCache.update { cache ->
            cache.mapValues { (key, entry) ->
                if (key.clawId != clawId || entry.detail.fromAvatarUrl.isNotBlank()) {
                    entry
                } else {
                    val avatarUrl = avatarCache[clawId to entry.detail.fromAddress.lowercase()].orEmpty()
                    if (avatarUrl.isBlank()) {
                        entry
                    } else {
                        entry.copy(
                            detail = entry.detail.copy(fromAvatarUrl = avatarUrl),
                        )
                    }
                }
            }
        }
    }

    private suspend fun loadEmailSuffix(): String {
        val response = clawApi.getEmailSettings(EmailGetEmailSettingsRequest()).getOrThrow()
        ensureSuccess(response.code, response.msg, "邮箱配置加载失败")
        // A missing or blank suffix from the server falls back to DEFAULT_EMAIL_SUFFIX.
        return response.data?.emailSuffix?.takeIf { it.isNotBlank() } ?: DEFAULT_EMAIL_SUFFIX
    }

    private suspend fun loadContactMessages(
        clawId: String,
        contactAddress: String,
        direction: EmailContactDirection?,
        cursor: String?,
    ): EmailContactMessagePage {
        // A null direction sends no email type, so the list covers both directions for the
        // contact.
        val emailType = when (direction) {
            EmailContactDirection.Send -> EmailEmailType.Send
            EmailContactDirection.Receive -> EmailEmailType.Received
            null -> null
        }
        return loadEmailPage(
            clawId = clawId,
            type = emailType,
            contactAddress = contactAddress,
            cursor = cursor,
        ).let { page ->
            EmailContactMessagePage(
                messages = page.items.map { item ->
                    when (direction) {
                        EmailContactDirection.Send -> EmailContactMessageItem(
                            email = item,
                            direction = EmailContactDirection.Send,
                        )
                        EmailContactDirection.Receive -> EmailContactMessageItem(
                            email = item,
                            direction = EmailContactDirection.Receive,
                        )
                        // With no requested direction, each item's direction is taken from its tag
                        // through toContactMessage.
                        null -> item.toContactMessage()
                    }
                },
                nextCursor = page.nextCursor,
                hasMore = page.hasMore,
            )
        }
    }

    private suspend fun loadEmailPage(
        clawId: String,
        type: EmailEmailType?,
        contactAddress: String?,
        cursor: String?,
    ): LoadedEmailMessagePage {
        val response = clawApi.emailList(
            EmailEmailListRequest(
                clawId = clawId,
                emailType = type,
                contactAddress = contactAddress,
                size = PAGE_SIZE,
                cursor = cursor?.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "邮件列表加载失败")
        val emails = response.data?.emailList.orEmpty()
        // The account comes only from the address cache. If loadMailAddress has not run for this
        // claw, details cached here get an empty account, which toDetailItem replaces with its
        // placeholder.
        val account = mailAddressCache.value[clawId].orEmpty()
        // Every listed email with an id is cached as a detail, marked complete only if it has body
        // content, so opening it later can skip the network.
        emails.forEach { email ->
            email.toDetailItem(account)?.let { detail ->
                cacheDetail(clawId, detail, complete = detail.hasBodyContent())
            }
        }
        // Emails without an id are dropped. A blank cursor becomes null, and hasMore is false
        // unless the server sends true.
        return LoadedEmailMessagePage(
            items = emails.mapNotNull { it.toMessageItem(clawId, type) },
            nextCursor = response.data?.cursor?.takeIf { it.isNotBlank() },
            hasMore = response.data?.hasMore == true,
        )
    }

    private data class LoadedEmailMessagePage(
        val items: List<EmailMessageItem>,
        val nextCursor: String?,
        val hasMore: Boolean,
    )

    private data class LoadedEmailContactPage(
        val items: List<EmailContactItem>,
        val nextCursor: String?,
        val hasMore: Boolean,
    )

    private data class EmailDetailCacheKey(
        val clawId: String,
        val emailId: String,
    )

    private data class EmailDetailCacheEntry(
        val detail: EmailDetailItem,
        val complete: Boolean,
    )

    // direction is part of the key, so a both-way list and a single-direction list for the same
    // contact are cached separately.
    private data class EmailContactMessageCacheKey(
        val clawId: String,
        val contactAddress: String,
        val direction: EmailContactDirection?,
    )

    // Requests a single id and picks the record with that id. An empty response, or one without
    // the matching id, throws.
    private suspend fun loadRemoteEmailDetail(clawId: String, emailId: String, address: String): EmailDetailItem {
        val response = clawApi.batchGetEmails(
            EmailBatchGetEmailsRequest(clawId = clawId, emailIds = listOf(emailId)),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "邮件详情加载失败")
        return response.data?.emailList.orEmpty()
            .firstOrNull { it.emailId == emailId }
            ?.toDetailItem(address)
            ?: throw IllegalStateException("邮件不存在")
    }

    // When the sender equals the account (ignoring case), the agent avatar is used. Any other
    // sender tries the contact avatar cache first, then reloads the first contacts page, matching
    // the address while ignoring case. That reload also refreshes contactAvatarCache. Any failure
    // gives an empty URL.
    private suspend fun resolveDetailAvatar(clawId: String, detail: EmailDetailItem): EmailDetailItem {
        if (detail.fromAvatarUrl.isNotBlank()) return detail
        val avatarUrl = if (detail.fromAddress.equals(detail.account, ignoreCase = true)) {
            loadAgentAvatar(clawId)
        } else {
            contactAvatarCache.value[clawId to detail.fromAddress.lowercase()].orEmpty()
                .ifBlank {
                    runCatching {
                        loadContactPage(clawId, cursor = null)
                            .items
                            .firstOrNull { it.address.equals(detail.fromAddress, ignoreCase = true) }
                            ?.avatarUrl
                            .orEmpty()
                    }.getOrDefault("")
                }
        }
        return detail.copy(fromAvatarUrl = avatarUrl)
    }

    // Makes one fetch, then up to detailBodyRetryCount more while the body is empty, waiting the
    // delay before each retry. With the defaults of 2 and 300 ms, an empty body leads to at most
    // three fetches and 600 ms of waiting. A negative count is treated as zero.
    private suspend fun loadEmailDetailWithBodyRetry(clawId: String, emailId: String, address: String): EmailDetailItem {
        var detail = loadRemoteEmailDetail(clawId, emailId, address)
        repeat(detailBodyRetryCount.coerceAtLeast(0)) {
            if (detail.hasBodyContent()) return detail
            if (detailBodyRetryDelayMillis > 0) {
                suspendDelay(detailBodyRetryDelayMillis)
            }
            detail = loadRemoteEmailDetail(clawId, emailId, address)
        }
        return detail
    }

    private fun EmailEmailInfo.toMessageItem(
        clawId: String,
        requestedType: EmailEmailType?,
    ): EmailMessageItem? {
        val id = emailId?.takeIf { it.isNotBlank() } ?: return null
        // The requested type wins over the record's own type. When neither is set, the email is
        // treated as received.
        val resolvedType = requestedType ?: emailType ?: EmailEmailType.Received
        // For sent mail, the list shows the first recipient in place of the sender.
        val senderAddress = if (resolvedType == EmailEmailType.Send) {
            toAddress.orEmpty().firstOrNull()
        } else {
            fromAddress
        }
        val baseSenderName = senderAddress?.name?.takeIf { it.isNotBlank() }
            ?: senderAddress?.address?.takeIf { it.isNotBlank() }
            ?: "未知联系人"
        // Sent mail with more than one recipient gets the recipient count appended to the first
        // name; three recipients append the count 3.
        val senderName = if (resolvedType == EmailEmailType.Send && toAddress.orEmpty().size > 1) {
            "$baseSenderName 等${toAddress.orEmpty().size}人"
        } else {
            baseSenderName
        }
        val securityLabel = mailSecureType.toMailSecureLabel()
        // Plain content is preferred. HTML is used only when the content is blank, and it is
        // stripped before becoming the digest.
        val body = content?.takeIf { it.isNotBlank() } ?: htmlContent.orEmpty()
        // A security label replaces the direction tag and is also stored as spamReason.
        // toContactMessage reads the tag back, so a labelled item counts as received there.
        return EmailMessageItem(
            id = id,
            clawId = clawId,
            title = senderName,
            subject = subject.orEmpty(),
            digest = body.toEmailPlainText(),
            date = formatters.mailTime(receivedTime ?: sendTime),
            hasAttachment = attachments.orEmpty().isNotEmpty(),
            failed = status == EmailStatus.Failed,
            unread = true,
            tag = securityLabel ?: if (resolvedType == EmailEmailType.Send) "发件" else "收件",
            spamReason = securityLabel,
        )
    }

    private fun EmailMessageItem.toContactMessage(): EmailContactMessageItem {
        return EmailContactMessageItem(
            email = this,
            direction = if (tag == "发件") EmailContactDirection.Send else EmailContactDirection.Receive,
        )
    }

    private fun EmailEmailInfo.toDetailItem(account: String): EmailDetailItem? {
        val id = emailId?.takeIf { it.isNotBlank() } ?: return null
        val attachmentList = attachments.orEmpty()
        val cidAttachments = attachmentList.mapNotNull { it.toCidAttachmentItem() }
        val html = htmlContent.orEmpty()
        // Collects the normalized cids that the HTML references from img-style src attributes.
        val inlineCids = html.referencedInlineCids()
        // Files shown inline through a cid reference in the HTML are not listed as attachments.
        val fileAttachments = attachmentList
            .filterNot { attachment ->
                val cid = attachment.cid.orEmpty().normalizeCid()
                // An attachment is hidden only when its normalized cid is non-blank and referenced
                // by a quoted src in the HTML. Cid attachments that the HTML does not reference
                // stay visible.
                cid.isNotBlank() && cid in inlineCids
            }
        // htmlContent has its cid references replaced by attachment URLs, while rawHtmlContent
        // keeps the HTML as received. The total size sums only the visible attachments, counts a
        // missing size as 0, and is passed to fileSize as a string.
        return EmailDetailItem(
            id = id,
            account = account.ifBlank { "邮箱" },
            subject = subject.orEmpty().ifBlank { "(无主题)" },
            fromName = fromAddress?.name?.takeIf { it.isNotBlank() }
                ?: fromAddress?.address?.takeIf { it.isNotBlank() }
                ?: "未知联系人",
            fromAddress = fromAddress?.address.orEmpty(),
            fromAvatarUrl = fromAddress?.avatarUrl.orEmpty(),
            toAddresses = toAddress.orEmpty().map { it.address.orEmpty() },
            ccAddresses = ccAddress.orEmpty().map { it.address.orEmpty() },
            dateText = formatters.mailDetailTime(receivedTime ?: sendTime),
            fullDateText = formatters.mailFullTime(receivedTime ?: sendTime),
            content = content?.takeIf { it.isNotBlank() } ?: html.toEmailPlainText(),
            hasHtmlContent = html.isNotBlank(),
            rawHtmlContent = html,
            htmlContent = html.replaceCidUrls(cidAttachments),
            warningText = mailSecureType.toMailSecurityExplanation(),
            failed = status == EmailStatus.Failed,
            attachmentsSize = formatters.fileSize(fileAttachments.sumOf { it.size?.toLong() ?: 0L }.toString()),
            visibleAttachments = fileAttachments.mapNotNull { it.toAttachmentItem() },
            cidAttachments = cidAttachments,
        )
    }

    private fun EmailFile.toAttachmentItem(): EmailAttachmentItem? {
        // Attachments without a file name are dropped.
        val fileName = fileName?.takeIf { it.isNotBlank() } ?: return null
        // The id takes the first non-blank value among fileUri, fileUrl and cid, and falls back to
        // the file name.
        val attachmentId = fileUri?.takeIf { it.isNotBlank() }
            ?: fileUrl?.takeIf { it.isNotBlank() }
            ?: cid?.takeIf { it.isNotBlank() }
            ?: fileName
        return EmailAttachmentItem(
            id = attachmentId,
            name = fileName,
            size = formatters.fileSize(size),
            fileUrl = fileUrl.orEmpty(),
            fileUri = fileUri.orEmpty(),
        )
    }

    private fun EmailFile.toCidAttachmentItem(): EmailCidAttachmentItem? {
        // An attachment whose cid is blank after normalizing is not treated as a cid attachment.
        val contentId = cid.orEmpty().normalizeCid().takeIf { it.isNotBlank() } ?: return null
        return EmailCidAttachmentItem(
            cid = contentId,
            name = fileName.orEmpty(),
            size = formatters.fileSize(size),
            fileUrl = fileUrl.orEmpty(),
            fileUri = fileUri.orEmpty(),
        )
    }

    private fun EmailContactInfo.toContactItem(clawId: String): EmailContactItem? {
        val contactAddress = address ?: return null
        // Contacts without a non-blank address are dropped. The address also serves as the item
        // id, and a missing name falls back to the part before "@".
        val contactAddressText = contactAddress.address?.takeIf { it.isNotBlank() } ?: return null
        return EmailContactItem(
            id = contactAddressText,
            clawId = clawId,
            name = contactAddress.name?.takeIf { it.isNotBlank() } ?: contactAddressText.substringBefore("@"),
            address = contactAddressText,
            avatarUrl = contactAddress.avatarUrl.orEmpty(),
            lastContact = formatters.mailTime(lastContactTime),
        )
    }

    // Only a non-null, non-zero code fails, so a null code counts as success. The server message
    // is preferred, and the fallback is used when the message is blank.
    private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    // Same rule for string codes: any non-null value other than "0" throws.
    private fun ensureSuccess(code: String?, message: String?, fallback: String) {
        if (code != null && code != "0") {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    // Normal and null give no label, so the caller falls back to the direction tag.
    private fun EmailMailSecureType?.toMailSecureLabel(): String? {
        return when (this) {
            EmailMailSecureType.Spoof -> "仿冒"
            EmailMailSecureType.Phishing -> "钓鱼"
            EmailMailSecureType.Spam -> "垃圾"
            EmailMailSecureType.Malicious -> "风险"
            EmailMailSecureType.Normal -> null
            null -> null
        }
    }

    private fun String.toEmailPlainText(): String {
        // br and </p> become spaces before the tags are stripped, so adjacent words don't merge.
        // Entities are decoded after stripping, so a decoded "<" is not removed as a tag. For
        // example, "a<br>b&amp;c" becomes "a b&c".
        return replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("</p>", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("<[^>]*>"), "")
            .decodeHtmlEntities()
            .replace(Regex("\\[(image|图片)]", RegexOption.IGNORE_CASE), "")
            .replace('\u00A0', ' ')
            .replace(Regex("\\s+"), " ")
            .trim()
    }

    // Replaces each cid reference with its attachment's fileUrl, matched on the normalized cid;
    // unmatched references stay as they were. For example, src="cid:<Img1%40x>" normalizes to
    // img1@x. If an attachment with that cid has a URL, the whole cid:<…> text becomes the URL and
    // the quotes stay.
    private fun String.replaceCidUrls(cidAttachments: List<EmailCidAttachmentItem>): String {
        if (isBlank() || cidAttachments.isEmpty()) return this
        val cidToUrl = cidAttachments
            .mapNotNull { attachment ->
                attachment.fileUrl.takeIf { it.isNotBlank() }?.let { fileUrl ->
                    attachment.cid.normalizeCid() to fileUrl
                }
            }
            .toMap()
        // Returns the HTML unchanged when no cid attachment has a URL, which avoids running the
        // regex.
        if (cidToUrl.isEmpty()) return this
        return EMAIL_CID_URL_REGEX.replace(this) { match ->
            val cidValue = match.groupValues[1].normalizeCid()
            cidToUrl[cidValue] ?: match.value
        }
    }

    // Only cids that fill a quoted src value count, so a cid mentioned elsewhere in the HTML does
    // not hide the attachment.
    private fun String.referencedInlineCids(): Set<String> {
        return EMAIL_INLINE_CID_SRC_REGEX.findAll(this)
            .map { it.groupValues[1].normalizeCid() }
            .filter { it.isNotBlank() }
            .toSet()
    }

    // Trims, strips one leading < and one trailing >, decodes %40 to @ and lowercases, so
    // <Img1%40X> and img1@x compare equal.
    private fun String.normalizeCid(): String {
        return trim()
            .removePrefix("<")
            .removeSuffix(">")
            .replace("%40", "@", ignoreCase = true)
            .lowercase()
    }

    // &amp; is decoded last, so text such as &amp;lt; becomes &lt; and is not decoded a second
    // time.
    private fun String.decodeHtmlEntities(): String {
        return replace("&nbsp;", " ")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&amp;", "&")
    }

    private fun EmailMailSecureType?.toMailSecurityExplanation(): String {
        return when (this) {
            EmailMailSecureType.Spoof -> "这封邮件疑似仿冒发件人，请谨慎处理。"
            EmailMailSecureType.Phishing -> "这封邮件疑似钓鱼邮件，请勿随意打开链接或附件。"
            EmailMailSecureType.Spam -> "这封邮件被识别为垃圾邮件。"
            EmailMailSecureType.Malicious -> "这封邮件包含风险内容，请谨慎处理。"
            EmailMailSecureType.Normal, null -> ""
        }
    }

    // Any one of the three body fields counts as content. The result decides the complete flag and
    // ends the body retries.
    private fun EmailDetailItem.hasBodyContent(): Boolean {
        return content.isNotBlank() || rawHtmlContent.isNotBlank() || htmlContent.isNotBlank()
    }

    private companion object {
        const val PAGE_SIZE = 20.0
        const val DEFAULT_EMAIL_SUFFIX = "@mail.example"
        const val EMAIL_ALREADY_REGISTERED_CODE = "1002003"
        const val EMAIL_ALREADY_REGISTERED_MESSAGE = "此邮箱已被注册"
        /**
         * The default of 2 extra fetches and 300 ms between them bounds the wait for a missing
         * body.
         */
        const val DEFAULT_DETAIL_BODY_RETRY_COUNT = 2
        const val DEFAULT_DETAIL_BODY_RETRY_DELAY_MILLIS = 300L
        /**
         * Matches cid: with optional spaces and angle brackets anywhere in the HTML. The capture
         * stops at quotes, whitespace, > or ), so a cid inside a CSS url(...) is also replaced.
         */
        val EMAIL_CID_URL_REGEX = Regex("""cid:\s*<?([^"'\s>)]+)>?""", RegexOption.IGNORE_CASE)
        /**
         * A stricter pattern used to hide attachments: the cid must be the whole quoted src value.
         */
        val EMAIL_INLINE_CID_SRC_REGEX = Regex(
            """src\s*=\s*["']\s*cid:\s*<?([^"'\s>]+)>?\s*["']""",
            RegexOption.IGNORE_CASE,
        )
    }
}
