/*
 * Runs a bottom-sheet flow for reporting a project. It loads report reasons from ReportRepository,
 * keeps every answer in one ProjectReportFormState and sends it through the submitProjectReport
 * extension at the end. The composable holds the form, loading, submitting, evidence-selection and
 * result state. Pure helpers below work out the title, the evidence field text, whether submitting
 * is allowed and the success summary. Message ids pass through normalizeProjectReportMessageIds on
 * entry, after selection, in validation and in submission, so each path sees the same trimmed,
 * deduplicated list. After a successful submission the sheet is replaced by a success dialog.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.report.ProjectReportImage
import com.elroren.domain.report.ProjectReportSubmission
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ReportReason
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.rememberCozeModalBottomSheetState
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * The description input cuts text to this many characters in onValueChange, so the form never
 * holds a longer description.
 */
internal const val ProjectReportDetailMaxLength = 200
/**
 * Cap applied by normalizeProjectReportMessageIds: distinct non-blank ids after the twentieth are
 * dropped.
 */
internal const val ProjectReportMessageMaxCount = 20

/**
 * A positive message count wins over the target title, and a null or blank title falls back to the
 * generic project label. Example: initialMessageIds [" a", "a", ""] gives a default count of 1 and
 * the one-message title; with a count of 0 and targetTitle " Foo ", the result is the prefix
 * followed by "Foo".
 */
internal fun projectReportTitle(
    initialMessageIds: List<String>,
    targetTitle: String? = null,
    selectedMessageCount: Int = normalizeProjectReportMessageIds(initialMessageIds).size,
): String {
    // A negative count from a caller-supplied counter is treated as zero, so it falls through to
    // the title branches.
    val count = selectedMessageCount.coerceAtLeast(0)
    return when {
        count > 0 -> "举报 $count 条消息"
        targetTitle.isNullOrBlank() -> "举报项目"
        else -> "举报${targetTitle.trim()}"
    }
}

@Composable
fun ProjectReportCoordinator(
    target: ProjectReportTarget,
    reportRepository: ReportRepository,
    initialMessageIds: List<String>,
    targetTitle: String? = null,
    selectedMessageCount: (List<String>) -> Int = { normalizeProjectReportMessageIds(it).size },
    evidencePicker: ProjectReportEvidencePicker?,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The submission coroutine is launched in this scope so it outlives the click callback; the
    // scope is cancelled when this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Read from a composition local, so the reporter comes from whichever provider encloses this
    // composable; it receives every submission outcome.
    val productTrackingReporter = LocalProjectReportProductTrackingReporter.current
    var reasons by remember { mutableStateOf<List<ReportReason>>(emptyList()) }
    // Starts true so the loading text shows until the fetch below finishes, whether it succeeds or
    // fails.
    var reasonsLoading by remember { mutableStateOf(true) }
    // Keyed on initialMessageIds: a different list recreates the form and discards the reason,
    // answers, description and images entered so far.
    var form by remember(initialMessageIds) {
        mutableStateOf(ProjectReportFormState(messageIds = normalizeProjectReportMessageIds(initialMessageIds)))
    }
    var selectingEvidence by remember { mutableStateOf(false) }
    var submitting by remember { mutableStateOf(false) }
    var resultSummary by remember { mutableStateOf<ProjectReportResultSummary?>(null) }

    // Picked images are merged by addProjectReportImages. Picks that arrive while submitting are
    // ignored, so the form stays as it was sent. The overflow, rejected and duplicate counts each
    // raise their own message, so one pick can show up to three.
    val imagePicker = rememberProjectReportImagePicker(
        onImagesPicked = { candidates ->
            if (submitting) return@rememberProjectReportImagePicker
            val next = addProjectReportImages(form.images, candidates)
            form = form.copy(images = next.images)
            if (next.overflowCount > 0) onShowError("最多上传5张图片")
            if (next.rejectedCount > 0) onShowError("仅支持非空图片文件")
            if (next.duplicateCount > 0) onShowText("已忽略重复图片")
        },
        onError = onShowError,
    )

    // Runs again only when reportRepository changes. reasonsLoading is cleared after either
    // outcome; after a first failure reasons stays empty, and the reason section then shows the
    // load-error text.
    LaunchedEffect(reportRepository) {
        reportRepository.getReportReasons()
            .onSuccess { reasons = it }
            .onFailure { onShowError(it.message ?: "举报原因获取失败") }
        reasonsLoading = false
    }

    // The sheet is composed only while there is no result summary; after that only the success
    // dialog at the end is shown.
    if (resultSummary == null) {
        // Dismiss requests through this callback are ignored while submitting; the header receives
        // onDismiss without that check.
        CozeModalBottomSheet(
            onDismissRequest = { if (!submitting) onDismiss() },
            state = rememberCozeModalBottomSheetState(),
            containerColor = projectReportPageBackground,
            shape = RoundedCornerShape(
                topStart = CozeTokens.Radius.roundedXl,
                topEnd = CozeTokens.Radius.roundedXl,
            ),
            modifier = Modifier.fillMaxHeight(),
        ) {
            Column(Modifier.fillMaxWidth().fillMaxHeight()) {
                // The title is computed from initialMessageIds, not form.messageIds, so it stays
                // the same when chat evidence is picked later.
                ProjectReportHeader(
                    title = projectReportTitle(
                        initialMessageIds = initialMessageIds,
                        targetTitle = targetTitle,
                        selectedMessageCount = selectedMessageCount(initialMessageIds),
                    ),
                    loading = submitting,
                    onDismiss = onDismiss,
                )

                // weight(1f) gives this scrolling column the height left between the header and
                // the submit bar.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = CozeTokens.Spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    ProjectReportFieldLabel(text = "举报原因", required = true)
                    // Order matters: loading is checked first, and then an empty list is shown as
                    // a failure, even when the fetch succeeded but returned no reasons.
                    when {
                        reasonsLoading -> Text(
                            text = "举报原因加载中",
                            color = projectReportTertiaryText,
                            style = CozeTokens.Typography.xs12,
                        )
                        reasons.isEmpty() -> Text(
                            text = "举报原因加载失败，请稍后重试",
                            color = projectReportDangerText,
                            style = CozeTokens.Typography.xs12,
                        )
                        else -> ProjectReportReasonOptions(
                            reasons = reasons,
                            selectedCode = form.selectedReason,
                            enabled = !submitting,
                            onSelect = { code -> form = form.copy(selectedReason = code) },
                        )
                    }

                    Spacer(Modifier.height(CozeTokens.Spacing.s2))

                    // involvesFinancialLoss is null until the user picks. Each option compares
                    // against true or false, so neither is selected at the start, and
                    // canSubmitProjectReport requires one.
                    ProjectReportFieldLabel(text = "是否涉及财产损失", required = true)
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                    ) {
                        ProjectReportChoice(
                            text = "是",
                            selected = form.involvesFinancialLoss == true,
                            enabled = !submitting,
                            modifier = Modifier.weight(1f),
                            onClick = { form = form.copy(involvesFinancialLoss = true) },
                        )
                        ProjectReportChoice(
                            text = "否",
                            selected = form.involvesFinancialLoss == false,
                            enabled = !submitting,
                            modifier = Modifier.weight(1f),
                            onClick = { form = form.copy(involvesFinancialLoss = false) },
                        )
                    }

                    Spacer(Modifier.height(CozeTokens.Spacing.s2))

                    // Chat evidence is only picked here when no messages were preselected.
                    if (initialMessageIds.isEmpty() && evidencePicker != null) {
                        // Shadows the parameter name; this counts the ids currently in the form
                        // rather than the preselected ones.
                        val selectedMessageCount = selectedMessageCount(form.messageIds)
                        val evidenceText = projectReportEvidenceFieldText(
                            selectedCount = selectedMessageCount,
                            loading = evidencePicker.loading,
                            error = evidencePicker.error,
                            hasMessages = evidencePicker.hasMessages,
                        )
                        // When the picker has messages, a tap opens selection; otherwise it asks
                        // the picker to retry. The field is disabled while the picker loads or the
                        // report submits.
                        ProjectReportEvidenceField(
                            text = evidenceText,
                            enabled = !submitting && !evidencePicker.loading,
                            onClick = {
                                if (evidencePicker.hasMessages) {
                                    selectingEvidence = true
                                } else {
                                    evidencePicker.retry()
                                }
                            },
                        )
                    }

                    // Description and images become required only when the financial-loss answer
                    // is yes, matching the rule in canSubmitProjectReport.
                    ProjectReportFieldLabel(
                        text = "详细信息",
                        required = form.involvesFinancialLoss == true,
                    )
                    // Input longer than ProjectReportDetailMaxLength is truncated, not rejected:
                    // pasting 250 characters stores the first 200.
                    CozeInput(
                        value = form.description,
                        onValueChange = { value ->
                            form = form.copy(description = value.take(ProjectReportDetailMaxLength))
                        },
                        placeholder = when (form.involvesFinancialLoss) {
                            true -> "请输入详细信息，注意说明具体损失金额"
                            else -> "请输入详细信息"
                        },
                        variant = InputVariant.Filled,
                        enabled = !submitting,
                        multiline = true,
                        maxLines = 5,
                        minLines = 3,
                        clearable = false,
                        containerHeight = CozeTokens.Spacing.app(48 * 2),
                    )

                    Spacer(Modifier.height(CozeTokens.Spacing.s2))

                    ProjectReportFieldLabel(
                        text = "图片上传",
                        required = form.involvesFinancialLoss == true,
                    )
                    if (form.involvesFinancialLoss == true) {
                        Text(
                            text = "请上传转账记录截图",
                            color = projectReportTertiaryText,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                    // Removal passes the current form.images through removeProjectReportImage and
                    // stores the list it returns.
                    ProjectReportImageGrid(
                        images = form.images,
                        enabled = !submitting,
                        onAdd = imagePicker.requestImages,
                        onRemove = { image ->
                            form = form.copy(images = removeProjectReportImage(form.images, image))
                        },
                    )
                    Spacer(Modifier.height(CozeTokens.Spacing.s2))
                    Text(
                        text = "提交举报即同意平台访问当前项目对话信息，信息仅用于当前举报内容核实，不用做其他用途",
                        color = projectReportTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                    Spacer(Modifier.height(CozeTokens.Spacing.s2))
                }

                Surface(
                    color = projectReportPageBackground,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The form and its message count are captured before launching, so edits made
                    // while the request runs cannot change what is sent or summarised. Setting
                    // submitting first disables the inputs and blocks sheet dismissal until the
                    // result arrives.
                    ProjectReportSubmitBar(
                        enabled = canSubmitProjectReport(form),
                        submitting = submitting,
                        onSubmit = {
                            val submittedForm = form
                            val messageCount = selectedMessageCount(submittedForm.messageIds)
                            submitting = true
                            coroutineScope.launch {
                                // The outcome is reported to tracking before it is handled, for
                                // both success and failure.
                                val result = reportRepository.submitProjectReport(target, submittedForm)
                                productTrackingReporter.reportSubmitResult(target, result.isSuccess)
                                result
                                    .onSuccess {
                                        // The reason label is resolved against the reasons loaded
                                        // at this point; setting the summary swaps the sheet for
                                        // the success dialog.
                                        resultSummary = projectReportResultSummary(submittedForm, reasons, messageCount)
                                    }
                                    .onFailure { error -> onShowError(error.message ?: "举报提交失败") }
                                // Reset after either outcome; a failure leaves the form untouched
                                // so the user can submit again.
                                submitting = false
                            }
                        },
                    )
                }
            }
        }
    }

    // Called on each recomposition while selectingEvidence holds, with the form's current ids.
    // Both callbacks clear the flag, and confirmed ids are normalized before they are stored in
    // the form.
    if (selectingEvidence && resultSummary == null) {
        evidencePicker?.open(
            form.messageIds,
            { selectingEvidence = false },
            { selectedIds ->
                form = form.copy(messageIds = normalizeProjectReportMessageIds(selectedIds))
                selectingEvidence = false
            },
        )
    }

    // Shown only after a successful submission; dismissing it calls the caller's onDismiss.
    resultSummary?.let { summary ->
        ProjectReportSuccessDialog(summary = summary, onDismiss = onDismiss)
    }
}

/**
 * Precedence is loading, then a non-blank error shown as given, then no messages, then the
 * selected count. Example: count 3, not loading, no error and hasMessages gives the three-message
 * text.
 */
internal fun projectReportEvidenceFieldText(
    selectedCount: Int,
    loading: Boolean,
    error: String?,
    hasMessages: Boolean,
): String = when {
    loading -> "聊天证据加载中"
    !error.isNullOrBlank() -> error
    !hasMessages -> "暂无可选择的聊天证据"
    selectedCount > 0 -> "已选择 $selectedCount 条消息"
    else -> "选择聊天内容"
}

/**
 * Needs a reason, a yes/no answer and at least one non-blank message id. When the loss answer is
 * yes, it also needs a non-blank description and at least one image. Example: ids [" "] fail
 * because normalization leaves nothing, while ids ["m1"] with the answer no pass even with no
 * description or images.
 */
internal fun canSubmitProjectReport(form: ProjectReportFormState): Boolean =
    form.selectedReason != null &&
        form.involvesFinancialLoss != null &&
        normalizeProjectReportMessageIds(form.messageIds).isNotEmpty() &&
        (
            form.involvesFinancialLoss != true ||
                (form.description.trim().isNotEmpty() && form.images.isNotEmpty())
            )

/**
 * Turns the form into display strings, using the not-provided text for each missing value. A
 * selected code not found in reasons also gets that text. Callers may pass their own count instead
 * of the normalized default.
 */
internal fun projectReportResultSummary(
    form: ProjectReportFormState,
    reasons: List<ReportReason>,
    selectedMessageCount: Int = normalizeProjectReportMessageIds(form.messageIds).size,
): ProjectReportResultSummary {
    val reason = reasons.firstOrNull { it.code == form.selectedReason }?.label ?: "未提供"
    val financialLoss = when (form.involvesFinancialLoss) {
        true -> "是"
        false -> "否"
        null -> "未提供"
    }
    val description = form.description.trim().ifBlank { "未提供" }
    val images = if (form.images.isEmpty()) "未提供" else "${form.images.size} 张图片"
    val messages = if (selectedMessageCount <= 0) "未提供" else "$selectedMessageCount 条消息"
    return ProjectReportResultSummary(
        reason = reason,
        propertyLoss = financialLoss,
        detail = description,
        images = images,
        messages = messages,
    )
}

/**
 * Keeps first-occurrence order: trim, drop empties, deduplicate, then cap. Deduplication runs
 * after trimming, so " a" and "a" collapse: [" a", "a", "", "b"] becomes ["a", "b"].
 */
internal fun normalizeProjectReportMessageIds(messageIds: List<String>): List<String> =
    messageIds
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
        .take(ProjectReportMessageMaxCount)

/**
 * Returns null after success, or the same form after failure so the answers can be kept for
 * another attempt.
 */
internal fun projectReportFormAfterSubmission(
    form: ProjectReportFormState,
    succeeded: Boolean,
): ProjectReportFormState? = if (succeeded) null else form

/**
 * Submits the form against target: the chosen reason as the only code, the trimmed description,
 * the normalized message ids and the picked images. Call it only when canSubmitProjectReport holds.
 */
internal suspend fun ReportRepository.submitProjectReport(
    target: ProjectReportTarget,
    form: ProjectReportFormState,
): Result<Unit> = submitProjectReport(
    ProjectReportSubmission(
        target = target,
        reasonCodes = listOfNotNull(form.selectedReason),
        description = form.description.trim(),
        involvesFinancialLoss = form.involvesFinancialLoss == true,
        messageIds = normalizeProjectReportMessageIds(form.messageIds),
        images = form.images.map { ProjectReportImage(it.fileName, it.mimeType, it.content) },
    ),
)
