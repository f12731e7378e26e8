/*
 * Builds the empty state for a project conversation: a centered two-line heading above a members
 * card and a files card, both keyed by the conversation id. File actions from the files card go to
 * the caller's callbacks. A quoted file is first turned into a reference attachment. Two
 * predicates gate this screen: one checks the conversation's kind and sub-type, and the other
 * checks whether a share query is blank.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.FileDocumentItem
import com.elroren.feature.agent.ProjectOnboardingMembersCard
import com.elroren.feature.files.ProjectOnboardingFilesCard
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Gap above the heading block, taken from the app spacing scale, which pushes the heading and
 * cards down from the top of the scrolled column.
 */
private val ProjectOnboardingTopPadding = CozeTokens.Spacing.app(112)

/**
 * The members card receives only the device repository. The files card receives the files
 * repository plus the drive volume and prefix path stored on the conversation.
 */
@Composable
internal fun CozeProjectChatOnboarding(
    conversation: ConversationSummary,
    repositories: CozeProductionRepositories,
    fileCount: Int,
    onOpenFiles: (FileDocumentItem?) -> Unit,
    onQuoteFile: (MessageAttachment) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
) {
    // The whole column scrolls, so the top spacer and both cards stay reachable on short screens.
    // It sits in the message list's history start, so its height is bounded by the screen's.
    // The padding comes after verticalScroll, so it insets the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .heightIn(max = LocalConfiguration.current.screenHeightDp.dp)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(ProjectOnboardingTopPadding))
        // The heading block and the two cards are spaced by s4. The two heading lines inside use
        // the tighter s1 and are centered, while this column stays start-aligned.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "开始一个项目对话",
                    color = CozeTheme.colorScheme.text1,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.lg18Medium,
                )
                Text(
                    text = "持续推进一个任务，项目文件保持共享",
                    color = CozeTheme.colorScheme.text5,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Normal),
                )
            }
            ProjectOnboardingMembersCard(
                projectId = conversation.id.value,
                deviceRepository = repositories.deviceRepository,
                onShowText = onShowText,
                onShowError = onShowError,
            )
            // fileCount serves as the reload token, so the card reloads only when the count
            // changes. Replacing one file with another keeps the same token. Opening the directory
            // calls onOpenFiles with null, while a specific file is passed through as itself.
            ProjectOnboardingFilesCard(
                projectId = conversation.id.value,
                volumeId = conversation.driveVolumeId,
                prefixPath = conversation.drivePrefixPath,
                filesRepository = repositories.filesRepository,
                reloadToken = fileCount,
                onOpenDirectory = { onOpenFiles(null) },
                onOpenFile = { file -> onOpenFiles(file) },
                onQuoteFile = { file -> onQuoteFile(file.toProjectOnboardingAttachment()) },
            )
        }
        // Bottom spacer keeps s4 of room below the files card when the column is scrolled to its
        // end.
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
    }
}

/**
 * A blank url becomes null, so "" or " " yields no url, while thumbnailUrl is copied unchanged.
 * Every attachment made here has isReference set to true.
 */
internal fun FileDocumentItem.toProjectOnboardingAttachment(): MessageAttachment =
    MessageAttachment(
        name = name,
        uri = uri,
        url = url.ifBlank { null },
        mimeType = mimeType,
        thumbUrl = thumbnailUrl,
        sizeBytes = sizeBytes,
        isReference = true,
    )

/**
 * A null conversation gives false. A Project conversation gives true for any sub-type except
 * Video, so Project plus Video gives false. Any other kind gives false.
 */
internal fun shouldShowProjectChatOnboarding(
    conversation: ConversationSummary?,
): Boolean =
    conversation != null &&
        conversation.kind == ConversationKind.Project &&
        conversation.sessionSubType != ConversationSessionSubType.Video

/**
 * Returns true only for a blank query, such as "" or "   ". Any query with visible characters
 * returns false.
 */
internal fun shouldAttachProjectChatOnboardingContent(
    shareQuery: String,
): Boolean = shareQuery.isBlank()
