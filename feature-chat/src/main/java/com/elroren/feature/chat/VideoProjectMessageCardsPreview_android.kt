/*
 * Renders a light-themed fixture screen that stacks the chat's video-project message cards with
 * fixed sample data, so that each card type and several of its states can be seen together.
 * VideoProjectMessageCardsFixture places VideoProjectMessageFileCardsFixture inside a titled
 * section built by VideoProjectMessageFixtureSection. The file-card fixture holds one remembered
 * `open` flag that is shared by every card. Each open callback sets the flag to true, and while it
 * is true a VideoProjectPanel with an empty workspace snapshot is drawn in the same Surface after
 * the column. The panel's onClose sets the flag back to false.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.KotlinAndroidUITheme

private val VideoProjectFileFixtureTaskPadding = PaddingValues(horizontal = 12.dp, vertical = 13.dp)
private val VideoProjectFileFixtureSectionPadding =
    PaddingValues(start = 12.dp, top = 13.dp, end = 12.dp, bottom = 14.dp)
/**
 * Padding and gap for the "Unsaved project references" section. They replace the section's default
 * 12.dp padding and 8.dp spacing.
 */
private val VideoProjectFileFixtureReferencePadding =
    PaddingValues(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 13.dp)
private val VideoProjectFileFixtureReferenceGap = 4.dp

/**
 * Outer fixture with a light theme, a full-size Surface and a column padded by 12.dp. The column's
 * 14.dp spacing separates sections, but it holds only one section.
 * VideoProjectMessageFileCardsFixture applies its own theme and full-size Surface again inside
 * that section.
 */
@Composable
internal fun VideoProjectMessageCardsFixture() {
    KotlinAndroidUITheme(themeMode = CozeThemeMode.Light) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                VideoProjectMessageFixtureSection(title = "File card fixture") {
                    VideoProjectMessageFileCardsFixture()
                }
            }
        }
    }
}

/**
 * Shows a title above a full-width bg1 Surface that wraps the content in a padded column.
 * `spacing` separates only the title from the Surface. It does not separate the content's
 * children.
 */
@Composable
private fun VideoProjectMessageFixtureSection(
    title: String,
    padding: PaddingValues = PaddingValues(12.dp),
    spacing: Dp = 8.dp,
    content: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        Text(
            text = title,
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.cssPx(16, 22, FontWeight.Medium),
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = CozeTheme.colorScheme.bg1,
        ) {
            // Arrangement.Top adds no gaps, so content items sit directly against one another.
            // Only `padding` insets them from the Surface edge.
            Column(
                modifier = Modifier.padding(padding),
                verticalArrangement = Arrangement.Top,
            ) {
                content()
            }
        }
    }
}

/**
 * Draws every sample card in one column with no spacing between them. All open callbacks funnel
 * into the single `open` flag, which decides whether the project panel is shown.
 */
@Composable
internal fun VideoProjectMessageFileCardsFixture() {
    KotlinAndroidUITheme(themeMode = CozeThemeMode.Light) {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Kept with remember so the flag survives recomposition. Without it, every
            // recomposition would reset the flag to false and close the panel.
            var open by remember { mutableStateOf(false) }
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Status card with a terminal message. Its startingSnapshotVersion is 7, which
                // equals the card's snapshotVersion of 7, and active is false.
                VideoGenerateStatusCard(
                    message = VideoProjectGenerateStatusMessage(
                        id = "fixture-generate",
                        sessionId = "fixture-session",
                        text = "视频工作区已就绪，可以创建或打开项目。",
                        startingSnapshotVersion = 7,
                        terminal = true,
                    ),
                    active = false,
                    snapshotVersion = 7,
                    onOpenProject = { open = true },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Project operation card for an existing project: action Reused with status
                // Succeeded. It passes the same snapshotVersion 7 as the status card above.
                VideoFileOperationCard(
                    message = VideoCreateProjectMessage(
                        id = "fixture-create-project",
                        sessionId = "fixture-session",
                        projectId = "project-fixture",
                        projectName = "Fixture Launch",
                        action = VideoCreateProjectAction.Reused,
                        status = VideoChatMessageStatus.Succeeded,
                    ),
                    snapshotVersion = 7,
                    active = false,
                    onOpenProject = { open = true },
                    modifier = Modifier.fillMaxWidth(),
                )
                // File card for a created storyboard file in the Succeeded state. No `active`
                // argument is passed, so the card's default applies.
                VideoFileOperationCard(
                    message = VideoCreateFileMessage(
                        id = "fixture-create-file",
                        sessionId = "fixture-session",
                        operation = VideoFileOperation.Create,
                        fileId = "fixture.storyboard.file",
                        artifactType = VideoFileArtifactType.StoryboardFile,
                        title = "Storyboard file",
                        createdAtMs = 2,
                        status = VideoChatMessageStatus.Succeeded,
                    ),
                    snapshotVersion = 7,
                    onOpenFile = { open = true },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Same card type as above, but with operation Edit and status Running. Together
                // the two cards show the finished and in-progress file states side by side.
                VideoFileOperationCard(
                    message = VideoCreateFileMessage(
                        id = "fixture-edit-file",
                        sessionId = "fixture-session",
                        operation = VideoFileOperation.Edit,
                        fileId = "fixture.render.file",
                        artifactType = VideoFileArtifactType.File,
                        title = "Render plan file",
                        createdAtMs = 3,
                        status = VideoChatMessageStatus.Running,
                    ),
                    snapshotVersion = 7,
                    onOpenFile = { open = true },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Batch card for a running batch that plans 3 candidates. The interrupt and retry
                // callbacks do nothing here.
                ShotCandidateGenerationBatchCard(
                    message = VideoTaskCardMessage(
                        id = "fixture-shot-candidates-partial",
                        sessionId = "fixture-session",
                        task = ShotCandidateGenerationBatch(
                            id = "fixture-shot-batch-partial",
                            sessionId = "fixture-session",
                            shotId = "shot-025",
                            shotIndex = 1,
                            shotTitle = "矿井上升",
                            stage = VideoWorkflowStage.FirstFrameReview,
                            plannedCandidateCount = 3,
                            status = VideoChatMessageStatus.Running,
                        ),
                        updatedAtMs = 2,
                    ),
                    onInterrupt = {},
                    onRetryFailures = {},
                    modifier = Modifier.fillMaxWidth(),
                )
                // Batch card for a succeeded batch that plans 5 candidates. It is the only batch
                // card given onSelectVideoBestPractice.
                ShotCandidateGenerationBatchCard(
                    message = VideoTaskCardMessage(
                        id = "fixture-shot-candidates-completed",
                        sessionId = "fixture-session",
                        task = ShotCandidateGenerationBatch(
                            id = "fixture-shot-batch-completed",
                            sessionId = "fixture-session",
                            shotId = "shot-027",
                            shotIndex = 3,
                            shotTitle = "拥立登基",
                            stage = VideoWorkflowStage.FirstFrameReview,
                            plannedCandidateCount = 5,
                            status = VideoChatMessageStatus.Succeeded,
                        ),
                        updatedAtMs = 3,
                    ),
                    onInterrupt = {},
                    onRetryFailures = {},
                    onSelectVideoBestPractice = {},
                    modifier = Modifier.fillMaxWidth(),
                )
                // The batch is built once inside `let`, so the message's task and the `batch`
                // argument are the same instance. otherActiveBatchId names a different batch, and
                // `now` is pinned at 1_250 ms so the output does not depend on the wall clock.
                ShotCandidateGenerationBatch(
                    id = "fixture-shot-batch",
                    sessionId = "fixture-session",
                    shotId = "shot-021",
                    shotIndex = 1,
                    shotTitle = "登基",
                    stage = VideoWorkflowStage.FirstFrameReview,
                    plannedCandidateCount = 6,
                    status = VideoChatMessageStatus.Running,
                ).let { batch ->
                    SingleFrameBatchCard(
                        message = VideoTaskCardMessage(
                            id = "fixture-single-frame-active",
                            sessionId = "fixture-session",
                            task = batch,
                            status = VideoChatMessageStatus.Running,
                            updatedAtMs = 4,
                        ),
                        batch = batch,
                        otherActiveBatchId = "other-shot-batch",
                        now = { 1_250L },
                        onLeaveBlockedBatch = {},
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // progressAtMs is 0 while `now` and updatedAtMs are both 4_500. The card therefore
                // sees 4,500 ms between the last progress and now, and otherActiveBatchId is null.
                // The status stays Running.
                ShotCandidateGenerationBatch(
                    id = "fixture-shot-batch-completed-single-frame",
                    sessionId = "fixture-session",
                    shotId = "shot-031",
                    shotIndex = 5,
                    shotTitle = "母亲向卡",
                    stage = VideoWorkflowStage.FirstFrameReview,
                    plannedCandidateCount = 6,
                    status = VideoChatMessageStatus.Running,
                    progressAtMs = 0L,
                ).let { batch ->
                    SingleFrameBatchCard(
                        message = VideoTaskCardMessage(
                            id = "fixture-single-frame-completed-late-progress",
                            sessionId = "fixture-session",
                            task = batch,
                            status = VideoChatMessageStatus.Running,
                            updatedAtMs = 4_500L,
                        ),
                        batch = batch,
                        otherActiveBatchId = null,
                        now = { 4_500L },
                        onLeaveBlockedBatch = {},
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Uses the tighter reference padding of 12/12/12/13 dp and a 4.dp gap instead of
                // the section defaults.
                VideoProjectMessageFixtureSection(
                    title = "Unsaved project references",
                    padding = VideoProjectFileFixtureReferencePadding,
                    spacing = VideoProjectFileFixtureReferenceGap,
                ) {
                    // Assistant text that ends in a bracketed project marker.
                    // onProjectReferenceAction does nothing, so tapping a reference has no effect
                    // here.
                    AssistantMessageText(
                        message = VideoAssistantTextMessage(
                            id = "fixture-unsaved-project-assistant",
                            sessionId = "fixture-session",
                            text = "我有一个最小短片项目：2 个镜头、第 15s 日光转折。 [PROJECT PROCEED mountain check]",
                            status = VideoChatMessageStatus.Succeeded,
                        ),
                        onProjectReferenceAction = {},
                    )
                }
                // Row with a single markdown file at the project root. dir is empty, and bytes,
                // updatedAtMs and sha256 are null, which exercises the case where the file has no
                // metadata.
                VideoProjectReferenceRow(
                    files = listOf(
                        VideoProjectFile(
                            id = "fixture-script-md",
                            projectId = "fixture-project",
                            path = "script.md",
                            dir = "",
                            displayPath = "script.md",
                            leafName = "script.md",
                            extension = "md",
                            mimeType = "text/markdown",
                            semanticRole = VideoProjectFileSemanticRole.VideoScript,
                            type = VideoProjectFileType.Document,
                            bytes = null,
                            updatedAtMs = null,
                            sha256 = null,
                        ),
                    ),
                    onOpen = { open = true },
                )
                // Second row, fed by the review-gate file list so that a multi-file reference row
                // appears in the same screen.
                VideoProjectReferenceRow(
                    files = fixtureVideoProjectReviewGateFiles(),
                    onOpen = { open = true },
                )
            }
            // Declared after the column inside the Surface, so the panel draws on top of the cards
            // rather than below them.
            if (open) {
                // A default VideoProjectWorkspaceSnapshot is passed no matter which card opened
                // the panel. onClose clears the shared flag.
                VideoProjectPanel(
                    workspace = VideoProjectWorkspaceSnapshot(),
                    onClose = { open = false },
                )
            }
        }
    }
}
