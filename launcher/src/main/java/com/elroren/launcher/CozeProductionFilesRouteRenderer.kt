/*
 * Renders the Compose screen for a files-area route by matching the raw route string against fixed
 * prefixes and exact values, then passing the repositories, runtime and callbacks from the render
 * context to the matched screen. Share-product and both viewer routes first install a file action
 * reporter as a composition local. A route that matches nothing throws instead of rendering.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.elroren.feature.files.LocalFileViewerActionReporter

@Composable
internal fun CozeProductionFilesRouteRenderer(
    route: String,
    context: CozeProductionFilesRouteRenderContext,
) {
    // Strips any query part. This value is used only in the error message below.
    val path = route.substringBefore('?')
    when {
        // Prefix checks test the whole route, query included, so "asset/detail/42?x=1" still
        // matches here.
        route.startsWith("asset/detail/") -> CozeAssetDetailRoute(
            args = route.toAssetDetailRouteArgs(),
            repositories = context.repositories,
            runtime = context.runtime,
            routeResultBroker = context.routeResultBroker,
            onBack = context.onBack,
        )

        route.startsWith("share-product") -> {
            val args = route.toShareProductRouteArgs()
            // The reporter is built from the runtime and the parsed args and provided to
            // everything composed inside, which reads it through LocalFileViewerActionReporter.
            CompositionLocalProvider(LocalFileViewerActionReporter provides rememberRuntimeClawFileActionReporter(context.runtime, args)) {
                CozeShareProductRoute(
                    args = args,
                    repositories = context.repositories,
                    runtime = context.runtime,
                    onOpenDownloadTransferPanel = context.onOpenDownloadTransferPanel,
                    onBack = context.onBack,
                    navigate = context.navigate,
                )
            }
        }

        // This branch and the next both open the same viewer screen. The only difference is the
        // isClaw flag passed to the argument parser.
        route.startsWith("file-claw-viewer") -> {
            val args = route.toFileViewerRouteArgs(isClaw = true)
            CompositionLocalProvider(LocalFileViewerActionReporter provides rememberRuntimeClawFileActionReporter(context.runtime, args)) {
                CozeFileViewerRoute(
                    args = args,
                    repositories = context.repositories,
                    runtime = context.runtime,
                    navigate = context.navigate,
                    onOpenDownloadTransferPanel = context.onOpenDownloadTransferPanel,
                    onBack = context.onBack,
                )
            }
        }

        route.startsWith("file-viewer") -> {
            val args = route.toFileViewerRouteArgs(isClaw = false)
            CompositionLocalProvider(LocalFileViewerActionReporter provides rememberRuntimeClawFileActionReporter(context.runtime, args)) {
                CozeFileViewerRoute(
                    args = args,
                    repositories = context.repositories,
                    runtime = context.runtime,
                    navigate = context.navigate,
                    onOpenDownloadTransferPanel = context.onOpenDownloadTransferPanel,
                    onBack = context.onBack,
                )
            }
        }

        // Exact comparisons include the query, so "files/transfers?tab=1" falls through to the
        // else branch and fails with "files/transfers".
        route == "files/cloud-drive-search" -> CozeCloudDriveSearchRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )

        route == "files/favorite-search" -> CozeFavoriteSearchRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )

        route == "files/transfers" -> CozeFilesTransferListRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )

        else -> error("Files route owner has no renderer: $path")
    }
}
