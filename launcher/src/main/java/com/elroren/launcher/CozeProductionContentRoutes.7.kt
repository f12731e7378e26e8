package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.feature.settings.ChatImagePreviewScreen
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageDetailScreen
import com.elroren.feature.settings.ClawImageRouteItem
import com.elroren.feature.settings.ImageProductTrackingReporter
import com.elroren.runtime.CozeRuntimeDepend

/**
 * The image reporter and its scope are created before the branch, so both screens share one
 * reporter instance.
 */
@Composable
fun CozeClawImageDetailRoute(
    args: CozeClawImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    // This scope belongs to this composition and is cancelled when the route leaves it. Reporting
    // work launched in it does not outlive the screen.
    val telemetryScope = rememberCoroutineScope()
    // The reporter is rebuilt only when the tracker, the scope or the route-state holder changes.
    // currentContext is passed as a function reference, so each event reads the route state
    // current at report time, not at creation.
    val productImageReporter = remember(
        runtime.tracker,
        telemetryScope,
        repositories.productTrackingRouteState
    ) {
        ImageProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = telemetryScope,
                currentContext = repositories.productTrackingRouteState::current,
                true
            )
        )
    }
    // Computed on every composition and used as a remember key below, so the open-conversation
    // callback is rebuilt when the session or project changes.
    val conversationRoute = cozeClawImageConversationRoute(
        sessionId = args.sessionId,
        projectId = args.projectId
    )
    // Only the editor policy opens the editable detail screen; every other policy uses the preview.
    if (args.actionPolicy == ClawImageActionPolicy.Editor) {
        // Inside this branch the policy is always Editor, so currentEntrySourceVisibility in
        // onEditFile is always true. onEditFile navigates only when a request is built; a null
        // request does nothing. The account generation is read at composition time.
        ClawImageDetailScreen(
            imageEditRepository = repositories.imageEditRepository,
            conversationRepository = repositories.conversationRepository,
            favoriteRepository = repositories.favoriteRepository,
            filesRepository = repositories.filesRepository,
            fileTransferRepository = repositories.fileTransferRepository,
            platformActionsProvider = CozeClawImagePlatformActionsProvider,
            imageUrl = args.imageUrl,
            fileUri = args.fileUri,
            sessionId = args.sessionId,
            fileName = args.fileName,
            source = args.from,
            messageId = args.answerId,
            operation = args.operation,
            initialIndex = args.initialIndex,
            images = args.images,
            actionPolicy = args.actionPolicy,
            allowAgentChatlogShare = args.allowAgentChatlogShare,
            wikiId = args.shareId,
            imageEditTechnicalReporter = createCozeProductionImageEditTechnicalReporter(
                reporter = repositories.slardarReporter,
            ),
            imageProductTrackingReporter = productImageReporter,
            onBack = onBack,
            onOpenConversation = remember(navigate, conversationRoute) {
                { navigationAllowed: String ->
                    navigate(cozeClawImageNavigationRequest(
                        route = conversationRoute,
                        navigationAllowed = navigationAllowed
                    ).route)
                }
            },
            onEditFile = remember(navigate, args) {
                { editedAttachment: MessageAttachment ->
                    cozeClawImageEditFileNavigationRequest(
                        sessionId = args.sessionId,
                        projectId = args.projectId,
                        source = args.from,
                        attachment = editedAttachment,
                        context = args.navigation.context,
                        currentEntrySourceVisibility = args.actionPolicy == ClawImageActionPolicy.Editor,
                        productContext = args.navigation.productContext
                    )?.let { navigationRequest -> navigate(navigationRequest.route) }
                }
            },
            actionExecution = repositories.actionExecution,
            imagePreviewExportReporter = createCozeProductionImagePreviewExportReporter(
                reporter = repositories.slardarReporter,
                productContext = remember(repositories.productTrackingRouteState) { repositories.productTrackingRouteState::current },
            ),
            transitionObserver = repositories.transitionObserver,
            accountInitializationGeneration = repositories.accountScopeInitializationTracker.currentGeneration(),
            commonSettingsRepository = repositories.commonSettingsRepository
        )
    } else {
        // Both preview callbacks go to the editor route with the same args. A plain open passes a
        // null operation, while a chosen action passes its name.
        ChatImagePreviewScreen(
            images = args.images.ifEmpty {
                // With no image list in the args, the preview falls back to one item built from
                // the single-image fields. Its imageUri reuses imageUrl, so the preview always
                // gets at least one image and initialIndex can point into it.
                listOf(
                    ClawImageRouteItem(
                        imageUrl = args.imageUrl,
                        fileUri = args.fileUri,
                        imageUri = args.imageUrl,
                        fileName = args.fileName
                    )
                )
            },
            initialIndex = args.initialIndex,
            actionPolicy = args.actionPolicy,
            allowAgentChatlogShare = args.allowAgentChatlogShare,
            wikiId = args.shareId,
            sessionId = args.sessionId,
            conversationRepository = repositories.conversationRepository,
            favoriteRepository = repositories.favoriteRepository,
            filesRepository = repositories.filesRepository,
            fileTransferRepository = repositories.fileTransferRepository,
            commonSettingsRepository = repositories.commonSettingsRepository,
            actionExecution = repositories.actionExecution,
            imagePreviewExportReporter = createCozeProductionImagePreviewExportReporter(
                reporter = repositories.slardarReporter,
                productContext = remember(repositories.productTrackingRouteState) { repositories.productTrackingRouteState::current },
            ),
            imageProductTrackingReporter = productImageReporter,
            source = args.from,
            onOpenImage = remember(navigate, args) {
                { image: ClawImageRouteItem ->
                    navigate(cozeClawImageEditorRoute(
                        args = args,
                        image = image,
                        operation = null
                    ))
                }
            },
            onImageOperation = remember(navigate, args) {
                { selected: ClawImageRouteItem, operation: String ->
                    navigate(cozeClawImageEditorRoute(
                        args = args,
                        image = selected,
                        operation = operation
                    ))
                }
            },
            onBack = onBack
        )
    }
}
