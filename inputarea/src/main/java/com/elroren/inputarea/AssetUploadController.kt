/*
 * Manages local media uploads for asset creation. Picked files are checked for count and size,
 * then routed into a creation mode, edited, and finally passed to the data source to create
 * assets. All UI-visible data lives in one state flow, which each method replaces whole or copies.
 * When several images are picked, they wait in pendingFiles until a mode is chosen or the dialog
 * closes. The creating and parsing flags block edits and repeated calls while asynchronous work
 * runs.
 */
package com.elroren.inputarea

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The onCreated callback runs only after a successful create. The showInfo and track callbacks can
 * be swapped out, for example in tests.
 */
class AssetUploadController(
    private val dataSource: AssetLibraryDataSource,
    private val onCreated: suspend () -> Unit,
    private val showInfo: (String) -> Unit = InputAreaToast::info,
    private val track: (AssetLibraryTrackingEvent) -> Unit = {},
) {
    // Exposed read-only through state, so only this controller changes it.
    private val mutableState = MutableStateFlow(AssetUploadState())
    val state: StateFlow<AssetUploadState> = mutableState.asStateFlow()
    // Set only when several images open the mode dialog. It is read once by chooseCreateMode and
    // cleared there or by closeCreateModeDialog.
    private var pendingFiles: List<AssetLibraryFile> = emptyList()

    suspend fun pickLocalFiles() {
        // A failed pick leaves the state unchanged.
        runCatching {
            dataSource.pickLocalFiles(20)
        }.onSuccess { files ->
            processFiles(files.filter(::isAssetMediaFile))
        }
    }

    fun processFiles(mediaFiles: List<AssetLibraryFile>) {
        if (!validateFiles(mediaFiles)) return
        // Several files with at least one video go straight to Batch mode, configured from the
        // first file.
        if (mediaFiles.size > 1 && mediaFiles.any { it.isVideo() }) {
            mutableState.value = AssetUploadState(
                createMode = AssetCreateMode.Batch,
                createFiles = mediaFiles,
                createConfiguration = mediaFiles.first().defaultAssetConfiguration(),
            )
            return
        }
        // For example, three images open the mode dialog and wait in pendingFiles. One file goes
        // straight to Video or Single mode. An empty list changes nothing.
        if (mediaFiles.size > 1) {
            pendingFiles = mediaFiles
            mutableState.value = AssetUploadState(createModeOpen = true)
        } else if (mediaFiles.size == 1) {
            mutableState.value = AssetUploadState(
                createMode = if (mediaFiles.first().isVideo()) {
                    AssetCreateMode.Video
                } else {
                    AssetCreateMode.Single
                },
                createFiles = mediaFiles,
                createConfiguration = mediaFiles.first().defaultAssetConfiguration(),
            )
        }
    }

    fun closeCreateModeDialog() {
        pendingFiles = emptyList()
        mutableState.value = mutableState.value.copy(createModeOpen = false)
    }

    fun chooseCreateMode(mode: AssetCreateMode) {
        val files = pendingFiles
        pendingFiles = emptyList()
        // If no files were pending, this yields empty files and a null configuration.
        mutableState.value = AssetUploadState(
            createMode = mode,
            createFiles = files,
            createConfiguration = files.firstOrNull()?.let(AssetLibraryFile::defaultAssetConfiguration),
        )
    }

    fun updateCreateDescription(description: String) {
        // When no configuration exists, it stays null, so the edit has no effect.
        mutableState.value = mutableState.value.copy(
            createConfiguration = mutableState.value.createConfiguration?.copy(
                description = description,
            ),
        )
    }

    fun updateCreateCategory(category: AssetCreateCategory) {
        // A category is rejected if it cannot hold the current number of files.
        if (
            !category.supportsFileCount(
                mutableState.value.createFiles.size,
            )
        ) {
            showInfo("超出图片数量限制")
            return
        }
        mutableState.value = mutableState.value.copy(
            createConfiguration = mutableState.value.createConfiguration?.copy(category = category),
        )
    }

    fun selectCreateFile(index: Int) {
        if (index !in mutableState.value.createFiles.indices) return
        mutableState.value = mutableState.value.copy(selectedCreateFileIndex = index)
    }

    suspend fun addCreateImages() {
        val state = mutableState.value
        // Adding images is only possible in Single mode and while nothing is being created or
        // parsed.
        if (state.createMode != AssetCreateMode.Single || state.creating || state.parsing) return
        // For example, with 17 files already chosen, the picker is asked for at most 3.
        val remaining = 20 - state.createFiles.size
        if (remaining <= 0) {
            showInfo("最多选择20个文件")
            return
        }
        runCatching {
            dataSource.pickLocalFiles(remaining)
        }.onSuccess { files ->
            val images = files.filter { it.isImage() }
            // Non-images are dropped silently. The check counts existing files, so the total stays
            // at 20 or fewer.
            if (images.isEmpty() || !validateFiles(images, existingFileCount = state.createFiles.size)) {
                return@onSuccess
            }
            // New images go in front, and index 0 selects the first of them. The configuration is
            // fitted to the new file count.
            val nextFiles = images + state.createFiles
            mutableState.value = state.copy(
                createFiles = nextFiles,
                selectedCreateFileIndex = 0,
                createConfiguration = state.createConfiguration?.fitFileCount(nextFiles.size),
            )
        }
    }

    suspend fun replaceSelectedImage() {
        val state = mutableState.value
        val index = state.selectedCreateFileIndex
        if (
            state.createMode != AssetCreateMode.Single ||
            state.creating ||
            state.parsing ||
            index !in state.createFiles.indices
        ) {
            return
        }
        runCatching {
            dataSource.pickLocalFiles(1)
        }.onSuccess { files ->
            val replacement = files.firstOrNull { it.isImage() } ?: return@onSuccess
            // Only the replacement's size is checked, because the file count does not change.
            if (!validateFiles(listOf(replacement))) return@onSuccess
            val nextFiles = state.createFiles.toMutableList().apply {
                this[index] = replacement
            }
            mutableState.value = state.copy(createFiles = nextFiles)
        }
    }

    fun deleteSelectedImage() {
        val state = mutableState.value
        val index = state.selectedCreateFileIndex
        if (
            state.createMode != AssetCreateMode.Single ||
            state.creating ||
            state.parsing ||
            index !in state.createFiles.indices
        ) {
            return
        }

        val nextFiles = state.createFiles.toMutableList().apply {
            removeAt(index)
        }
        // With three files, deleting index 2 leaves two and moves the selection to index 1.
        // Deleting a middle file keeps the index, which now points at the next file.
        val nextSelectedIndex = when {
            nextFiles.isEmpty() -> 0
            index >= nextFiles.size -> nextFiles.lastIndex
            else -> index
        }
        mutableState.value = state.copy(
            createFiles = nextFiles,
            selectedCreateFileIndex = nextSelectedIndex,
            createConfiguration = state.createConfiguration?.fitFileCount(nextFiles.size),
        )
    }

    suspend fun applySuggestedConfiguration() {
        val state = mutableState.value
        val file = state.createFiles.firstOrNull() ?: return
        if (state.createMode == AssetCreateMode.Video || state.parsing) return

        // Setting parsing blocks image edits and a second suggestion while the data source works.
        mutableState.value = state.copy(parsing = true)
        val suggestion = runCatching {
            dataSource.suggestAssetCreation(file)
        }.getOrNull()

        // The result is applied only if the file list still equals the list at the start. A failed
        // or null suggestion keeps the current configuration.
        if (mutableState.value.createFiles == state.createFiles) {
            mutableState.value = mutableState.value.copy(
                createConfiguration = suggestion ?: mutableState.value.createConfiguration,
                parsing = false,
            )
        }
    }

    suspend fun create() {
        val mode = mutableState.value.createMode ?: return
        val files = mutableState.value.createFiles
        if (files.isEmpty()) {
            showInfo("请先上传至少一张图片")
            return
        }
        // Prevents a second create while one is in progress.
        if (mutableState.value.creating) return

        // Without an edited configuration, the first file's default is used.
        val configuration = mutableState.value.createConfiguration ?: files.first().defaultAssetConfiguration()
        mutableState.value = mutableState.value.copy(creating = true)
        runCatching {
            dataSource.createAssets(files, mode, configuration)
        }.onSuccess {
            trackAssetCreateSafely(localAssetCreateTrackingEvent("create_success", files, configuration))
            // The state is reset before onCreated runs, so the callback sees an idle controller.
            mutableState.value = AssetUploadState()
            onCreated()
        }.onFailure { error ->
            trackAssetCreateSafely(localAssetCreateTrackingEvent("create_fail", files, configuration))
            // Only the creating flag is cleared, so the files and configuration remain for a
            // retry. The error's message is shown, or a default text if it has none.
            mutableState.value = mutableState.value.copy(creating = false)
            InputAreaToast.error(error.message ?: "创建资产失败，请重试")
        }
    }

    fun closeCreation() {
        // Closing is ignored while creation is running.
        if (!mutableState.value.creating) {
            mutableState.value = AssetUploadState()
        }
    }

    private fun validateFiles(files: List<AssetLibraryFile>, existingFileCount: Int = 0): Boolean {
        if (files.size + existingFileCount > 20) {
            showInfo("最多选择20个文件")
            return false
        }
        // Videos may be up to 50 MB, images up to 10 MB.
        files.firstOrNull { file ->
            val size = file.size ?: 0L
            if (file.isVideo()) size > 52428800L else size > 10485760L
        }?.let { oversized ->
            showInfo(
                if (oversized.isVideo()) "单个视频文件不能超过50MB" else "单个图片文件不能超过10MB"
            )
            return false
        }
        return true
    }

    private fun trackAssetCreateSafely(event: AssetLibraryTrackingEvent) {
        try {
            track(event)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            // Tracking must not affect asset creation.
        }
    }
}
