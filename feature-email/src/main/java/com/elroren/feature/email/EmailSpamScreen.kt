/*
 * Shows a paged spam folder for an email account and picks one of four bodies: a loading skeleton,
 * an error with retry, an empty state, or the message list. EmailSpamState.beginRefresh decides
 * whether a refresh runs. The refresh then writes its result back through update functions, each
 * applied to the latest state. Loading more pages goes straight to the repository using the
 * current page's cursor, and the results are merged only if that page still ends at the same
 * cursor. The load-more flag and its error live in separate state beside spamState, so both the
 * refresh path and the load-more path have to keep them consistent.
 */
package com.elroren.feature.email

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.email.EmailMessageItem
import com.elroren.domain.email.EmailRepository
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

/**
 * Builds the spam list screen from repository data and reports failures to technicalReporter.
 * Setting embedded to true drops the status bar padding. The first refresh starts from a
 * LaunchedEffect, and every later fetch comes from retry, load-more or footer callbacks.
 */
@Composable
fun EmailSpamScreen(
    emailRepository: EmailRepository,
    onBack: () -> Unit,
    onOpenDetail: (EmailMessage) -> Unit,
    initialClawId: String? = null,
    onOpenChat: (String) -> Unit = {},
    embedded: Boolean = false,
    technicalReporter: EmailTechnicalReporter = NoopEmailTechnicalReporter,
) {
    // Because this is keyed on initialClawId, a new id starts again from an empty EmailSpamState.
    // The three flags below are not keyed and survive that change, but refreshSpam clears the two
    // load-more flags itself.
    var spamState by remember(initialClawId) { mutableStateOf(EmailSpamState()) }
    var isLoadingMore by remember { mutableStateOf(false) }
    var loadMoreError by remember { mutableStateOf<String?>(null) }
    var showInlineBanner by remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()
    // The returned state is always stored, even when beginRefresh produces no request and nothing
    // is fetched. When a request does exist, the load-more flags are reset so a stale error footer
    // cannot outlive the page it belonged to.
    fun refreshSpam() {
        val start = spamState.beginRefresh()
        spamState = start.state
        val request = start.request ?: return
        isLoadingMore = false
        loadMoreError = null
        coroutineScope.launch {
            // updateState applies each update to spamState as it is when the update arrives, not
            // to a copy taken at launch. This means changes made during the request, such as a
            // load-more merge, are kept.
            executeEmailSpamRefresh(
                request = request,
                getSpamPage = { clawId -> loadSpamPage(emailRepository, initialClawId, clawId) },
                updateState = { update -> spamState = update(spamState) },
                technicalReporter = technicalReporter,
            )
        }
    }

    // Any one of these guards ends the call: no page yet, a null or blank cursor, a request
    // already running, or hasMore false. For example, a page with cursor "" and hasMore true
    // returns here and nothing is requested.
    fun loadMoreSpam() {
        val currentPage = spamState.page ?: return
        val cursor = currentPage.cursor?.takeIf(String::isNotBlank) ?: return
        if (isLoadingMore || !currentPage.hasMore) return

        // The flag is set before launching so a second call in the same frame stops at the guard
        // above.
        isLoadingMore = true
        coroutineScope.launch {
            loadMoreError = null
            emailRepository.getSpamMessages(currentPage.clawId, cursor)
                .onSuccess { nextPage ->
                    // A refresh that replaced the page meanwhile wins; the merge is built on the
                    // current page only while it still ends at this request's cursor.
                    val latestPage = spamState.page
                    if (latestPage == null || latestPage.clawId != currentPage.clawId || latestPage.cursor != cursor) return@onSuccess
                    // distinctBy keeps the first copy of each id, so items already on the page win
                    // over repeats from the next page. For example, ids [a, b] plus [b, c] give
                    // [a, b, c], which keeps the list keys unique.
                    val mergedMessages = (latestPage.messages + nextPage.messages).distinctBy { it.id }
                    spamState = spamState.updatePage(
                        latestPage.copy(
                            messages = mergedMessages,
                            cursor = nextPage.nextCursor,
                            hasMore = nextPage.hasMore,
                        ),
                    )
                }
                .onFailure { error ->
                    technicalReporter.reportFailureSafely(
                        operation = EmailTechnicalOperation.SpamMessages,
                        error = error,
                        loadMore = true,
                    )
                    // A failure without a message falls back to fixed text. A non-null error also
                    // turns off auto-loading until the footer retry is used.
                    loadMoreError = error.message ?: "加载更多失败"
                }
            // This runs after both branches, including the early return when a refresh has
            // replaced the page in the meantime.
            isLoadingMore = false
        }
    }

    // The refresh runs again whenever the repository instance or initialClawId changes.
    LaunchedEffect(emailRepository, initialClawId) {
        refreshSpam()
    }

    val spamPage = spamState.page
    // The mapping is redone only when spamPage changes by equality, not on every recomposition.
    val spamMessages = remember(spamPage) { spamPage?.messages?.map { it.toEmailMessage() }.orEmpty() }
    // Loaded messages take priority over refreshing and error states, so a refresh that fails
    // after messages are already shown keeps the list on screen.
    val bodyPresentation = emailSpamBodyPresentation(
        messageCount = spamMessages.size,
        refreshing = spamState.loading,
        errorText = spamState.errorText,
    )
    Box(modifier = Modifier.fillMaxSize()) {
        EmailScaffold(
            title = "垃圾邮件",
            onBack = onBack,
            applyStatusBarPadding = !embedded,
        ) {
            when (bodyPresentation) {
                EmailSpamBodyPresentation.InitialSkeleton -> EmailListSkeleton()

                EmailSpamBodyPresentation.Error -> EmailRetryErrorState(
                    text = spamState.errorText.orEmpty(),
                    error = spamState.loadError,
                    moduleTag = "email_spam",
                    onRetry = ::refreshSpam,
                )

                EmailSpamBodyPresentation.Empty -> EmailSpamEmptyState(
                    showAction = !spamPage?.clawId.isNullOrBlank() || !initialClawId.isNullOrBlank(),
                    onAction = {
                        (spamState.page?.clawId ?: initialClawId)
                            ?.takeIf(String::isNotBlank)
                            ?.let(onOpenChat)
                    },
                )

                EmailSpamBodyPresentation.MessageList -> {
                    val listState = rememberLazyListState()
                    EmailAutoLoadMore(
                        listState = listState,
                        hasMore = spamPage?.hasMore == true && loadMoreError == null,
                        loadingMore = isLoadingMore,
                        itemCount = spamMessages.size,
                        onLoadMore = { loadMoreSpam() },
                    )
                    Column(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        if (showInlineBanner) {
                            EmailSpamBanner(
                                onClose = { showInlineBanner = false },
                            )
                        }
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 0.dp, vertical = CozeTokens.Spacing.s2),
                        ) {
                            // Message ids work as stable keys because the merge step keeps them
                            // unique.
                            itemsIndexed(spamMessages, key = { _, message -> message.id }) { index, _ ->
                                EmailSpamItemContent(spamMessages, spamMessages, onOpenDetail)(this, index)
                            }
                            when {
                                // At most one footer is added, checked in this order: an error,
                                // then a loading indicator, then the end-of-list row. The end row
                                // needs at least two messages, so a single message with no more
                                // pages gets no footer.
                                loadMoreError != null -> {
                                    item {
                                        EmailLoadMoreError(
                                            text = loadMoreError.orEmpty(),
                                            onRetry = { loadMoreSpam() },
                                        )
                                    }
                                }

                                spamState.page?.hasMore == true && isLoadingMore -> {
                                    item { EmailLoadingMoreIndicator() }
                                }

                                spamMessages.size >= 2 -> {
                                    item(content = ComposableSingletons.EmailContactScreenKt1.endOfListItem)
                                }
                            }
                        }
                    }
                }
            }
        }
        // The toast host is placed after the scaffold in the same Box, so it draws above the
        // screen body.
        EmailToastHost()
    }

}

/**
 * Shows the centered placeholder for an empty spam folder: a blank rounded tile, a title, a
 * two-line hint and, only when showAction is true, a button that calls onAction.
 */
@Composable
private fun EmailSpamEmptyState(
    showAction: Boolean,
    onAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = CozeTokens.Spacing.app(164)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(CozeTokens.Spacing.app(40)),
            shape = RoundedCornerShape(CozeTokens.Spacing.app(10)),
            color = EmailPageBackground,
        ) {}
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(16)))
        Text(text = "暂无垃圾邮件", color = EmailPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(6)))
        Text(
            text = "被拦截的邮件将会展示在这里\n可通过 Agent 管理邮件哦",
            color = EmailTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
        if (showAction) {
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(24)))
            CozeButton(
                size = ButtonSize.Default,
                contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(32), vertical = 0.dp),
                leadingIcon = {},
                onClick = onAction,
            ) {
                Text("去处理")
            }
        }
    }
}

/**
 * The arguments are passed by position, so their order must match the EmailMessage constructor.
 * Reordering adjacent parameters of the same type, such as title and subject, would still compile
 * but would swap the fields.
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

/**
 * Chooses the body from three inputs, checked in order. With messages: 3, refreshing and an error,
 * the result is MessageList. With 0 messages while refreshing, it is InitialSkeleton. With 0
 * messages, not refreshing and errorText "x", it is Error. Otherwise it is Empty, including 0
 * messages with a null errorText.
 */
internal fun emailSpamBodyPresentation(
    messageCount: Int,
    refreshing: Boolean,
    errorText: String?,
): EmailSpamBodyPresentation = when {
    messageCount > 0 -> EmailSpamBodyPresentation.MessageList
    refreshing -> EmailSpamBodyPresentation.InitialSkeleton
    errorText != null -> EmailSpamBodyPresentation.Error
    else -> EmailSpamBodyPresentation.Empty
}

/**
 * Shows the orange notice above the spam list. The banner holds no state of its own; closing it
 * only calls onClose, and the caller decides whether it stays hidden.
 */
@Composable
private fun EmailSpamBanner(
    onClose: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTokens.Palette.Chromatic.Orange.orange1,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Icon(
                imageVector = CozeIcons.shieldOff,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTokens.Palette.Chromatic.Orange.orange3,
            )
            // weight(1f) gives the text the leftover row width, which keeps the close icon pinned
            // to the end however long the text wraps.
            Text(
                text = "以下邮件被安全系统拦截，Agent 未读取内容",
                modifier = Modifier.weight(1f),
                color = CozeTokens.Palette.Chromatic.Orange.orange3,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // Only the close icon has a content description. The shield icon is decorative and
            // uses null.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭提示",
                modifier = Modifier
                    .size(16.dp)
                    .cozeClickable(onClick = onClose),
                tint = CozeTokens.Palette.Chromatic.Orange.orange3,
            )
        }
    }
}
