/*
 * Shows a card of a project's onboarding files: a tappable header that opens the working
 * directory, then either a hint or a short list of file rows. The card loads its own list through
 * FilesRepository in a LaunchedEffect and keeps it in composition state tied to project, volume
 * and prefix path, so a change of reloadToken refetches without first clearing the list on screen.
 * Each row passes its file to onOpenFile when tapped, or to onQuoteFile through a small round
 * button at its end.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FilesRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.coroutines.cancellation.CancellationException

@Composable
fun ProjectOnboardingFilesCard(
    projectId: String,
    volumeId: String?,
    prefixPath: String?,
    filesRepository: FilesRepository,
    reloadToken: Int,
    onOpenDirectory: () -> Unit,
    onOpenFile: (FileDocumentItem) -> Unit,
    onQuoteFile: (FileDocumentItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null means nothing has loaded yet for this project, volume and prefix. reloadToken is not a
    // key here, so a reload keeps the old list on screen, while a change of projectId, volumeId or
    // prefixPath resets the state to null.
    var files by remember(projectId, volumeId, prefixPath) {
        mutableStateOf<List<FileDocumentItem>?>(null)
    }
    // Reruns, cancelling any earlier run, whenever an input or reloadToken changes. Example:
    // reloadToken going from 1 to 2 refetches while the old list stays visible.
    LaunchedEffect(projectId, volumeId, prefixPath, reloadToken, filesRepository) {
        // A failed result falls back to the current state; right after a key change that state is
        // null, so a failure then yields an empty list.
        try {
            // On failure keep the files loaded so far
            files = filesRepository.getProjectOnboardingFiles(
                projectId = projectId,
                volumeId = volumeId,
                prefixPath = prefixPath,
                limit = ProjectOnboardingFileLimit,
            ).getOrElse { files ?: emptyList() }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends as cancelled when the effect restarts
            // or the card leaves composition.
            throw e
        }
    }
    // Not-yet-loaded and loaded-but-empty both become an empty list, so both cases show the hint.
    val visibleFiles = files ?: emptyList()

    // heightIn sets only a floor, so the card grows past ProjectOnboardingFilesCardMinHeight when
    // its rows need more room.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = ProjectOnboardingFilesCardMinHeight),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(16)),
        color = CozeTheme.colorScheme.bg1,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The whole header row, title and chevron together, is one tap target for
            // onOpenDirectory.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .cozeClickable(onClick = onOpenDirectory),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title the leftover width, which pushes the chevron to the
                // right edge.
                Text(
                    text = "工作目录",
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = "打开工作目录",
                    modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                    tint = CozeTheme.colorScheme.text3,
                )
            }
            if (visibleFiles.isEmpty()) {
                ProjectOnboardingFilesHint(
                    text = ProjectOnboardingFilesEmptyHint,
                    modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
                )
            } else {
                Column(
                    modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each row's lambdas capture their own file, so a tap reports that row's item.
                    visibleFiles.forEach { file ->
                        ProjectOnboardingFileRow(
                            document = file,
                            onOpen = { onOpenFile(file) },
                            onQuote = { onQuoteFile(file) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ProjectOnboardingFileRow(
    document: FileDocumentItem,
    onOpen: () -> Unit,
    onQuote: () -> Unit,
) {
    // Every row has the same fixed height, and tapping the row calls onOpen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(40))
            .cozeClickable(onClick = onOpen),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon gets the uri when it is non-blank and the name otherwise; for example, a blank
        // uri with the name "a.pdf" passes "a.pdf". The document id is passed as the key.
        DriveItemIcon(
            name = document.uri.ifBlank { document.name },
            isFolder = false,
            thumbnailUrl = document.thumbnailUrl,
            fileUrl = document.url,
            mimeType = document.mimeType,
            modifier = Modifier.size(CozeTokens.Spacing.app(32)),
            contentDescription = null,
            key = document.id,
        )
        // A blank name shows a fixed placeholder instead. Long names are cut to one line with an
        // ellipsis.
        Text(
            text = document.name.ifBlank { "未命名文件" },
            modifier = Modifier.weight(1f),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A separate round tap target at the end of the row that calls onQuote. Its icon's content
        // description embeds the raw document name, even when that name is blank.
        Surface(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(28))
                .cozeClickable(onClick = onQuote),
            shape = CircleShape,
            color = Color.Transparent,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.messageSquareQuote,
                    contentDescription = "引用「${document.name}」到对话",
                    modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                    tint = CozeTheme.colorScheme.text3,
                )
            }
        }
    }
}

@Composable
private fun ProjectOnboardingFilesHint(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = CozeTheme.colorScheme.text5,
        style = CozeTokens.Typography.sm14,
    )
}

/**
 * Passed to the repository as the limit, so the card asks for at most three files.
 */
private const val ProjectOnboardingFileLimit = 3
/**
 * Shown by the card whenever its list is empty or not yet loaded.
 */
private const val ProjectOnboardingFilesEmptyHint = "项目内的文件在这里共享，可查看详情或引用到对话"

/**
 * The minimum card height applied through heightIn on the card's Surface.
 */
private val ProjectOnboardingFilesCardMinHeight = CozeTokens.Spacing.app(112)
