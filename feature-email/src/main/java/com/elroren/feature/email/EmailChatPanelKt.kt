/*
 * Hosts the email feature in a full-screen panel and switches between a home list, spam, message
 * detail and contact pages. One destination state picks the page shown on top, while the home
 * screen stays composed underneath so its list state survives visits to other pages; it is marked
 * active only while home is the destination. Every sub-page goes back through returnHome, which
 * closes the attachments page and bumps a reset token passed to the home screen. All panel state
 * is remembered per clawId, so a new clawId starts again at home with fresh per-message load
 * states.
 */
package com.elroren.feature.email

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.email.EmailRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

@Composable
fun EmailChatPanel(
    visible: Boolean,
    clawId: String,
    agentAvatarUrl: String,
    emailRepository: EmailRepository,
    fileTransferRepository: FileTransferRepository,
    markdownRenderer: CozeMarkdownRenderer,
    backRequestToken: Int,
    onDismiss: () -> Unit,
    onOpenAttachment: (EmailAttachment) -> Unit,
    onShareDownloadedAttachments: suspend (List<EmailDownloadedAttachment>) -> Unit,
    onReturnToChat: () -> Unit,
    modifier: Modifier = Modifier,
    technicalReporter: EmailTechnicalReporter = NoopEmailTechnicalReporter,
    productTrackingReporter: EmailProductTrackingReporter = NoopEmailProductTrackingReporter,
) {
    // Starts at Home; because it is keyed on clawId, a different clawId drops whatever page was
    // open.
    var destination by remember(clawId) { mutableStateOf<EmailPanelDestination>(EmailPanelDestination.Home) }
    // Kept here rather than inside EmailScreen so the home list keeps its state while another page
    // covers it.
    val homeState = remember(clawId) { EmailScreenState() }
    // A plain map, not snapshot state, so adding an entry never triggers recomposition. It holds
    // one load state per opened message, so reopening an equal Detail key reuses what was loaded
    // before.
    val detailStates = remember(clawId) { mutableMapOf<EmailPanelDestination.Detail, EmailDetailLoadState>() }
    var attachmentsPageVisible by remember(clawId) { mutableStateOf(false) }
    // Only ever incremented, so each return home hands EmailScreen a new resetToken; for example,
    // 0 becomes 1 after the first return.
    var homeResetToken by remember(clawId) { mutableStateOf(0) }

    fun navigate(target: EmailPanelDestination) {
        destination = target
    }

    fun returnHome() {
        // Cleared before switching, so a later detail page never opens with the attachments page
        // already showing.
        attachmentsPageVisible = false
        homeResetToken += 1
        destination = EmailPanelDestination.Home
    }

    fun returnToChat() {
        // Closes the panel first, then passes control to the chat callback.
        onDismiss()
        onReturnToChat()
    }

    // Shared by the home, spam and contact pages, so each one opens details in the same way.
    fun openDetail(message: EmailMessage) {
        val detailDestination = EmailPanelDestination.Detail(
            emailId = message.id,
            clawId = message.clawId,
        )
        // Creates the load state on first open; the Detail branch below calls getOrPut with the
        // same key and so receives this same instance.
        val state = detailStates.getOrPut(detailDestination) { EmailDetailLoadState() }
        // When the repository has a cached detail, the state is seeded before navigation so the
        // page can show content at once; a null cache leaves the state as it was.
        emailRepository.getCachedEmailDetail(message.clawId, message.id)?.let(state::seed)
        navigate(detailDestination)
    }

    // A new back request while the panel is visible closes it.
    LaunchedEffect(backRequestToken) {
        // The token > 0 check keeps the initial 0 from closing the panel on first composition. The
        // effect reads visible when it runs, so a token change while hidden does nothing.
        if (visible && backRequestToken > 0) {
            onDismiss()
        }
    }
    // The attachments page only stays open on a visible detail page.
    LaunchedEffect(visible, destination) {
        if (!visible || destination !is EmailPanelDestination.Detail) {
            attachmentsPageVisible = false
        }
    }

    // Back press and dismiss both close the whole panel, whatever sub-page is showing.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
        panelHeight = BasicPanelHeight.FullScreen,
        backgroundColor = EmailPageBackground,
        contentPadding = PaddingValues(0.dp),
        cornerRadius = 0.dp,
        onBackPressed = onDismiss,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Always composed first, so the Box draws any other destination's screen on top of
                // it; active turns false as soon as the panel hides or another page opens.
                EmailScreen(
                    emailRepository = emailRepository,
                    onDismiss = onDismiss,
                    onNavigateSpam = { navigate(EmailPanelDestination.Spam) },
                    onOpenDetail = { openDetail(it) },
                    onOpenContact = { contact ->
                        navigate(
                            EmailPanelDestination.Contact(
                                address = contact.address,
                                name = contact.name,
                                clawId = contact.clawId,
                            )
                        )
                    },
                    onReturnToChat = { returnToChat() },
                    defaultClawId = clawId,
                    agentAvatarUrl = agentAvatarUrl,
                    resetToken = homeResetToken,
                    refreshOnFirstLoad = true,
                    state = homeState,
                    technicalReporter = technicalReporter,
                    productTrackingReporter = productTrackingReporter,
                    active = visible && destination is EmailPanelDestination.Home,
                )

                // Copying destination into a local val lets each branch smart-cast it and read its
                // emailId, clawId, address or name. Home adds nothing, because the home screen is
                // already drawn above.
                when (val panelDestination = destination) {
                    is EmailPanelDestination.Home -> Unit
                    is EmailPanelDestination.Spam -> EmailSpamScreen(
                        emailRepository = emailRepository,
                        onBack = { returnHome() },
                        onOpenDetail = { openDetail(it) },
                        initialClawId = clawId,
                        onOpenChat = { returnToChat() },
                        technicalReporter = technicalReporter,
                    )

                    is EmailPanelDestination.Detail -> EmailDetailScreen(
                        emailRepository = emailRepository,
                        fileTransferRepository = fileTransferRepository,
                        markdownRenderer = markdownRenderer,
                        emailId = panelDestination.emailId,
                        clawId = panelDestination.clawId,
                        onNavigateBack = { returnHome() },
                        onOpenAttachment = onOpenAttachment,
                        onShareDownloadedAttachments = onShareDownloadedAttachments,
                        localAttachmentsVisible = attachmentsPageVisible,
                        onShowAttachments = { attachmentsPageVisible = true },
                        onHideAttachments = { attachmentsPageVisible = false },
                        active = true,
                        state = detailStates.getOrPut(panelDestination) { EmailDetailLoadState() },
                        technicalReporter = technicalReporter,
                    )

                    is EmailPanelDestination.Contact -> EmailContactScreen(
                        emailRepository = emailRepository,
                        clawId = panelDestination.clawId,
                        contactAddress = panelDestination.address,
                        contactName = panelDestination.name,
                        onBack = { returnHome() },
                        onOpenDetail = { openDetail(it) },
                        onOpenChat = { returnToChat() },
                        technicalReporter = technicalReporter,
                    )
                }
            }
        },
    )
}
