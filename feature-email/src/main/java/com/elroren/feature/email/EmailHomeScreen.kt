/*
 * Renders the mailbox home and connects it to an EmailStore. EmailScreen builds the store once for
 * each repository and claw id, seeding it from the kept state or, failing that, from the
 * repository's cache. It copies every new store state back into the shared holder and passes store
 * effects to product tracking. What it draws depends on the loaded page: a loading placeholder, a
 * retry error, the address sign-up when the page has no address, or the tabbed lists. The lists
 * filter already loaded items on the device and ask the store for further pages. User actions
 * become store intents, and tracking events are reported beside them.
 */
package com.elroren.feature.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.email.EmailContactItem
import com.elroren.domain.email.EmailMessageItem as EmailMessageEntry
import com.elroren.domain.email.EmailRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * The mailbox home: the claw's address, its inbox, sent mail and contacts, and the address sign-up
 * while the claw has no mailbox yet. The store's state is written back to [state], so the home
 * keeps its lists while other pages are layered over it. A new [resetToken] returns to the inbox.
 */
@Composable
fun EmailScreen(
    emailRepository: EmailRepository,
    onDismiss: () -> Unit,
    onNavigateSpam: () -> Unit,
    onOpenDetail: (EmailMessage) -> Unit,
    onOpenContact: (EmailContact) -> Unit,
    onReturnToChat: () -> Unit,
    defaultClawId: String,
    agentAvatarUrl: String,
    resetToken: Int,
    refreshOnFirstLoad: Boolean,
    state: EmailScreenState,
    technicalReporter: EmailTechnicalReporter,
    productTrackingReporter: EmailProductTrackingReporter,
    active: Boolean,
) {
    val scope = rememberCoroutineScope()
    // Keyed on repository and claw id, so changing either builds a fresh store; the
    // DisposableEffect below then disposes the one it replaces.
    val store = remember(emailRepository, defaultClawId) {
        // A state kept from an earlier visit wins over the repository's cache.
        val kept = state.uiState.value
        // A kept state equal to a freshly built EmailUiState() counts as nothing kept, so the
        // repository cache is read instead.
        EmailStore(
            scope = scope,
            actor = DefaultEmailActor(emailRepository),
            initialClawId = defaultClawId,
            technicalReporter = technicalReporter,
            initialState = if (kept == EmailUiState()) initialEmailUiState(emailRepository, defaultClawId) else kept,
            refreshCachedInitial = refreshOnFirstLoad,
        )
    }
    // The disposer built from the store is returned as this effect's dispose result, so it runs
    // when the store key changes or the screen leaves composition.
    DisposableEffect(store) { EmailStoreDisposer(FeatureStoreOwner(store)) }
    val uiState by store.state.collectAsState()
    // Runs after each distinct state is committed, so the shared holder always ends up with the
    // latest store state for the next visit.
    LaunchedEffect(uiState) { state.uiState.value = uiState }
    // Collection restarts with each new store and stops when the screen leaves composition.
    LaunchedEffect(store) { store.effects.collect(EmailEffectCollector(productTrackingReporter)) }
    // Keyed on the token value, so passing the same number again does not reset the home.
    LaunchedEffect(resetToken) {
        // Token 0 is the first composition; every later value resets the home to the inbox.
        if (resetToken > 0) store.dispatch(EmailIntent.ResetToInbox)
    }
    val home = uiState.home
    val page = home.page
    Box(modifier = Modifier.fillMaxSize()) {
        // A null or blank address falls back to the fixed mailbox title.
        EmailScaffold(
            title = page?.address?.takeIf(String::isNotBlank) ?: "邮箱",
            onBack = onDismiss,
            titleCentered = false,
            headerVariant = EmailHeaderVariant.CapabilityPanel,
            actions = if (page?.address.isNullOrBlank()) {
                null
            } else {
                {
                    Icon(
                        imageVector = CozeIcons.shieldAlert,
                        contentDescription = "垃圾邮件",
                        modifier = Modifier.size(24.dp).cozeClickable(onClick = onNavigateSpam),
                        tint = EmailPrimaryText,
                    )
                }
            },
        ) {
            // Order matters: a missing page shows loading only while pageLoading is set, otherwise
            // an error whose retry reloads metadata. A page with a blank address shows sign-up,
            // and anything else shows the lists. For example, page == null with pageLoading false
            // and pageError "x" shows the retry state with text "x".
            when {
                page == null && home.pageLoading -> EmailLoadingState()
                page == null -> EmailRetryErrorState(
                    text = home.pageError.orEmpty(),
                    error = home.pageLoadError,
                    onRetry = { store.dispatch(EmailIntent.LoadMetadata) },
                )
                // The page's own avatar URL wins; the screen parameter is only used when the
                // page's value is blank.
                page.address.isNullOrBlank() -> EmailCreateAddress(
                    uiState = uiState,
                    agentAvatarUrl = page.agentAvatarUrl.ifBlank { agentAvatarUrl },
                    onCreate = { localPart -> store.dispatch(EmailIntent.CreateAddress(localPart)) },
                    onInputChanged = { store.dispatch(EmailIntent.ClearCreateAddressError) },
                    onRetrySuffix = { store.dispatch(EmailIntent.RefreshSource(EmailPageSource.Suffix)) },
                )
                else -> EmailHomeLists(
                    uiState = uiState,
                    active = active,
                    productTrackingReporter = productTrackingReporter,
                    onSelectTab = { tab ->
                        store.dispatch(EmailIntent.SelectTab(tab))
                        productTrackingReporter.reportSafely(
                            emailTabTrackingEvent(EmailProductTrackingAction.Click, tab, page.clawId),
                        )
                    },
                    onSearch = { query -> store.dispatch(EmailIntent.UpdateSearchQuery(query)) },
                    onRefresh = { source -> store.dispatch(EmailIntent.RefreshSource(source)) },
                    onLoadMore = { store.dispatch(EmailIntent.LoadMore) },
                    onOpenDetail = onOpenDetail,
                    onOpenContact = onOpenContact,
                    onReturnToChat = onReturnToChat,
                )
            }
        }
        EmailToastHost()
    }
}

/**
 * Sign-up form for the mailbox name. The name is kept with rememberSaveable, and every edit clears
 * the store's creation error.
 */
@Composable
private fun EmailCreateAddress(
    uiState: EmailUiState,
    agentAvatarUrl: String,
    onCreate: (String) -> Unit,
    onInputChanged: () -> Unit,
    onRetrySuffix: () -> Unit,
) {
    var localPart by rememberSaveable { mutableStateOf("") }
    val suffix = uiState.home.suffix
    Column(
        modifier = Modifier.fillMaxSize().padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        Text(
            text = "开通专属邮箱",
            color = EmailPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Text(
            text = if (agentAvatarUrl.isBlank()) "开通后即可收发邮件" else "开通后 Agent 即可帮你收发邮件",
            color = EmailTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        EmailInput(
            value = localPart,
            onValueChange = {
                localPart = it
                onInputChanged()
            },
            placeholder = "邮箱名称",
            errorMessage = uiState.createAddressError ?: suffix.error,
            trailingContent = {
                Text(
                    text = if (suffix.loaded) suffix.value else "",
                    color = EmailSecondaryText,
                    style = CozeTokens.Typography.sm14,
                )
            },
        )
        // The retry row only appears when the suffix failed to load; retrying refreshes the Suffix
        // source alone.
        if (suffix.error != null) {
            EmailLoadMoreError(text = suffix.error, onRetry = onRetrySuffix)
        }
        // The name is trimmed before sending, so "  abc " creates "abc". The button stays disabled
        // for a blank name, an unloaded suffix, or while a creation is running, so a second tap
        // cannot start a parallel request.
        CozeButton(
            onClick = { onCreate(localPart.trim()) },
            modifier = Modifier.fillMaxWidth(),
            enabled = localPart.isNotBlank() && suffix.loaded && !uiState.creatingAddress,
            loading = uiState.creatingAddress,
        ) {
            Text("开通")
        }
    }
}

/**
 * Tab bar, search field and the active tab's list. Items come from the store's loaded pages,
 * paging flags decide between skeleton, error, empty and list, and scrolling near the end asks for
 * the next page.
 */
@Composable
private fun EmailHomeLists(
    uiState: EmailUiState,
    active: Boolean,
    productTrackingReporter: EmailProductTrackingReporter,
    onSelectTab: (EmailTab) -> Unit,
    onSearch: (String) -> Unit,
    onRefresh: (EmailPageSource) -> Unit,
    onLoadMore: () -> Unit,
    onOpenDetail: (EmailMessage) -> Unit,
    onOpenContact: (EmailContact) -> Unit,
    onReturnToChat: () -> Unit,
) {
    val tab = uiState.activeTab
    val source = tab.source
    // The paging state belongs to the active tab's source, so errors and loading flags shown here
    // are always those of the visible tab.
    val paging = uiState.home.paging(source)
    val query = uiState.searchQuery.trim()
    // The search filters what is already loaded; it sends no request.
    val messages = when (tab) {
        EmailTab.Receive -> uiState.home.received.items
        EmailTab.Send -> uiState.home.sent.items
        // The Contact tab has no messages; its rows come from the contacts list below.
        EmailTab.Contact -> emptyList()
    }.map { it.toEmailMessage() }.filter { message ->
        query.isEmpty() || listOf(message.title, message.subject, message.digest).any { it.contains(query, ignoreCase = true) }
    }
    // Contacts match on name or address and are filtered on every tab, though only the Contact tab
    // shows them.
    val contacts = uiState.home.contacts.items.map { it.toEmailContact() }.filter { contact ->
        query.isEmpty() || contact.name.contains(query, ignoreCase = true) || contact.address.contains(query, ignoreCase = true)
    }
    // Counts items after filtering, so a search with no hits gives 0 even when pages are loaded.
    val itemCount = if (tab == EmailTab.Contact) contacts.size else messages.size
    // Items always win, so a failed refresh still shows an earlier list. With no items, an error
    // comes next, then the skeleton until the first load finishes, then the empty text. For
    // example, loaded with a search that matches nothing gives Empty with the "not found" text.
    val body = when {
        itemCount > 0 -> EmailListBodyPresentation.List
        paging.refreshError != null -> EmailListBodyPresentation.Error
        !paging.loaded -> EmailListBodyPresentation.InitialSkeleton
        else -> EmailListBodyPresentation.Empty
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        ) {
            // Tapping the tab already selected does nothing, so it neither re-dispatches nor
            // reports a click.
            EmailTab.entries.forEach { entry ->
                Text(
                    text = entry.label,
                    modifier = Modifier
                        .cozeClickable(onClick = { if (entry != tab) onSelectTab(entry) })
                        .padding(vertical = CozeTokens.Spacing.s2),
                    color = if (entry == tab) EmailPrimaryText else EmailTertiaryText,
                    style = CozeTokens.Typography.base16.copy(
                        fontWeight = if (entry == tab) FontWeight.SemiBold else FontWeight.Normal,
                    ),
                )
            }
        }
        EmailInput(
            modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
            value = uiState.searchQuery,
            onValueChange = onSearch,
            variant = EmailInputVariant.Filled,
            placeholder = "搜索",
        )
        when (body) {
            EmailListBodyPresentation.InitialSkeleton -> EmailListSkeleton()
            EmailListBodyPresentation.Error -> EmailRetryErrorState(
                text = paging.refreshError.orEmpty(),
                error = paging.refreshFailure,
                onRetry = { onRefresh(source) },
            )
            EmailListBodyPresentation.Empty -> EmailHomeEmpty(
                text = if (query.isEmpty()) "暂无${tab.label}内容" else "没有找到相关内容",
                onReturnToChat = onReturnToChat,
            )
            EmailListBodyPresentation.List -> {
                val listState = rememberLazyListState()
                // Automatic loading stops once a load-more error is set, and only resumes through
                // the error row's retry.
                EmailAutoLoadMore(
                    listState = listState,
                    hasMore = paging.hasMore && paging.loadMoreError == null,
                    loadingMore = paging.loadingMore,
                    itemCount = itemCount,
                    onLoadMore = onLoadMore,
                )
                LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                    if (tab == EmailTab.Contact) {
                        // Rows are keyed by id, which must be unique within the list because
                        // LazyColumn rejects duplicate keys.
                        itemsIndexed(contacts, key = { _, contact -> contact.id }) { index, contact ->
                            EmailContactRow(
                                contact = contact,
                                isLast = index == contacts.lastIndex,
                                active = active,
                                productTrackingReporter = productTrackingReporter,
                                onOpenContact = onOpenContact,
                            )
                        }
                    } else {
                        val row = EmailMessageItem(messages, messages, active, productTrackingReporter, tab.name, onOpenDetail)
                        itemsIndexed(messages, key = { _, message -> message.id }) { index, _ -> row(this, index) }
                    }
                    when {
                        paging.loadMoreError != null -> item {
                            EmailLoadMoreError(text = paging.loadMoreError, onRetry = onLoadMore)
                        }
                        paging.loadingMore -> item(content = ComposableSingletons.EmailContactScreenKt1.loadingMoreItem)
                        itemCount >= 2 && !paging.hasMore -> item(content = ComposableSingletons.EmailContactScreenKt1.endOfListItem)
                    }
                }
            }
        }
    }
}

/**
 * Contact row that reports a Show while the page is active and a Click before opening the contact.
 */
@Composable
private fun EmailContactRow(
    contact: EmailContact,
    isLast: Boolean,
    active: Boolean,
    productTrackingReporter: EmailProductTrackingReporter,
    onOpenContact: (EmailContact) -> Unit,
) {
    // Reruns when the contact or the active flag changes, so returning to the page reports each
    // shown contact again.
    LaunchedEffect(contact.id, active) {
        if (active) {
            productTrackingReporter.reportSafely(emailContactTrackingEvent(EmailProductTrackingAction.Show, contact))
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(color = EmailPressedBackground) {
                productTrackingReporter.reportSafely(emailContactTrackingEvent(EmailProductTrackingAction.Click, contact))
                onOpenContact(contact)
            }
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = contact.name.ifBlank { contact.address },
                modifier = Modifier.weight(1f),
                color = EmailPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(text = contact.lastContact, color = EmailTertiaryText, style = CozeTokens.Typography.xs12)
        }
        Text(
            text = contact.address,
            color = EmailTertiaryText,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The last row has no separator, so the list does not end in a line.
        if (!isLast) {
            Box(Modifier.padding(top = CozeTokens.Spacing.s3).fillMaxWidth().height(0.5.dp).background(EmailBorderColor))
        }
    }
}

/**
 * Empty placeholder: the message text plus a button that returns to chat.
 */
@Composable
private fun EmailHomeEmpty(
    text: String,
    onReturnToChat: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(top = CozeTokens.Spacing.app(120)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
    ) {
        Text(text = text, color = EmailTertiaryText, style = CozeTokens.Typography.sm14, textAlign = TextAlign.Center)
        Surface(
            modifier = Modifier.height(36.dp).cozeClickable(onClick = onReturnToChat),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = EmailPrimaryText,
            content = `ComposableSingletons$EmailScreenKt`.goToChatContent,
        )
    }
}

/**
 * Arguments are positional, so their order must match EmailMessage's constructor parameters.
 */
private fun EmailMessageEntry.toEmailMessage(): EmailMessage =
    EmailMessage(id, clawId, title, subject, digest, date, hasAttachment, failed, unread, tag, spamReason)

private fun EmailContactItem.toEmailContact(): EmailContact =
    EmailContact(id = id, clawId = clawId, name = name, address = address, avatarUrl = avatarUrl, lastContact = lastContact)
