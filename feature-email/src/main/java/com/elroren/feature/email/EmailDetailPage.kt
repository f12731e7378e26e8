/*
 * Renders one email message from a store built per claw and message, mirroring its UI state into
 * the caller's state holder. The screen shows a spinner, a retry error or the scrolled message
 * with banner, body card and attachments entry; an attachments page is layered above it in the
 * same Box while the caller's flag is set, with the toast host on top of both. Transfer tasks and
 * store effects reach the store through two collectors keyed on the store. The header toggles
 * between a summary row and full address lines, and an HTML body falls back to plain text.
 */
package com.elroren.feature.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.email.EmailRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * One message: header, body and attachments. The loaded detail is written back to [state], so
 * reopening the message shows it at once. The attachments page is shown while
 * [localAttachmentsVisible] is set; back or its close button hides it again.
 */
@Composable
fun EmailDetailScreen(
    emailRepository: EmailRepository,
    fileTransferRepository: FileTransferRepository,
    markdownRenderer: CozeMarkdownRenderer,
    emailId: String,
    clawId: String,
    onNavigateBack: () -> Unit,
    onOpenAttachment: (EmailAttachment) -> Unit,
    onShareDownloadedAttachments: suspend (List<EmailDownloadedAttachment>) -> Unit,
    localAttachmentsVisible: Boolean,
    onShowAttachments: () -> Unit,
    onHideAttachments: () -> Unit,
    active: Boolean,
    state: EmailDetailLoadState,
    technicalReporter: EmailTechnicalReporter,
) {
    // The store is handed this composition-bound scope, so work it launches there ends when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    // Rebuilt only when the claw or message changes; its initial state is seeded from the caller's
    // holder, so a message opened before starts with its cached detail instead of an empty screen.
    val store = remember(clawId, emailId) {
        EmailDetailStore(
            scope = scope,
            actor = DefaultEmailDetailActor(emailRepository, fileTransferRepository),
            clawId = clawId,
            emailId = emailId,
            technicalReporter = technicalReporter,
            initialState = EmailDetailUiState(
                detail = state.detail.value,
                loading = state.loading.value,
                errorText = state.errorText.value,
                loadError = state.loadError.value,
            ),
        )
    }
    // The disposer returned here runs when the store is replaced or the screen leaves composition,
    // tying the store's lifetime to the remember above.
    DisposableEffect(store) { EmailStoreDisposer(FeatureStoreOwner(store)) }
    val uiState by store.state.collectAsState()
    // Copies the four fields back whenever any of them changes; this write-back is what the seed
    // above reads the next time the store is rebuilt.
    LaunchedEffect(uiState.detail, uiState.loading, uiState.errorText, uiState.loadError) {
        state.detail.value = uiState.detail
        state.loading.value = uiState.loading
        state.errorText.value = uiState.errorText
        state.loadError.value = uiState.loadError
    }
    // Keeps the store's copy of transfer tasks current, so attachment opens can find finished
    // downloads; collect does not return, so this needs its own effect.
    LaunchedEffect(store) {
        fileTransferRepository.tasks.collect { tasks -> store.dispatch(EmailDetailIntent.TransferTasksChanged(tasks)) }
    }
    // Runs beside the task collector; every effect goes to the collector, which is handed the
    // open, report and share callbacks given to this screen.
    LaunchedEffect(store) {
        store.effects.collect(
            EmailDetailEffectCollector(onOpenAttachment, technicalReporter, onShareDownloadedAttachments),
        )
    }
    // Remembered per store, so the open handler stays the same instance across recompositions.
    val openAttachment = remember(store) { openAttachmentHandler(store) }
    val detail = uiState.detail
    // Back is handled only while active; with the attachments page visible it closes that page
    // rather than leaving the screen.
    CozePlatformBackHandler(enabled = active, onBack = if (localAttachmentsVisible) onHideAttachments else onNavigateBack)
    Box(modifier = Modifier.fillMaxSize()) {
        EmailScaffold(title = "邮件详情", onBack = onNavigateBack) {
            // A loaded detail wins over the loading and error flags, so a cached detail stays
            // visible during a reload. With no detail, loading true gives the spinner and loading
            // false gives the retry state; a null errorText shows as empty text.
            when {
                detail == null && uiState.loading -> EmailLoadingState()
                detail == null -> EmailRetryErrorState(
                    text = uiState.errorText.orEmpty(),
                    error = uiState.loadError,
                    moduleTag = "email_detail",
                    onRetry = { store.dispatch(EmailDetailIntent.Load) },
                )
                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(
                            horizontal = EmailDetailLayoutSpec.screenHorizontalPadding,
                            vertical = EmailDetailLayoutSpec.screenVerticalPadding,
                        ),
                ) {
                    // A blank subject falls back to the placeholder title.
                    Text(
                        text = detail.subject.ifBlank { "(无主题)" },
                        modifier = Modifier.padding(top = EmailDetailLayoutSpec.contentTopPadding),
                        color = EmailPrimaryText,
                        style = CozeTokens.Typography.lg18Medium,
                    )
                    // toDetailData turns a blank warning into null, so only a real warning draws
                    // this banner.
                    detail.bannerText?.let { banner ->
                        Text(
                            text = banner,
                            modifier = Modifier
                                .padding(top = EmailDetailLayoutSpec.contentTopPadding)
                                .fillMaxWidth()
                                .background(EmailSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                                .padding(EmailDetailLayoutSpec.cardPadding),
                            color = EmailDangerText,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                    // Clipping before the background gives the body card its rounded corners.
                    Column(
                        modifier = Modifier
                            .padding(top = EmailDetailLayoutSpec.contentTopPadding)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
                            .background(EmailCardBackground),
                    ) {
                        // The renderer comes from the singleton object, so the same lambda
                        // instance is passed on every recomposition.
                        EmailDetailBodyContent(
                            currentDetail = detail,
                            htmlContentRenderer = ComposableSingletons.EmailDetailScreenKt.htmlContentRenderer,
                            markdownRenderer = markdownRenderer,
                        )
                    }
                    // No entry at all when the message has no attachments.
                    if (detail.attachments.isNotEmpty()) {
                        EmailAttachmentsEntry(detail, onShowAttachments)
                    }
                }
            }
        }
        // Composed after the scaffold in the same Box, so it draws over the message; it needs a
        // detail because its list and download-all action read detail.attachments.
        if (localAttachmentsVisible && detail != null) {
            EmailAttachmentsPage(
                attachments = detail.attachments,
                onBack = onHideAttachments,
                onOpen = openAttachment,
                onDownloadAll = { store.dispatch(EmailDetailIntent.DownloadAttachments(detail.attachments)) },
            )
        }
        // Last child of the Box, so toasts draw above both the message and the attachments page.
        EmailToastHost()
    }
}

/**
 * A clickable card row that opens the attachments page and sums up the count and total size.
 */
@Composable
private fun EmailAttachmentsEntry(detail: EmailDetailData, onShowAttachments: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(vertical = EmailDetailLayoutSpec.contentTopPadding)
            .fillMaxWidth()
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .background(EmailCardBackground)
            .cozeClickable(color = EmailPressedBackground, onClick = onShowAttachments)
            .padding(EmailDetailLayoutSpec.cardPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(CozeIcons.paperclip, contentDescription = null, modifier = Modifier.size(16.dp), tint = EmailSecondaryText)
        // Three attachments with attachmentsSize "2 MB" read as 附件 3 个（2 MB）; a blank size drops
        // the bracketed part.
        Text(
            text = "附件 ${detail.attachments.size} 个" + detail.attachmentsSize.takeIf(String::isNotBlank)?.let { "（$it）" }.orEmpty(),
            modifier = Modifier.padding(start = CozeTokens.Spacing.s2).weight(1f),
            color = EmailPrimaryText,
            style = CozeTokens.Typography.sm14,
        )
        Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = EmailTertiaryText)
    }
}

/**
 * Full-screen list of attachments; tapping a row opens that attachment and the toolbar icon calls
 * onDownloadAll.
 */
@Composable
private fun EmailAttachmentsPage(
    attachments: List<EmailAttachment>,
    onBack: () -> Unit,
    onOpen: (EmailAttachment) -> Unit,
    onDownloadAll: () -> Unit,
) {
    // The opaque page background hides the message drawn beneath this page.
    Box(modifier = Modifier.fillMaxSize().background(EmailPageBackground)) {
        EmailScaffold(
            title = "附件",
            onBack = onBack,
            actions = {
                Icon(
                    imageVector = CozeIcons.download,
                    contentDescription = "全部下载",
                    modifier = Modifier.size(24.dp).cozeClickable(onClick = onDownloadAll),
                    tint = EmailPrimaryText,
                )
            },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = EmailDetailLayoutSpec.screenHorizontalPadding),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                attachments.forEach { attachment ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
                            .background(EmailCardBackground)
                            .cozeClickable(color = EmailPressedBackground) { onOpen(attachment) }
                            .padding(EmailDetailLayoutSpec.cardPadding),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The placeholder's Surface fills this 36dp box, and its icon is centred
                        // inside.
                        Box(modifier = Modifier.size(36.dp), content = ComposableSingletons.EmailDetailScreenKt.imagePlaceholder)
                        Column(modifier = Modifier.padding(start = CozeTokens.Spacing.s3).weight(1f)) {
                            Text(
                                text = attachment.name,
                                color = EmailPrimaryText,
                                style = CozeTokens.Typography.sm14,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // Blank parts are dropped before joining, so a missing size leaves
                            // just the type label with no separator.
                            Text(
                                text = listOf(attachment.type.label, attachment.size).filter(String::isNotBlank).joinToString(" · "),
                                color = EmailTertiaryText,
                                style = CozeTokens.Typography.xs12,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The sender row. Collapsed it shows the sender and date; expanded it also lists the sender's
 * address, the recipients, the copies and the full date.
 */
@Composable
internal fun EmailDetailHeader(detail: EmailDetailData) {
    // Keyed on detail, so a new message always starts collapsed.
    var expanded by remember(detail) { mutableStateOf(false) }
    // The spec carries the layout along with the toggle's label and icon for the current state.
    val spec = if (expanded) {
        EmailDetailHeaderPresentationSpec(EmailDetailHeaderLayout.ExpandedDetailsWithLeadingToggle, "收起", CozeIcons.chevronUp)
    } else {
        EmailDetailHeaderPresentationSpec(EmailDetailHeaderLayout.CollapsedSingleRow, "详情", CozeIcons.chevronDown)
    }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(32.dp).clip(CircleShape).background(EmailSubtleBackground),
                contentAlignment = Alignment.Center,
            ) {
                // The image draws only for a non-blank URL, and the fallback is told to show only
                // when the URL is blank, so both are split on the same check.
                if (detail.fromAvatarUrl.isNotBlank()) {
                    CozeImage(url = detail.fromAvatarUrl, contentDescription = null, modifier = Modifier.fillMaxSize())
                }
                // Uses the address as the name when the sender name is blank, as the title line
                // below does.
                EmailDetailAvatarFallback(
                    showFallback = detail.fromAvatarUrl.isBlank(),
                    name = detail.fromName.ifBlank { detail.fromAddress },
                    fallbackColor = EmailSubtleBackground to EmailSecondaryText,
                )
            }
            Column(modifier = Modifier.padding(start = CozeTokens.Spacing.s2).weight(1f)) {
                Text(
                    text = detail.fromName.ifBlank { detail.fromAddress },
                    color = EmailPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(text = detail.dateText, color = EmailTertiaryText, style = CozeTokens.Typography.xs12)
            }
            // Tapping flips expanded, which swaps the spec and the lines shown under the row.
            Row(
                modifier = Modifier.cozeClickable { expanded = !expanded },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = spec.toggleText, color = EmailLinkText, style = CozeTokens.Typography.xs12)
                Icon(spec.toggleIcon, contentDescription = null, modifier = Modifier.size(14.dp), tint = EmailLinkText)
            }
        }
        when (spec.layout) {
            EmailDetailHeaderLayout.CollapsedSingleRow -> Unit
            EmailDetailHeaderLayout.ExpandedDetailsWithLeadingToggle -> {
                EmailDetailHeaderLine("发件人", detail.fromAddress)
                // The recipients line shows even when the list is empty, as a blank value; the
                // copies line below is left out when there are none.
                EmailDetailHeaderLine("收件人", detail.toAddresses.joinToString("、"))
                if (detail.ccAddresses.isNotEmpty()) {
                    EmailDetailHeaderLine("抄送", detail.ccAddresses.joinToString("、"))
                }
                EmailDetailHeaderLine("时间", detail.fullDateText)
            }
        }
    }
}

@Composable
private fun EmailDetailHeaderLine(label: String, value: String) {
    Row {
        Text(text = label, color = EmailTertiaryText, style = CozeTokens.Typography.xs12, modifier = Modifier.padding(end = CozeTokens.Spacing.s2))
        Text(text = value, color = EmailSecondaryText, style = CozeTokens.Typography.xs12)
    }
}

/**
 * The body in its mode. HTML is drawn by the platform renderer; until it reports ready (and if it
 * fails) the plain text stands in, unless the message has none.
 */
@Composable
internal fun EmailDetailContent(
    contentPresentation: EmailDetailContentPresentation,
    htmlContent: EmailHtmlContent,
    htmlContentRenderer: @Composable (
        html: EmailHtmlContent,
        modifier: Modifier,
        () -> Unit,
        onContentHeightChanged: (Int) -> Unit,
        onToggleFullscreen: () -> Unit,
    ) -> Unit,
    onHtmlContentHeightChanged: (Int) -> Unit,
    markdownRenderer: CozeMarkdownRenderer,
) {
    Box(modifier = Modifier.fillMaxWidth().padding(top = EmailDetailLayoutSpec.contentTopPadding)) {
        // Markdown mode renders selectable text directly; only HTML mode needs the ready and
        // failure tracking below.
        when (contentPresentation.mode) {
            EmailContentMode.Markdown -> markdownRenderer.Content(
                text = contentPresentation.text,
                color = EmailPrimaryText,
                isSelectable = true,
                modifier = Modifier.fillMaxWidth(),
            )
            EmailContentMode.Html -> {
                // Both flags reset when the HTML content changes, so a new body gets a fresh
                // render attempt.
                var ready by remember(htmlContent) { mutableStateOf(false) }
                var failed by remember(htmlContent) { mutableStateOf(false) }
                // Once the renderer reports failure it is removed from composition and not retried
                // for this content.
                if (!failed) {
                    // Arguments are positional: the third callback marks the body ready and the
                    // fifth marks it failed.
                    htmlContentRenderer(
                        htmlContent,
                        Modifier.fillMaxWidth().heightIn(min = 1.dp),
                        { ready = true },
                        onHtmlContentHeightChanged,
                        { failed = true },
                    )
                }
                // Example: before ready, with plainText "Hi", both the renderer and the text show;
                // after ready, with keepEmailHtmlPlainTextFallback() false, only the renderer
                // remains; after a failure the text stays alone. Blank plain text never shows.
                if ((!ready || failed || keepEmailHtmlPlainTextFallback()) && htmlContent.plainText.isNotBlank()) {
                    Text(text = htmlContent.plainText, color = EmailPrimaryText, style = CozeTokens.Typography.sm14)
                } else if (!ready && !failed) {
                    // With no plain text to stand in while loading, a zero-height spacer fills the
                    // slot.
                    Spacer(Modifier.fillMaxWidth())
                }
            }
        }
    }
}
