/*
 * Two collectors act on cloud drive effects. The first routes them into the chat files panel
 * store, the cloud drive store, the transfer repository and toasts. The second passes every effect
 * to callbacks supplied by the host and touches the cloud drive store only for uploads. Both read
 * their callbacks from State when each effect arrives. In both, a file pick suspends before
 * UploadPicked is dispatched, and cancellation is rethrown.
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import com.elroren.domain.file.DriveItem

/**
 * In this panel-bound variant, Back and OpenTransferList become panel intents instead of direct
 * callbacks, so the panel store handles them.
 */
internal class CloudDriveEffectCollector(
    private val store: ChatFilesPanelStore,
    private val cloudStore: CloudDriveStore,
    private val currentPickDriveFiles: State<suspend (Boolean) -> List<DriveUploadFile>>,
    private val fileTransferRepository: FileTransferRepository,
    private val scope: CoroutineScope,
    private val currentOnOpenWorkspaceImage: State<(FileDocumentItem) -> Unit>,
    private val selectedPodcast: MutableState<FileDocumentItem?>,
    private val currentOnFileDownloadEnqueued: State<(String, String) -> Unit>
) : FlowCollector<CloudDriveEffect> {

    override suspend fun emit(value: CloudDriveEffect) {
        when (value) {
            CloudDriveEffect.Back -> store.dispatch(intent = ChatFilesPanelIntent.DismissRequested)
            CloudDriveEffect.OpenTransferList -> store.dispatch(intent = ChatFilesPanelIntent.OpenTransferListRequested)
            is CloudDriveEffect.OpenFile -> {
                // The image check runs first, so an item that passes both preview checks opens as
                // an image; any other item goes to the panel's generic open-file intent.
                val item = value.file.toFileDocumentItem()
                when {
                    item.shouldUseWorkspaceImagePreview() -> currentOnOpenWorkspaceImage.value(item)
                    // Podcasts are not dispatched; the item is written to the shared
                    // selectedPodcast state instead.
                    item.shouldUseWorkspacePodcastPreview() -> selectedPodcast.value = item
                    else -> store.dispatch(intent = ChatFilesPanelIntent.OpenFile(document = item))
                }
            }

            is CloudDriveEffect.PickFiles -> runCatching {
                // The files argument is evaluated before dispatch, so the picker finishes first;
                // if it throws, nothing is dispatched and the failure handler below runs.
                cloudStore.dispatch(
                    intent = CloudDriveIntent.UploadPicked(
                        location = value.location,
                        files = currentPickDriveFiles.value(value.imagesOnly),
                        quotaConfirmed = value.quotaConfirmed
                    )
                )
            }.onFailure { error ->
                // Cancellation is propagated; any other failure is reported to the user.
                if (error is CancellationException) throw error
                // A failure without a message falls back to a fixed text.
                CozeToastManager.showError(message = error.message ?: "选择文件失败")
            }

            is CloudDriveEffect.Download -> {
                // The prefix keeps these ids apart from the panel's workspace ids for the same
                // url, while a repeated url here maps to the same id.
                val taskId = "cloud-drive-${value.url.hashCode()}"
                fileTransferRepository.addDownloadTask(taskId, value.name, value.url)
                // A throwing listener is ignored, so the confirmation toast still appears.
                runCatching { currentOnFileDownloadEnqueued.value(value.name, taskId) }
                CozeToastManager.showText(message = "已加入传输列表")
            }

            is CloudDriveEffect.Feedback -> CozeToastManager.showText(message = value.message)
            is CloudDriveEffect.Error -> CozeToastManager.showError(message = value.message)
        }
    }
}

/**
 * This callback variant has no panel store or transfer repository, so downloads and messages go
 * through the host's callbacks, and a failed download is shown as an error.
 */
internal class CloudDriveCallbackEffectCollector(
    private val currentOnBack: androidx.compose.runtime.State<() -> Unit>,
    private val currentOnOpenTransferList: androidx.compose.runtime.State<() -> Unit>,
    private val currentOnOpenDriveFile: androidx.compose.runtime.State<(DriveItem.File) -> Unit>,
    private val currentPickDriveFiles: androidx.compose.runtime.State<suspend (Boolean) -> List<DriveUploadFile>>,
    private val cloudStore: CloudDriveStore,
    private val currentShowError: androidx.compose.runtime.State<(String) -> Unit>,
    private val currentDownloadFile: androidx.compose.runtime.State<suspend (String, String?) -> Unit>,
    private val currentShowFeedback: androidx.compose.runtime.State<(String) -> Unit>,
) : kotlinx.coroutines.flow.FlowCollector<CloudDriveEffect> {

    override suspend fun emit(effect: CloudDriveEffect) {
                            when (effect) {
                                CloudDriveEffect.Back -> currentOnBack.value()
                                CloudDriveEffect.OpenTransferList -> currentOnOpenTransferList.value()
                                is CloudDriveEffect.OpenFile -> currentOnOpenDriveFile.value(effect.file)
                                is CloudDriveEffect.PickFiles -> try {
                                    // Suspends until the host picker returns; the chosen files,
                                    // possibly none, go straight into an UploadPicked intent.
                                    val picked = currentPickDriveFiles.value(effect.imagesOnly)
                                    cloudStore.dispatch(CloudDriveIntent.UploadPicked(effect.location, picked, effect.quotaConfirmed))
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (throwable: Throwable) {
                                    currentShowError.value(throwable.message ?: "选择文件失败")
                                }
                                is CloudDriveEffect.Download -> try {
                                    // Success feedback shows only if the download callback returns
                                    // without throwing; the url may be null here and is passed on
                                    // as is.
                                    currentDownloadFile.value(effect.name, effect.url)
                                    currentShowFeedback.value("已加入传输列表")
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (throwable: Throwable) {
                                    currentShowError.value(throwable.message ?: "下载失败")
                                }
                                is CloudDriveEffect.Feedback -> currentShowFeedback.value(effect.message)
                                is CloudDriveEffect.Error -> currentShowError.value(effect.message)
                            }
    }
}
