package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.feature.chat.ChatA2uiResourceUrlTransformerProvider
import com.elroren.feature.chat.ChatExecutionMediaLocatorResolverProvider
import com.elroren.feature.chat.chatA2uiResourceRedirectUrlTransformer
import com.elroren.feature.files.FileAction
import com.elroren.feature.files.FileViewerProductTrackingReporter
import com.elroren.feature.files.FileViewerScreen
import com.elroren.runtime.CozeRuntimeDepend

@Composable
internal fun CozeShareProductRoute(
    args: CozeShareProductRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    showTransferPanel: Boolean = true,
    onOpenDownloadTransferPanel: () -> Unit,
    showBack: Boolean = true,
    onBack: () -> Unit,
) {
    // Fails immediately if no production platform has been provided above this route.
    val platform = LocalCozeProductionPlatform.current ?: error("Production platform is not available")
    ReportSkillCasePageInset(runtime, platform, "share-product")
    val nativeScope = rememberCoroutineScope()
    val routeProductTrackingRouteState = repositories.productTrackingRouteState
    // The route id is read through the provider each time an event is reported, so events carry
    // the route current at that moment.
    val productEventReporter = remember(
        runtime.tracker,
        nativeScope,
        routeProductTrackingRouteState,
    ) {
        FileViewerProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                nativeScope = nativeScope,
                routeIdProvider = repositories.productTrackingRouteState::current,
                allowLoggedOutFileViewer = true,
            )
        )
    }
    val session = rememberFileViewerSession(repositories = repositories)
    val technicalReporter = remember(repositories) {
        createCozeProductionFileViewerTechnicalReporter(
            slardarReporter = repositories.slardarReporter,
            routeIdProvider = repositories.productTrackingRouteState::current,
        )
    }
    // Keying on the session owner discards the viewer's remembered state when the owner changes,
    // so a new session never reuses a screen built for the previous one.
    key(session.ownerKey) {
        // A blank fileUri falls back to the route uri. Replay attachments allow only Share and
        // OpenWithSystem; every other file gets all actions.
        FileViewerScreen(
            uri = args.fileUri.ifBlank { args.uri },
            name = args.fileName,
            scheme = "share-product",
            status = "",
            taskId = args.taskId,
            markdownRenderer = cozeProductionMarkdownRenderer,
            fileUrl = args.fileUrl,
            preferPreview = args.isClaw,
            skillCaseMode = true,
            isProductionReplayAttachment = args.replayAttachment,
            productShareId = args.shareId,
            productSecret = args.secret,
            productHideToc = args.hideToc,
            productExtraParams = args.extraParams,
            currentOrganizationId = session.organizationId,
            credentialProvider = session.credentialProvider,
            filesRepository = repositories.filesRepository,
            favoriteRepository = repositories.favoriteRepository,
            shareProductRepository = repositories.shareProductRepository,
            shareTaskRepository = repositories.shareTaskRepository,
            fileTransferRepository = repositories.fileTransferRepository,
            actionExecution = repositories.actionExecution,
            technicalReporter = technicalReporter,
            productEventReporter = productEventReporter,
            allowedActions = if (args.replayAttachment) setOf(FileAction.Share, FileAction.OpenWithSystem) else FileAction.entries.toSet(),
            showTransferPanel = showTransferPanel,
            onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
            showBackAction = showBack,
            onBack = onBack,
        )
    }
}

@Composable
internal fun CozeShareSessionRoute(
    shareId: String,
    canReadFile: Boolean,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val platform = LocalCozeProductionPlatform.current ?: error("Production platform is not available")
    ReportSkillCasePageInset(runtime, platform, "share-session")
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // Rebuilt when the organization changes, so redirect URLs always use the current organization
    // id.
    val execRedirectUrlTransformer = remember(
        enterpriseState.organizationId,
    ) {
        chatA2uiResourceRedirectUrlTransformer(
            currentOrganizationId = enterpriseState.organizationId,
        )
    }
    val a2uiResourceUrlResolver = rememberCozeProductionA2uiResourceUrlResolver(repositories)
    // Media lookups are tied to this share through its id as the upload source.
    val mediaLocatorResolver = rememberCozeProductionExecutionMediaLocatorResolver(
        repositories = repositories,
        uploadSourceId = shareId,
    )
    val nativeScope = rememberCoroutineScope()
    // Remembering the reference keeps its identity stable across recompositions, so the page
    // opener below does not change on every pass.
    val openContentLink = remember { ::OpenContentLink }
    val openPage = rememberPlatformWebPageOpener(runtime, openContentLink, platform)
    val openSharedContentLink: (String) -> Unit = remember(navigate, openPage, runtime, nativeScope) {
        { url -> openShareSessionLink(nativeScope, navigate, runtime, openPage, repositories, url) }
    }
    // Recreated only when read permission or the link opener changes, which avoids recomposing the
    // share content without cause.
    val capability = remember(canReadFile, openSharedContentLink) {
        CozeProductionShareSessionUiCapability(
            canReadFile = canReadFile,
            openContentLink = openSharedContentLink,
        )
    }
    // Both providers wrap the content so that chat rendering inside it resolves A2UI resources and
    // execution media through this share's resolvers.
    ChatA2uiResourceUrlTransformerProvider(
        urlTransformer = execRedirectUrlTransformer,
        resourceUrlResolver = a2uiResourceUrlResolver,
    ) {
        ChatExecutionMediaLocatorResolverProvider(
            resolver = mediaLocatorResolver,
        ) {
            CozeShareSessionContent(
                capability = capability,
                repositories = repositories,
                shareId = shareId,
                canReadFile = canReadFile,
                onBack = onBack,
                navigate = navigate,
            )
        }
    }
}
