package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.feature.email.EmailContactScreen
import com.elroren.feature.email.EmailDetailScreen
import com.elroren.feature.email.EmailSpamScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeShareRequest

/**
 * The contact screen is keyed by clawId and address; args.name only sets the title.
 */
@Composable
internal fun CozeEmailContactRoute(
    args: CozeEmailContactRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Keyed on repositories so the reporter is rebuilt only when a different repositories instance
    // arrives, not on every recomposition.
    val technicalReporter = remember(repositories) {
        createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
    }
    // Opening an email passes both its id and clawId because the detail route takes the pair.
    // Replies continue in the chat session the screen hands back.
    EmailContactScreen(
        repository = repositories.emailRepository,
        clawId = args.clawId,
        emailAddress = args.address,
        title = args.name,
        onBack = onBack,
        onOpenEmail = { email -> navigate(cozeEmailDetailRoute(email.id, email.clawId)) },
        onReply = { sessionId -> navigate(cozeChatRoute(sessionId)) },
        technicalReporter = technicalReporter,
    )
}

@Composable
internal fun CozeEmailSpamRoute(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Same keyed reporter as in the contact route.
    val technicalReporter = remember(repositories) {
        createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
    }
    EmailSpamScreen(
        repository = repositories.emailRepository,
        onBack = onBack,
        onOpenEmail = { email -> navigate(cozeEmailDetailRoute(email.id, email.clawId)) },
        technicalReporter = technicalReporter,
    )
}

@Composable
internal fun CozeEmailDetailRoute(
    args: CozeEmailDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val technicalReporter = remember(repositories) {
        createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
    }
    EmailDetailScreen(
        repository = repositories.emailRepository,
        fileTransferRepository = repositories.fileTransferRepository,
        markdownRenderer = cozeProductionMarkdownRenderer,
        emailId = args.emailId,
        clawId = args.clawId,
        onBack = onBack,
        onOpenAttachment = { attachment ->
            val route = cozeEmailAttachmentViewerRoute(attachment)
            if (route != null) {
                // When no route can be built, the tap navigates nowhere and only logs a warning.
                navigate(route)
            } else {
                logWarn(runtime, "邮件附件缺少可打开地址")
            }
        },
        onShareAttachments = { attachments ->
            // A single attachment lends its name as the share title.
            runtime.file.share(
                CozeShareRequest(
                    files = attachments.map { CozeFileRef(uri = it.localUri, name = it.name) },
                    title = attachments.singleOrNull()?.name.orEmpty(),
                ),
            )
        },
        technicalReporter = technicalReporter,
    )
}
