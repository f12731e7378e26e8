package com.elroren.launcher

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.runtime.CozeRuntimeDepend

// Composable wrappers that forward each route's arguments to its route function,
// plus one entry point that forwards to the share-task route.

@Composable
private fun CozeVideoDetailRouteLambda69(
    args: CozeVideoDetailRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    loadingIslandReserved: Boolean,
) = CozeVideoDetailRoute(args, repositories, navigate, onBack,loadingIslandReserved)

/**
 * sessionId and fromNativeDeepLinkShare are passed through unchanged, so the route sees the same
 * deep-link flag the caller received.
 */
@Composable
private fun CozeShareSessionRouteLambda81(
    sessionId: String,
    fromNativeDeepLinkShare: Boolean,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeShareSessionRoute(sessionId,fromNativeDeepLinkShare, repositories, depend,navigate, onBack)

@Composable
private fun CozeCloudDriveSearchRouteLambda5(
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeCloudDriveSearchRoute(repositories, depend,navigate, onBack)

@Composable
private fun CozeFilesTransferListRouteLambda19(
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeFilesTransferListRoute(repositories, depend, navigate,onBack)

/**
 * Arguments are forwarded by position. fromFileBrowser and shouldExitOnBack are both Boolean, so
 * reordering the route's parameters would still compile but would swap their meanings.
 */
@Composable
private fun CozeFileViewerRouteLambda94(
    args: CozeFileViewerRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    fromFileBrowser: Boolean,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    shouldExitOnBack: Boolean,
    onExitConsumed: () -> Unit,
) = CozeFileViewerRoute(
    args,
    repositories,
    depend,
    fromFileBrowser,
    navigate,
    onBack,
    shouldExitOnBack,
    onExitConsumed
)

@Composable
private fun CozeFavoriteSearchRouteLambda11(
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeFavoriteSearchRoute(repositories, depend, navigate,onBack)

@Composable
private fun CozeClawImageDetailRouteLambda141(
    args: CozeClawImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeClawImageDetailRoute(args, repositories, depend,navigate, onBack)

/**
 * Forwards the same parameters to the same route as CozeClawImageDetailRouteLambda141, so a change
 * to that route's signature means updating both wrappers.
 */
@Composable
private fun CozeClawImageDetailRouteLambda147(
    args: CozeClawImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeClawImageDetailRoute(args, repositories, depend,navigate, onBack)

@Composable
private fun CozeEmailContactRouteLambda36(
    args: CozeEmailContactRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeEmailContactRoute(args, repositories,navigate, onBack)

@Composable
private fun CozeEmailDetailRouteLambda45(
    args: CozeEmailDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeEmailDetailRoute(args, repositories,depend,navigate,onBack)

@Composable
private fun CozeEmailSpamRouteLambda40(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeEmailSpamRoute(repositories, navigate,onBack)

@Composable
private fun CozeEmailRouteLambda30(
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeEmailRoute(repositories, depend,navigate, onBack)

@Composable
private fun CozeImageDetailRouteLambda129(
    args: CozeImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeImageDetailRoute(args, repositories, depend,navigate, onBack)

/**
 * No navigate callback is passed, so onBack is the only way this route hands control back.
 */
@Composable
private fun CozePodcastDetailRouteLambda149(
    args: CozePodcastDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    onBack: () -> Unit,
) = CozePodcastDetailRoute(args, repositories,depend, onBack)

@Composable
private fun CozeFavoritePreviewRouteLambda109(
    args: CozeFavoritePreviewRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeFavoritePreviewRoute(args, repositories, depend,navigate, onBack)

/**
 * No string navigate callback is passed here. Apart from onBack, the result broker is this route's
 * only outward channel.
 */
@Composable
private fun CozeAssetDetailRouteLambda52(
    args: CozeAssetDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigateDialog: CozeProductionRouteResultBroker,
    onBack: () -> Unit,
) = CozeAssetDetailRoute(args, repositories, depend, navigateDialog,onBack)

/**
 * The only public wrapper in this file. The caller owns the LazyListState, so the scroll position
 * survives as long as the caller keeps that state. This route gets no string navigate callback,
 * only the purchase and option-auth callbacks plus onBack.
 */
@Composable
fun CozeShareTaskRouteEntry(
    args: CozeShareTaskRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    listState: LazyListState,
    purchaseChannel: SkillPurchaseChannel,
    needReserveBottomSpace: Boolean,
    onPurchaseProductsRequest: () -> Unit,
    onNavigateOptionAuthRequest: (String) -> Unit,
    onBack: () -> Unit,
) = CozeShareTaskRoute(
    args,
    repositories,
    depend,
    listState,
    purchaseChannel,
    needReserveBottomSpace,
    onPurchaseProductsRequest,
    onNavigateOptionAuthRequest,
    onBack
)

/**
 * Arguments are forwarded by position. needReserveBottomSpace and shouldExitOnBack are both
 * Boolean, and onHostBack and onPurchaseProductsRequest are both () -> Unit, so a reordered
 * signature would swap them without a compile error.
 */
@Composable
private fun CozeShareProductRouteLambda114(
    args: CozeShareProductRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    needReserveBottomSpace: Boolean,
    onHostBack: () -> Unit,
    shouldExitOnBack: Boolean,
    onPurchaseProductsRequest: () -> Unit,
) = CozeShareProductRoute(
    args,
    repositories,
    depend,
    needReserveBottomSpace,
    onHostBack,
    shouldExitOnBack,
    onPurchaseProductsRequest
)
