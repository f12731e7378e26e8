/*
 * Composes the video detail route and the share session route from their route arguments and the
 * production repositories. Callbacks are wrapped in remember with the values they capture as keys,
 * so the screens get stable lambdas that still change when an input does. The video route puts the
 * window back to portrait before going back, publishes a rating prompt candidate when one can be
 * built, and opens upgrade dialogs from a coroutine. The share route sends markdown links through
 * the message QR link parser: a link that resolves to an in-app target is forwarded and closes the
 * share panel, and any other link is opened as a plain link.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.task.TaskFile
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.feature.chat.ChatA2uiResourceUrlTransformerProvider
import com.elroren.feature.chat.ChatExecutionMediaLocatorResolverProvider
import com.elroren.feature.chat.chatA2uiResourceRedirectUrlTransformer
import com.elroren.feature.email.EmailContactScreen
import com.elroren.feature.email.EmailDetailLoadState
import com.elroren.feature.email.EmailDetailScreen
import com.elroren.feature.email.EmailScreen
import com.elroren.feature.email.EmailScreenState
import com.elroren.feature.email.EmailSpamScreen
import com.elroren.feature.files.CloudDriveSearchScreen
import com.elroren.feature.files.FavoriteProductTrackingReporter
import com.elroren.feature.files.FavoriteSearchScreen
import com.elroren.feature.files.FileAction
import com.elroren.feature.files.FileViewerExportOutcome
import com.elroren.feature.files.FileViewerProductTrackingReporter
import com.elroren.feature.files.FileViewerScreen
import com.elroren.feature.files.FileViewerTechnicalReporter
import com.elroren.feature.files.FileViewerWebCredentialProvider
import com.elroren.feature.files.FilesTab
import com.elroren.feature.files.FilesTransferListScreen
import com.elroren.feature.files.ShareTaskFileActions
import com.elroren.feature.podcast.PodcastDetailScreen
import com.elroren.feature.podcast.PodcastProductTrackingReporter
import com.elroren.feature.ratingprompt.RatingPromptPublishSource
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.ratingprompt.isWebPresentationFile
import com.elroren.feature.settings.ArticleDetailScreen
import com.elroren.feature.settings.ArticleProductTrackingReporter
import com.elroren.feature.settings.AssetDetailData
import com.elroren.feature.settings.AssetDetailScreen
import com.elroren.feature.settings.ChatImagePreviewScreen
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageDetailScreen
import com.elroren.feature.settings.ClawImageRouteItem
import com.elroren.feature.settings.FavoritePreviewProductTrackingReporter
import com.elroren.feature.settings.FavoritePreviewScreen
import com.elroren.feature.settings.ImageDetailScreen
import com.elroren.feature.settings.ImageProductTrackingReporter
import com.elroren.feature.share.LocalShareTaskUiCapability
import com.elroren.feature.share.ShareTaskScreen
import com.elroren.feature.task.LocalTaskMarkdownUiCapability
import com.elroren.inputarea.FileReferenceSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.createFileReferenceSegment
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.tracker.CozeTracker
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.platform.LocalCozePlatformHostActions
import kotlinx.coroutines.launch

// A second version of the video detail and share session routes (README), taken from
// CozeProductionContentRoutes.kt: the renderers call CozeVideoDetailRoute in CozeProductionContentRoutesKt.kt
// and the shareId form of CozeShareSessionRoute; these are written against a video player, image factory,
// share session view model and QR link parser that no file holds.

@Composable
internal fun CozeVideoDetailRoute(
    args: CozeVideoDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    upgradeDialogHost: CozeUpgradeDialogHost,
    onBack: () -> Unit,
    navigate: (String) -> Unit
) {
    // The activity is the target of the orientation request on back, and it is a remember key for
    // the back lambda.
    val activity = LocalContext.current.findActivity()
    val scope = rememberCoroutineScope()
    VideoDetailScreen(
        file = args.toTaskFile(),
        ratingSessionId = args.ratingSessionId,
        ratingClawId = args.ratingClawId,
        ratingPrePage = args.ratingPrePage,
        ratingPreComponent = args.ratingPreComponent,
        videoPlayer = repositories.videoDetailPlayer,
        imageFactory = repositories.imageFactory,
        onBack = remember(depend, activity, onBack) {
            {
                // Portrait is requested before onBack, while this route is still composed, so the
                // next screen is not shown in the video's orientation.
                depend.app.requestPortraitOrientation(activity)
                onBack()
            }
        },
        onShare = {},
        onRatingPromptCandidate = remember(args, repositories) {
            {
                // The builder may return null, for example when the file does not qualify, and
                // then nothing is published; the candidate is marked as a video and sent with the
                // VideoPreview source.
                createRatingPromptCandidate(
                    fileName = args.fileName,
                    sessionId = args.ratingSessionId,
                    clawId = args.ratingClawId,
                    prePage = args.ratingPrePage,
                    preComponent = args.ratingPreComponent,
                    isVideo = true
                )?.let { candidate ->
                    repositories.ratingPromptCoordinator.publish(
                        candidate = candidate,
                        source = RatingPromptPublishSource.VideoPreview
                    )
                }
                // This pins the lambda's result to Unit, whatever the let chain evaluates to,
                // whether publish's return value or null.
                Unit
            }
        },
        onSubscription = remember(navigate) {
            { navigate("settings/subscription") }
        },
        onUpgrade = remember(upgradeDialogHost, scope) {
            { request -> scope.launch { videoDetailUpgradeLaunch(upgradeDialogHost, request) } }
        }
    )
}

/**
 * Shows the share session screen from the repositories' shared view model; removing a piece
 * deletes that message through the cross-platform bridge.
 */
@Composable
internal fun CozeShareSessionRoute(
    args: CozeShareSessionRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    openLink: (String, String) -> Unit,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The view model comes from the repositories, so the screen's state outlives this composition.
    ShareSessionScreen(
        viewModel = repositories.shareSessionViewModel,
        onBack = onBack,
        onRemovePiece = remember(depend.crossPlatform) {
            { conversationId, messageId -> depend.crossPlatform.deleteMessage(conversationId, messageId) }
        },
        onOpenMarkdownLink = remember(scope, navigate, depend, openLink, repositories) {
            { url ->
                scope.launch {
                    // Each tap runs in its own coroutine in the route's scope, which is cancelled
                    // when the route leaves composition.
                    shareSessionLinkLaunch(
                        url = url,
                        navigate = navigate,
                        depend = depend,
                        openLink = openLink,
                        repositories = repositories
                    )
                }
            }
        }
    )
}

/**
 * Opens the upgrade dialog for [request]. It is suspend, so it is only started from the coroutine
 * that onUpgrade launches.
 */
private suspend fun videoDetailUpgradeLaunch(
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest
) {
    host.open(request)
}

private fun shareSessionLinkLaunch(
    url: String,
    navigate: (String) -> Unit,
    depend: CozeRuntimeDepend,
    openLink: (String, String) -> Unit,
    repositories: CozeProductionRepositories
) {
    // Any conversation id is allowed here (null), but the link must carry a bot segment to count
    // as a target.
    val result = MessageQrLinkParser.parse(
        link = url,
        expectedConversationId = null,
        requireBotSegment = true
    )
    // Only an OpenTarget result stays in the app; every other result, failures included, falls to
    // openLink with the untouched url and an empty second argument.
    when (result) {
        is MessageQrLinkParseResult.OpenTarget -> {
            depend.crossPlatform.forwardQrLink(
                result = result,
                openRoute = navigate
            )
            // The panel is closed only after the link has been forwarded, so the target route
            // opens without the share panel over it.
            repositories.shareSessionViewModel.closeSharePanel()
        }
        else -> openLink(url, "")
    }
}
