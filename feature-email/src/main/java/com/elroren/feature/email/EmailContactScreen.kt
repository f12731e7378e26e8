/*
 * Shows the emails exchanged with a single contact in three tabs (all, received, sent), with
 * paging, retry and an empty state that can open a chat. EmailContactScreen keeps one immutable
 * EmailContactState in Compose state, filled first from the repository's cache and then refreshed
 * over the network. refreshTabs and loadMoreMessages are how the screen changes that state: each
 * takes a read lambda and a write lambda, asks the state to begin an operation, stores the
 * returned state, then runs any returned request in a coroutine. Results are applied to the state
 * as it stands when they arrive, so replies for different tabs do not overwrite each other.
 */
package com.elroren.feature.email

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.elroren.domain.email.EmailContactDirection
import com.elroren.domain.email.EmailContactMessageItem
import com.elroren.domain.email.EmailMessageItem
import com.elroren.domain.email.EmailRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun EmailContactScreen(
    emailRepository: EmailRepository,
    clawId: String,
    contactAddress: String,
    contactName: String,
    onBack: () -> Unit,
    onOpenDetail: (EmailMessage) -> Unit,
    onOpenChat: (String) -> Unit,
    hideBack: Boolean = false,
    technicalReporter: EmailTechnicalReporter = NoopEmailTechnicalReporter,
) {
    // The state is rebuilt whenever clawId or contactAddress changes, so nothing carries over from
    // a previous contact. The fold seeds every tab that has a cached list and leaves the others as
    // they were. For example, if only the Receive tab has a cache, All and Send stay unloaded and
    // show the skeleton until the refresh below finishes.
    var state by remember(clawId, contactAddress) {
        val initial = EmailContactState().switchContact(clawId, contactAddress)
        mutableStateOf(
            EmailContactTab.entries.fold(initial) { currentState, tab ->
                emailRepository.getCachedContactMessages(clawId, contactAddress, tab.direction)?.let { cached ->
                    currentState.seed(tab, cached)
                } ?: currentState
            },
        )
    }
    val scope = rememberCoroutineScope()
    // identity stays null unless both IDs are non-blank; a null identity disables the network
    // refresh and switches the empty state to its contact-only text.
    val hasIdentity = clawId.isNotBlank() && contactAddress.isNotBlank()
    val identity = hasIdentity.takeIf { it }?.let {
        EmailContactIdentity(clawId, contactAddress)
    }

    // This runs on first composition and again each time the repository or either ID changes. It
    // refreshes every tab at once without a completion toast, and does nothing when the identity
    // is incomplete.
    LaunchedEffect(emailRepository, clawId, contactAddress) {
        if (hasIdentity) {
            refreshTabs(
                state = { state },
                setState = { state = it },
                scope = scope,
                repository = emailRepository,
                reporter = technicalReporter,
                tabs = EmailContactTab.entries,
                showCompletionToast = false,
            )
        }
    }

    // If the stored state belongs to a different contact than the current identity, an empty state
    // for the current identity is shown instead, so one contact's messages are never drawn under
    // another contact's header.
    val visibleState = state.takeIf { it.contact == identity } ?: EmailContactState(contact = identity)
    val activeTab = visibleState.activeTab
    val activeTabState = visibleState.tabState(activeTab)
    // Each mapping is remembered against its own source list, so the conversion runs again only
    // when that tab's list changes, not on every recomposition.
    val entireMessages = remember(visibleState.all.messages) { visibleState.all.messages.map(EmailContactMessageItem::toContactMessage) }
    val inboundMessages = remember(visibleState.received.messages) { visibleState.received.messages.map(EmailContactMessageItem::toContactMessage) }
    val outboundMessages = remember(visibleState.sent.messages) { visibleState.sent.messages.map(EmailContactMessageItem::toContactMessage) }
    // Keyed on both the tab and its list, so switching tabs or receiving new messages picks the
    // matching, already converted list.
    val messagesForTab = remember(activeTab, activeTabState.messages) {
        when (activeTab) {
            EmailContactTab.All -> entireMessages
            EmailContactTab.Receive -> inboundMessages
            EmailContactTab.Send -> outboundMessages
        }
    }

    // The toast host is the Box's last child, so it draws on top of the scaffold.
    Box(Modifier.fillMaxSize().background(EmailPageBackground), contentAlignment = Alignment.TopStart) {
        EmailScaffold(
            "联系人",
            onBack,
            hasIdentity,
            !hideBack,
        ) {
            Column(Modifier.fillMaxSize()) {
                EmailContactTabs(
                    tab = activeTab,
                    onTabSelected = { tab ->
                        state = state.selectTab(tab)
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4).padding(top = CozeTokens.Spacing.s2),
                )

                when {
                    // Skeleton only while nothing is cached for the active tab yet
                    (activeTabState.loading || (hasIdentity && !activeTabState.loaded && activeTabState.refreshError == null)) && activeTabState.messages.isEmpty() -> {
                        EmailListSkeleton()
                    }
                    // A refresh error takes over the whole page only when the tab has nothing to
                    // show; a retry refreshes only the active tab.
                    activeTabState.refreshError != null && activeTabState.messages.isEmpty() -> {
                        EmailRetryErrorState(
                            activeTabState.refreshError,
                            activeTabState.refreshFailure,
                            "email_contacts",
                        ) {
                            refreshTabs(
                                state = { state },
                                setState = { state = it },
                                scope = scope,
                                repository = emailRepository,
                                reporter = technicalReporter,
                                tabs = listOf(activeTab),
                                showCompletionToast = false,
                            )
                        }
                    }
                    // This branch is also reached when loading has finished without error and the
                    // tab simply has no mail.
                    messagesForTab.isEmpty() -> {
                        // The chat button shows when a non-blank clawId is known, taken from the
                        // shown contact or, without one, from the screen's clawId.
                        val chatClawId = (visibleState.contact?.clawId ?: clawId).takeIf { it.isNotBlank() }
                        val canOpenChat = chatClawId != null
                        // contactOnly is true when the identity is incomplete, which swaps the
                        // tab-specific hint for fixed text.
                        EmailContactEmptyState(activeTab, contactOnly = !hasIdentity, showChatButton = canOpenChat) {
                            chatClawId?.let(onOpenChat)
                        }
                    }
                    else -> {
                        // The list state is remembered inside this branch, so the scroll position
                        // resets whenever the screen leaves the list branch, for example to show a
                        // skeleton or an empty state.
                        val listState = rememberLazyListState()
                        // Automatic loading needs more pages, a non-blank cursor and no earlier
                        // load-more error. After a failure it stops, and the only way to call
                        // loadMoreMessages again is the inline error item at the bottom of the
                        // list.
                        val canLoadMore = activeTabState.hasMore &&
                            activeTabState.nextCursor?.isNotBlank() == true &&
                            activeTabState.loadMoreError == null
                        EmailAutoLoadMore(
                            listState,
                            canLoadMore,
                            activeTabState.loadingMore,
                            messagesForTab.size,
                        ) {
                            loadMoreMessages(scope, { state }, { state = it }, emailRepository, technicalReporter)
                        }
                        LazyColumn(
                            Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(vertical = CozeTokens.Spacing.s2),
                        ) {
                            // When a refresh fails but messages are already shown, the error
                            // appears as a tappable row above the list instead of replacing it.
                            activeTabState.refreshError?.let { refreshError ->
                                item {
                                    EmailContactInlineError(refreshError) {
                                        refreshTabs(
                                            state = { state },
                                            setState = { state = it },
                                            scope = scope,
                                            repository = emailRepository,
                                            reporter = technicalReporter,
                                            tabs = listOf(activeTab),
                                            showCompletionToast = false,
                                        )
                                    }
                                }
                            }
                            // Keys are email IDs, so IDs must be unique within a tab's list
                            // because LazyColumn rejects duplicate keys.
                            itemsIndexed(messagesForTab, key = { _, item -> item.email.id }) { index, message ->
                                EmailContactMessageRow(
                                    message = message,
                                    tagText = emailContactDirectionTag(activeTab, message.direction),
                                    isLast = index == messagesForTab.lastIndex,
                                    onClick = { onOpenDetail(message.email) },
                                )
                            }
                            when {
                                activeTabState.loadMoreError != null -> item {
                                    EmailContactInlineError(activeTabState.loadMoreError) {
                                        loadMoreMessages(scope, { state }, { state = it }, emailRepository, technicalReporter)
                                    }
                                }
                                activeTabState.hasMore && activeTabState.loadingMore -> item(content = ComposableSingletons.EmailContactScreenKt1.loadingMoreItem)
                                messagesForTab.size >= 20 -> item(content = ComposableSingletons.EmailContactScreenKt1.endOfListItem)
                            }
                        }
                    }
                }
            }
        }
        EmailToastHost()
    }
}

@Composable
private fun EmailContactEmptyState(tab: EmailContactTab, contactOnly: Boolean = false, showChatButton: Boolean, onOpenChat: () -> Unit) {
    val icon = when (tab) {
        EmailContactTab.All -> CozeIcons.mail
        EmailContactTab.Receive -> CozeIcons.inbox
        EmailContactTab.Send -> CozeIcons.sendHorizonal
    }
    val title = when (tab) {
        EmailContactTab.All -> "暂无邮件"
        EmailContactTab.Receive -> "暂无收件"
        EmailContactTab.Send -> "暂无发件"
    }
    val description = when (tab) {
        EmailContactTab.All -> "与联系人的邮件将会展示在这里"
        EmailContactTab.Receive -> "从联系人处收到的邮件将会展示在这里"
        EmailContactTab.Send -> "发送给联系人的邮件将会展示在这里"
    }
    Column(
        Modifier.fillMaxSize().padding(top = 136.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        Surface(Modifier.size(40.dp), shape = RoundedCornerShape(10.dp), color = EmailPageBackground) { Box(contentAlignment = Alignment.Center) { Icon(icon, null, Modifier.size(24.dp), tint = EmailPrimaryText) } }
        Text(title, color = EmailPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
        val tip = buildString {
            // With contactOnly the fixed two-line text replaces the tab's description. Otherwise
            // the tab's description and a second line are joined with a line break.
            if (contactOnly) append("与联系人的邮件将会展示在这里\n可通过七七管理邮件哦") else {
                appendLine(description)
                append("可通过 Agent 管理邮件哦")
            }
        }
        Text(tip, color = EmailTertiaryText, textAlign = TextAlign.Center, style = CozeTokens.Typography.sm14)
        if (showChatButton) Surface(Modifier.height(36.dp).cozeClickable(onClick = onOpenChat), shape = RoundedCornerShape(CozeTokens.Radius.roundedLg), color = EmailPrimaryText) {
            Row(Modifier.padding(horizontal = CozeTokens.Spacing.s4), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                Icon(CozeIcons.messageSquare, null, Modifier.size(16.dp), tint = EmailCardBackground)
                Spacer(Modifier.width(CozeTokens.Spacing.s1))
                Text("去 IM 聊聊", color = EmailCardBackground, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium))
            }
        }
    }
}

@Composable
internal fun EmailContactInlineError(
    text: String,
    onRetry: () -> Unit,
) {
    // The whole card is clickable, so tapping anywhere on it calls onRetry, not just the retry
    // label.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2)
            .cozeClickable(onClick = onRetry),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = EmailCardBackground,
        border = BorderStroke(0.5.dp, EmailBorderColor),
    ) {
        Row(
            Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // The message takes the remaining width via weight, so the retry label always stays at
            // the right end.
            Text(text, modifier = Modifier.weight(1f), color = EmailSecondaryText, style = CozeTokens.Typography.sm14)
            Text("重试", color = EmailPrimaryText, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium))
        }
    }
}

@Composable
internal fun EmailContactMessageRow(
    message: EmailContactMessage,
    tagText: String?,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    Column {
        // One row of the contact list: a subject line with an optional tag, attachment icon and
        // date, and a one-line digest beneath it.
        Column(
            Modifier.fillMaxWidth().cozeClickable(onClick = onClick).padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                // This inner row takes the width left over by the attachment icon and date; inside
                // it the subject takes the width left over by the tag, so a long subject is the
                // part that gets cut with an ellipsis.
                Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = emailContactSubject(message.email.subject),
                        modifier = Modifier.weight(1f),
                        color = EmailPrimaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    tagText?.let { EmailContactTag(text = it) }
                }
                if (message.email.hasAttachment) {
                    Icon(CozeIcons.paperclip, contentDescription = "附件", modifier = Modifier.size(12.dp), tint = EmailTertiaryText)
                }
                Text(
                    text = message.email.date,
                    color = EmailTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                )
            }
            Text(text = message.email.digest, color = EmailTertiaryText, style = CozeTokens.Typography.mini13, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The divider is left out under the last row so the list ends without a trailing line.
        if (!isLast) {
            Divider(
                color = EmailBorderColor,
                thickness = 0.5.dp,
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
            )
        }
    }
}

@Composable
private fun EmailContactTabs(
    tab: EmailContactTab,
    onTabSelected: (EmailContactTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A segmented control with one equal-width segment per EmailContactTab entry, in declaration
    // order; only the selected segment gets the card background.
    Row(
        modifier
            .height(35.dp)
            .background(EmailSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .padding(2.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        EmailContactTab.entries.forEach { option ->
            Row(
                Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .background(
                        color = if (tab == option) EmailCardBackground else Color.Transparent,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    )
                    .semantics {
                        this.selected = tab == option
                        role = Role.Tab
                    }
                    .cozeClickable { onTabSelected(option) },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = option.label,
                    color = EmailPrimaryText,
                    maxLines = 1,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

@Composable
private fun EmailContactTag(text: String) {
    Surface(
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = EmailCardBackground,
        border = BorderStroke(0.5.dp, EmailBorderColor),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
            color = EmailPrimaryText,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

internal fun refreshTabs(
    state: () -> EmailContactState,
    setState: (EmailContactState) -> Unit,
    scope: CoroutineScope,
    repository: EmailRepository,
    reporter: EmailTechnicalReporter,
    tabs: List<EmailContactTab>,
    showCompletionToast: Boolean,
) {
    // nextState is threaded through every tab, so each beginRefresh sees the changes made for the
    // tabs before it. Tabs whose beginRefresh returns no request still keep their state change.
    var nextState = state()
    val requests = tabs.mapNotNull { tab ->
        val result = nextState.beginRefresh(tab)
        nextState = result.state
        result.request
    }
    // The loading flags are stored before any coroutine starts, so the UI can show them before the
    // first result arrives.
    setState(nextState)
    // With no requests the function returns at once, and no toast is shown even if one was asked
    // for.
    if (requests.isEmpty()) return
    var remaining = requests.size
    requests.forEach { request ->
        scope.launch {
            try {
                // The write lambda applies each result's transform to state() read at completion
                // time, not to the state captured at launch, so results from tabs finishing in any
                // order are all kept.
                executeEmailContactRequest(
                    request,
                    repository::getContactMessages,
                    { transform -> setState(transform(state())) },
                    reporter,
                )
            } finally {
                // The toast is shown once, after the last request has finished
                remaining -= 1
                // Because the counter is decremented in finally, a failed or cancelled request
                // still counts. With three tabs the toast is shown only after the third request
                // ends.
                if (showCompletionToast && remaining == 0) {
                    EmailToastManager.showText("联系人邮件已刷新")
                }
            }
        }
    }
}

internal fun loadMoreMessages(
    scope: CoroutineScope,
    state: () -> EmailContactState,
    setState: (EmailContactState) -> Unit,
    repository: EmailRepository,
    reporter: EmailTechnicalReporter,
) {
    // Works on whichever tab is active at call time. The state is stored even when no request
    // comes back, so any changes beginLoadMore makes are not lost.
    val tab = state().activeTab
    val result = state().beginLoadMore(tab)
    setState(result.state)
    val request = result.request ?: return
    scope.launch {
        // As in refreshTabs, the result is applied to the latest state when it arrives, so a tab
        // switch or refresh in the meantime is not undone.
        executeEmailContactRequest(
            request,
            repository::getContactMessages,
            { transform -> setState(transform(state())) },
            reporter,
        )
    }
}

/**
 * Any blank subject, including one made only of spaces, is replaced with the placeholder.
 */
fun emailContactSubject(subject: String): String = subject.ifBlank { "(无主题)" }

/**
 * The tag appears only on the All tab and only for received mail. A received message on the
 * Receive tab, or a sent one on All, returns null and gets no tag.
 */
fun emailContactDirectionTag(tab: EmailContactTab, direction: EmailContactDirection): String? = if (tab == EmailContactTab.All && direction == EmailContactDirection.Receive) "收件" else null

/**
 * Keeps the direction and converts the domain email into the UI model that the rows and
 * onOpenDetail use.
 */
private fun EmailContactMessageItem.toContactMessage(): EmailContactMessage =
    EmailContactMessage(email.toEmailMessage(), direction)

/**
 * Fields are passed by position, so the order here must match the EmailMessage constructor;
 * reordering that constructor's parameters of the same type would silently swap values.
 */
private fun EmailMessageItem.toEmailMessage(): EmailMessage = EmailMessage(
    id,
    clawId,
    title,
    subject,
    digest,
    date,
    hasAttachment,
    failed,
    unread,
    tag,
    spamReason,
)
