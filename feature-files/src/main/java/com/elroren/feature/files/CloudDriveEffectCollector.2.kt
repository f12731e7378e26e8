package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveUploadFile

import java.util.concurrent.CancellationException

/**
 * Callbacks are read through State on each effect, so the newest lambda is always the one invoked.
 */
private class CloudDriveEffectCollector(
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
                                    // Picking suspends until it returns. The result goes back to
                                    // the store as an upload intent, keeping the effect's location
                                    // and quota confirmation.
                                    val picked = currentPickDriveFiles.value(effect.imagesOnly)
                                    cloudStore.dispatch(CloudDriveIntent.UploadPicked(effect.location, picked, effect.quotaConfirmed))
                                } catch (e: CancellationException) {
                                    // This is rethrown so cancellation stops collection instead of
                                    // showing as a pick or download error.
                                    throw e
                                } catch (throwable: Throwable) {
                                    currentShowError.value(throwable.message ?: "选择文件失败")
                                }
                                is CloudDriveEffect.Download -> try {
                                    currentDownloadFile.value(effect.name, effect.url)
                                    // Feedback only follows a download call that returned without
                                    // throwing.
                                    currentShowFeedback.value("已加入传输列表")
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (throwable: Throwable) {
                                    // A failing call shows its message, or a fixed fallback when
                                    // it has none.
                                    currentShowError.value(throwable.message ?: "下载失败")
                                }
                                is CloudDriveEffect.Feedback -> currentShowFeedback.value(effect.message)
                                is CloudDriveEffect.Error -> currentShowError.value(effect.message)
                            }
    }
}
