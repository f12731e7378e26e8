package com.elroren.launcher

import androidx.compose.runtime.Composable

import com.elroren.domain.file.FileDocumentItem
import com.elroren.feature.podcast.PodcastDetailScreen

internal class CozeChatRoutePodcastContent(
    private val repositories: CozeProductionRepositories,
    private val chatProductReporter: (String, Map<String, String>) -> Unit,
) {
    /**
     * This is not an operator, so callers have to write invoke(...) explicitly.
     */
    @Composable
    fun invoke(
        document: FileDocumentItem,
        onPodcastBack: () -> Unit,
        onPodcastQuote: () -> Unit,
    ) {
        // The route built near the end repeats the file uri, file url, file name, source and claw
        // flag passed positionally above, so change both together to keep them in agreement.
        // Reporter events are flattened to a name and its properties.
        PodcastDetailScreen(
            repositories.podcastRepository,
            repositories.favoriteRepository,
            repositories.taskDetailRepository,
            cozeProductionMarkdownRenderer,
            document.uri,
            document.url,
            "",
            document.name,
            "file-modal",
            "",
            true,
            false,
            false,
            repositories.fileTransferRepository,
            onPodcastBack,
            true,
            repositories.filesRepository,
            document.previewSource,
            document.mimeType,
            repositories.shareProductRepository,
            onPodcastQuote,
            CozeRoutes.podcastDetail(
                fileUri = document.uri,
                fileUrl = document.url,
                fileName = document.name,
                from = "file-modal",
                isClaw = true,
            ),
            productReporter = { event ->
                chatProductReporter(event.name, event.properties)
            },
        )
    }
}
