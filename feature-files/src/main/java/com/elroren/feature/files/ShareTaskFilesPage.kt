/*
 * Shows a task's files as a full-screen page with category tabs, a tappable list, a long-press
 * action panel, export sheets and an export progress sheet. Menu, busy, export-target, export-job
 * and active-export values live in MutableState holders. They are read here and also handed as
 * holders to ShareTaskFileCard, so both sides see the same values. An export picked in a sheet
 * goes through export(...), and the progress sheet is shown while an export is active. The active
 * export is cleared when its matching entry in actions.transferTasks reaches a terminal status or
 * a cancel succeeds. The tab helpers at the bottom group files by the preview policy resolved from
 * each file name.
 */
package com.elroren.feature.files

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.file.FilePresentationExportMode
import com.elroren.domain.file.FilePreviewExportFormat
import com.elroren.domain.task.TaskFile
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeProductIcons
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Renders nothing while isVisible is false; otherwise lays out the header, the tab row and the
 * list, then overlays the menu, export and progress sheets in that order.
 */
@Composable
fun ShareTaskFilesPage(
    isVisible: Boolean,
    title: String,
    files: List<TaskFile>,
    actions: ShareTaskFileActions,
    onDismiss: () -> Unit,
    onOpenFile: (TaskFile) -> Unit,
) {
    // Returning before any remember call takes the state below out of composition while hidden, so
    // menu, export and tab state start fresh each time the page is shown again.
    if (!isVisible) return
    val scope = rememberCoroutineScope()
    var selectedTab by rememberSaveable { mutableStateOf(ALL_FILES_TAB) }
    // Held as state objects too, so the file menu shares the page's menu, busy and export state.
    val menuFileState = remember { mutableStateOf<TaskFile?>(null) }
    var menuFile by menuFileState
    val exportFileState = remember { mutableStateOf<TaskFile?>(null) }
    var exportFile by exportFileState
    val exportingState = remember { mutableStateOf(false) }
    var exporting by exportingState
    val exportTransferJobState = remember { mutableStateOf<Job?>(null) }
    var exportTransferJob by exportTransferJobState
    val activeExportState = remember { mutableStateOf<ActiveShareTaskExport?>(null) }
    var activeExport by activeExportState
    val transferTasks by actions.transferTasks.collectAsStateWithLifecycle()
    // Null until the collected transfer list holds an entry whose id equals the active export's
    // transfer id, so it stays null while an export is still being prepared.
    val exportTransfer = transferTasks.firstOrNull { it.id == activeExport?.transferId }
    // Recomputed only when the files list changes, not on every recomposition.
    val tabs = remember(files) { shareTaskFileTabs(files) }
    // If "PPT" was selected and the files change so no presentation remains, the all-files tab is
    // shown. selectedTab keeps "PPT", so the selection comes back if such files return.
    val activeTab = if (tabs.contains(selectedTab)) selectedTab else ALL_FILES_TAB

    // Ignored while another export is running or still being tracked.
    fun export(
        file: TaskFile,
        format: FilePreviewExportFormat,
        mode: FilePresentationExportMode,
    ) = export(scope, exportingState, activeExportState, exportFileState, actions, exportTransferJobState, file, format, mode)

    // Without a transfer id the export is still being prepared, so the local job is cancelled instead.
    fun cancelExport() {
        val transferId = activeExport?.transferId
        if (transferId == null) {
            exportTransferJob?.cancel()
            activeExport = null
        } else {
            // On failure activeExport is left set, so the progress sheet stays open and the user
            // can try cancelling again.
            scope.launch {
                actions.cancelExport(transferId)
                    .onSuccess { activeExport = null }
                    .onFailure { CozeToastManager.showError("取消导出失败，请重试") }
            }
        }
    }

    // Keyed on both id and status, so it reruns on each status change of the tracked transfer.
    // Clearing activeExport on Completed, Cancelled or Failed closes the progress sheet.
    LaunchedEffect(exportTransfer?.id, exportTransfer?.status) {
        if (exportTransfer?.status == FileTransferStatus.Completed ||
            exportTransfer?.status == FileTransferStatus.Cancelled ||
            exportTransfer?.status == FileTransferStatus.Failed
        ) {
            activeExport = null
        }
    }

    // Fills the screen below the status bar and above the navigation bar; the list at the bottom
    // takes whatever height the header and tab row leave.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FilesCardBackground)
            .cozeStatusBarsPadding()
            .navigationBarsPadding()
            .pageMeaningfulContent(),
        verticalArrangement = Arrangement.Top,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
        ) {
            // The back arrow only calls onDismiss; visibility is controlled by the caller through
            // isVisible.
            Icon(
                imageVector = CozeProductIcons.cozArrowLeft,
                contentDescription = "返回",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .cozeClickable(onClick = onDismiss),
                tint = FilesPrimaryText,
            )
            // The 48dp side padding keeps the centred title clear of the back icon, which ends at
            // 16 + 24 = 40dp from the start.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 48.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "文件",
                    color = FilesPrimaryText,
                    fontSize = 17.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
                // A blank title adds no subtitle line rather than an empty one.
                if (title.isNotBlank()) {
                    Text(
                        text = title,
                        color = FilesSecondaryText,
                        fontSize = 10.sp,
                        lineHeight = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }

        // The tab row appears only when at least one category tab exists besides all files.
        if (tabs.size > 1) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                tabs.forEach { tab ->
                    val selected = tab == activeTab
                    // A 1000dp corner radius makes each tab a full pill whatever its width; only
                    // the selected tab gets a background.
                    Box(
                        modifier = Modifier
                            .height(32.dp)
                            .background(
                                color = if (selected) FilesSubtleBackground else Color.Transparent,
                                shape = RoundedCornerShape(1000.dp),
                            )
                            .semantics {
                                // Exposes the selection to accessibility services along with the
                                // Tab role below.
                                this.selected = selected
                            }
                            .cozeClickable(role = Role.Tab) { selectedTab = tab }
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = tab,
                            color = if (selected) FilesPrimaryText else FilesSecondaryText,
                            fontSize = 13.sp,
                            lineHeight = 20.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }

        // weight(1f) gives the list the remaining column height so it scrolls inside the page.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        ) {
            // Checks the unfiltered list. A category tab exists only if some file maps to it, and
            // activeTab falls back to all files, so a non-empty list never shows an empty tab.
            if (files.isEmpty()) {
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 160.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "暂无文件",
                            color = FilesSecondaryText,
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        )
                    }
                }
            }

            // count, key and each item filter the files again the same way. Keys are file names,
            // so names must be unique within the shown tab because LazyColumn rejects duplicate
            // keys.
            items(
                count = files.filter { file -> activeTab == ALL_FILES_TAB || shareTaskFileTab(file) == activeTab }.size,
                key = { index -> files.filter { file -> activeTab == ALL_FILES_TAB || shareTaskFileTab(file) == activeTab }[index].name },
            ) { index ->
                val file = files.filter { item -> activeTab == ALL_FILES_TAB || shareTaskFileTab(item) == activeTab }[index]
                // Every row but the last in the filtered list draws a divider.
                val needsDivider = index != files.filter { item -> activeTab == ALL_FILES_TAB || shareTaskFileTab(item) == activeTab }.lastIndex
                Box(
                    modifier = Modifier
                        .padding(start = 27.dp, end = 27.dp)
                        .cozeBasicPanelBlockMotion()
                        // The drive's clickable takes no long press, so the row uses the
                        // foundation's combined clickable.
                        .combinedClickable(
                            onLongClick = {
                                if (!exporting) {
                                    // Long press is ignored while an export runs, so no second
                                    // action panel can start another export.
                                    menuFile = file
                                }
                            },
                        ) {
                            // A tap opens the file even while an export is running.
                            onOpenFile(file)
                        },
                ) {
                    FilesCollectionRow(
                        fileName = file.name,
                        dateText = "",
                        fileSizeBytes = null, // a task file carries no size
                        needsDivider = needsDivider,
                    )
                }
            }
        }
    }

    // The action panel stays open while menuFile is non-null, and dismissing it clears menuFile.
    menuFile?.let { file ->
        CozeSameWindowOverlayPortal {
            CozeBasicPanel(
                visible = true,
                onDismiss = { menuFile = null },
                title = resolveFilePreviewProductPolicy(file.name).title,
                panelColor = BasicPanelColor.Grey,
                panelHeight = BasicPanelHeight.Fixed((shareTaskFolderActions(file).size * 60 + 80).dp),
                contentPadding = PaddingValues(16.dp),
                showClose = true,
                closeContentDescription = "关闭",
            ) {
                // The card gets the state holders themselves, not their current values, so changes
                // it writes reach this page.
                ShareTaskFileCard(
                    file = file,
                    scope = scope,
                    actions = actions,
                    busy = exportingState,
                    menuFile = menuFileState,
                    activeExport = activeExportState,
                    exportFile = exportFileState,
                    exportJob = exportTransferJobState,
                ).Content()
            }
        }
    }

    // While exportFile is set, web presentations get the presentation sheet, which always exports
    // Pptx with the chosen mode. Every other type picks a format from the policy and exports it in
    // Editable mode. Both sheets ignore dismiss while exporting.
    exportFile?.let { file ->
        val policy = resolveFilePreviewProductPolicy(file.name)
        if (policy.type == FilePreviewProductType.WebPresentation) {
            FileViewerPresentationExportSheet(
                visible = true,
                loading = exporting,
                onDismiss = { if (!exporting) exportFile = null },
                onExport = { mode ->
                    export(file, FilePreviewExportFormat.Pptx, mode)
                },
            )
        } else {
            val formats = policy.workspaceExportFormats()
            FileViewerExportSheet(
                formats = formats,
                onDismiss = { if (!exporting) exportFile = null },
                onSelect = { format ->
                    export(file, format, FilePresentationExportMode.Editable)
                },
            )
        }
    }

    // The lambda parameter is the export value and shadows the outer holder of the same name. The
    // transfer's own name and progress are used once it appears; until then the export's file name
    // is shown with null progress.
    activeExport?.let { activeExportState ->
        ShareTaskExportProgressSheet(
            fileName = exportTransfer?.name ?: activeExportState.fileName,
            progress = exportTransfer?.progress,
            onCancel = ::cancelExport,
        )
    }

    CozeToastHost(modifier = Modifier.fillMaxSize())
}

/**
 * Maps a file's preview type to its category tab label. Any type not listed returns null, so such
 * a file shows only under the all-files tab.
 */
fun shareTaskFileTab(file: TaskFile): String? {
    return when (resolveFilePreviewProductPolicy(file.name).type) {
        FilePreviewProductType.Image -> "图片"
        FilePreviewProductType.Document, FilePreviewProductType.Markdown, FilePreviewProductType.Mdx, FilePreviewProductType.Text,
        FilePreviewProductType.WebDocument, FilePreviewProductType.WebResume,
        -> "文档"
        FilePreviewProductType.Presentation, FilePreviewProductType.WebPresentation -> "PPT"
        FilePreviewProductType.Web -> "网页"
        FilePreviewProductType.Excel -> "表格"
        else -> null
    }
}

/**
 * Keeps the fixed label order and always puts the all-files tab first. For example, a.png and
 * b.xlsx give the all-files tab, then "图片", then "表格".
 */
fun shareTaskFileTabs(files: List<TaskFile>): List<String> {
    val tabs = listOf("图片", "文档", "PPT", "网页", "表格")
    return listOf(ALL_FILES_TAB) + tabs.filter { tab -> files.any { shareTaskFileTab(it) == tab } }
}

/**
 * Audio and video get no actions, web files only Share, and every other type Download and Share.
 * The action panel sizes its height from this count.
 */
fun shareTaskFolderActions(file: TaskFile): List<FileAction> {
    return when (resolveFilePreviewProductPolicy(file.name).type) {
        FilePreviewProductType.Audio, FilePreviewProductType.Video -> emptyList()
        FilePreviewProductType.Web -> listOf(FileAction.Share)
        else -> listOf(FileAction.Download, FileAction.Share)
    }
}

/**
 * Matches none of the category labels, so selecting it never filters and it works only as the
 * fallback tab.
 */
private const val ALL_FILES_TAB = "全部文件"
