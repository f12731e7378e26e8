package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.feature.ratingprompt.RatingPromptPublishSource
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.settings.ArticleDetailScreen
import com.elroren.feature.settings.ArticleProductTrackingReporter
import com.elroren.feature.settings.AssetDetailData
import com.elroren.feature.settings.AssetDetailScreen
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.launch

@Composable
internal fun CozeAssetDetailRoute(
    args: CozeAssetDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    routeResultBroker: CozeProductionRouteResultBroker,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    AssetDetailScreen(
        repository = repositories.assetDetailRepository,
        type = args.type,
        id = args.assetId,
        source = args.source,
        onBack = remember(routeResultBroker, args, onBack) {
            {
                // Drop this route's mutation handler before leaving, so later mutations for this
                // token are no longer dispatched to it. Only this back path unregisters it.
                routeResultBroker.unregisterAssetMutationHandler(args.mutationToken)
                onBack()
            }
        },
        onChat = remember(scope, runtime) {
            { asset -> scope.launch { assetDetailLaunch(runtime, asset) } }
        },
        onMutation = remember(routeResultBroker, args) {
            { mutation -> routeResultBroker.dispatchAssetMutation(args.mutationToken, mutation) }
        }
    )
}

@Composable
internal fun CozeVideoDetailRoute(
    args: CozeVideoDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    upgradeDialogHost: CozeUpgradeDialogHost,
    onBack: () -> Unit,
    navigate: (String) -> Unit
) {
    // Resolved from the composition's context; the back handler passes it when requesting portrait
    // orientation.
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
        onBack = remember(depend) {
            {
                // Restore portrait before popping, since leaving the video screen should not keep
                // whatever orientation playback left the activity in.
                depend.app.requestPortraitOrientation(activity)
                onBack()
            }
        },
        onShare = {},
        onRatingPromptCandidate = remember(args, repositories) {
            {
                // A null candidate means nothing is published. Otherwise the candidate is
                // published with the VideoPreview source.
                createRatingPromptCandidate(
                    fileName = args.fileName,
                    sessionId = args.ratingSessionId,
                    clawId = args.ratingClawId,
                    prePage = args.ratingPrePage,
                    preComponent = args.ratingPreComponent,
                    preview = true
                )?.let { candidate ->
                    repositories.ratingPromptCoordinator.publish(
                        candidate = candidate,
                        source = RatingPromptPublishSource.VideoPreview
                    )
                }
                // Makes the lambda's value Unit rather than the result of the let chain, which is
                // null when no candidate was created.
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
    ShareSessionScreen(
        viewModel = repositories.shareSessionViewModel,
        onBack = onBack,
        onRemovePiece = remember(depend.crossPlatform) {
            { conversationId, messageId -> depend.crossPlatform.deleteMessage(conversationId, messageId) }
        },
        onOpenMarkdownLink = remember(scope, navigate, depend, openLink, repositories) {
            { url ->
                scope.launch {
                    // Runs inside the composition scope, so it is cancelled if the route leaves
                    // composition first.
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

@Composable
internal fun CozeArticleDetailRoute(
    args: CozeArticleDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    detailHeaderProvider: (suspend (Boolean) -> Boolean)? = null,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // Rebuilt only when the tracker, scope or route state changes. The route name is passed as a
    // function reference, so each event reads the route current at report time, not at creation.
    val articleClickReporter = remember(runtime.tracker, scope, repositories.productTrackingRouteState) {
        ArticleProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = scope,
                currentRouteName = repositories.productTrackingRouteState::current
            )
        )
    }
    ArticleDetailScreen(
        articleRepository = repositories.articleRepository,
        taskRepository = repositories.taskDetailRepository,
        articleId = args.articleId,
        topicId = args.topicId,
        refererScene = args.refererScene,
        contentType = args.contentType,
        path = args.path,
        from = args.from,
        topicTag = args.topicTag,
        sessionId = args.sessionId,
        taskId = args.taskId,
        displayedArticleIds = args.displayedArticleIds,
        markdownRenderer = cozeProductionMarkdownRenderer,
        technicalReporter = createCozeProductionArticleTechnicalReporter(
            slardarReporter = repositories.slardarReporter,
            currentRouteName = remember(repositories.productTrackingRouteState) {
                // Remembered so the same reference survives recomposition. The route name is still
                // read when a report is made.
                repositories.productTrackingRouteState::current
            }
        ),
        suggestionTechnicalReporter = createCozeProductionArticleSuggestionTechnicalReporter(
            slardarReporter = repositories.slardarReporter,
            currentRouteName = remember(repositories.productTrackingRouteState) {
                // Same as above, for the suggestion reporter.
                repositories.productTrackingRouteState::current
            }
        ),
        articleClickReporter = articleClickReporter,
        detailHeaderProvider = detailHeaderProvider,
        onBack = onBack,
        onChat = remember(navigate) { { openArticleChat(navigate) } },
        onFileClick = remember(navigate) { { file, taskId -> openTaskFile(navigate, file, taskId) } },
        onSuggestedArticleClick = remember(navigate) { { suggestedArticleId, sessionId, displayedArticleIds -> openSuggestedArticle(navigate, suggestedArticleId, sessionId, displayedArticleIds) } }
    )
}

private fun assetDetailLaunch(
    depend: CozeRuntimeDepend,
    asset: AssetDetailData
) {
    // The event is logged before the chat opens, so it is recorded even if opening the chat fails.
    depend.tracker.logEventV3("chat_asset_detail", asset.toChatAssetDetailEvents())
    depend.app.openSkillChat(
        SkillChatTask(
            name = asset.name,
            icon = asset.skillChatIcon(),
            initMessage = asset.preset.message,
            skillId = asset.preset.clawId
        )
    )
}

private fun videoDetailUpgradeLaunch(
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest
) {
    host.show(request)
}

private fun shareSessionLinkLaunch(
    url: String,
    navigate: (String) -> Unit,
    depend: CozeRuntimeDepend,
    openLink: (String, String) -> Unit,
    repositories: CozeProductionRepositories
) {
    // No conversation id is expected, so any conversation is accepted, but the link must carry a
    // bot segment to count as a target.
    val result = MessageQrLinkParser.parse(
        link = url,
        expectedConversationId = null,
        requireBotSegment = true
    )
    // Only an OpenTarget result is handled in-app. Every other parse result, failures included,
    // falls back to opening the raw url with an empty second argument.
    when (result) {
        is MessageQrLinkParseResult.OpenTarget -> {
            depend.crossPlatform.forwardQrLink(
                result = result,
                openRoute = navigate
            )
            // Close the share panel only after the link has been forwarded.
            repositories.shareSessionViewModel.closeSharePanel()
        }
        else -> openLink(url, "")
    }
}
