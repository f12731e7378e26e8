/*
 * Holds the state of an album picker panel and turns the user's selection into a suspend result.
 * pick() shows the panel and makes the caller wait on a CompletableDeferred stored in pending.
 * Host() draws the panel and sends its callbacks to toggle, takePhoto and confirm. Dismissing
 * completes the request with an empty list, while confirming loads each selected photo and
 * completes it with upload files or with the loading error. Host must be composed for pick to ever
 * return, and pick's finally block resets the visible flag and the selection once the request
 * ends.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.file.DriveUploadFile
import com.elroren.inputarea.AlbumPhotoInfo
import com.elroren.inputarea.CozeAlbumPickerPanel
import com.elroren.inputarea.NativeAlbumDataSource
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 相册选择器状态持有者。
 *
 * 通过 [pick] 触发"选取 → 取图 → 转 DriveUploadFile"流程：
 *   - 调用方调用 [pick] 挂起取值，连续调用会取消前一个未完成的请求
 *   - [Host] 须写在页面 Content Box 内，挂载 CozeAlbumPickerPanel
 *   - Controller 内部负责状态收敛：关闭/异常/重复调用都会清理 pending 与状态
 *
 * 交互：点击图片切换选中状态（select/deselect），确认时一次性返回所有已选图片；
 * `maxCount`（默认 10）通过 [Host] 参数传给面板。
 */
class CozeDriveAlbumPickerController internal constructor(
    private val dataSource: NativeAlbumDataSource,
    private val scope: CoroutineScope,
) {
    /**
     * The one outstanding request: a newer pick cancels it and takes its place, and it is null
     * while no caller waits.
     */
    private var pending: CompletableDeferred<List<DriveUploadFile>>? = null

    var visible by mutableStateOf(false)
        private set

    private var selectedPhotos by mutableStateOf<List<AlbumPhotoInfo>>(emptyList())

    /** 弹出相册面板；用户确认后返回已选图片列表；关闭面板返回空列表；取图失败时抛出异常。 */
    suspend fun pick(): List<DriveUploadFile> {
        // Cancelling the earlier deferred makes that caller's await throw CancellationException
        // instead of waiting forever.
        pending?.cancel()
        selectedPhotos = emptyList()
        visible = true
        // Cancelling the caller cancels the wait in await, and the finally block below then
        // resets the state.
        val deferred = CompletableDeferred<List<DriveUploadFile>>()
        pending = deferred
        try {
            return deferred.await()
        } finally {
            // 仅当 pending 仍是本次请求时才收敛状态，避免覆盖后续 pick 的状态。
            if (pending === deferred) {
                pending = null
                selectedPhotos = emptyList()
                visible = false
            }
        }
    }

    @Composable
    fun Host(maxCount: Int = 10) {
        CozeAlbumPickerPanel(
            visible = visible,
            dataSource = dataSource,
            maxCount = maxCount,
            selectedIds = selectedPhotos.map { it.id },
            onDismiss = {
                pending?.complete(emptyList())
            },
            onConfirm = { photo ->
                // 非空时先切换该图的选中状态，再提交当前选择。
                if (photo != null) toggle(photo)
                confirm()
            },
            onToggle = ::toggle,
            onTakePhoto = ::takePhoto,
            onError = { error ->
                CozeToastManager.showError(error.message ?: "相册加载失败")
            },
        )
    }

    /**
     * Unlike pick's finally block, this resets the state without checking which request is
     * current.
     */
    fun dispose() {
        pending?.cancel()
        pending = null
        selectedPhotos = emptyList()
        visible = false
    }

    private fun toggle(photo: AlbumPhotoInfo) {
        // Photos are matched by id, so with [a, b] selected, toggling b gives [a] and toggling c
        // gives [a, b, c], keeping the order of selection.
        selectedPhotos = if (selectedPhotos.any { it.id == photo.id }) {
            selectedPhotos.filterNot { it.id == photo.id }
        } else {
            selectedPhotos + photo
        }
    }

    /** 拍照成功后直接把新图加入选择集，用户可继续选别的图或点发送。 */
    private fun takePhoto() {
        scope.launch {
            try {
                val photo = dataSource.takePhoto(quality = 70)
                if (photo != null) toggle(photo)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CozeToastManager.showError(e.message ?: "拍照失败")
            }
        }
    }

    private fun confirm() {
        // If no pick is waiting, confirming does nothing.
        val deferred = pending ?: return
        // The selection is copied now, so toggles made while photos load don't change this result;
        // photos are fetched one by one, and a single failure fails the whole pick.
        val snapshot = selectedPhotos
        scope.launch {
            try {
                val files = snapshot.map { photo ->
                    val data = dataSource.getPhoto(photo.id, quality = 70)
                    data.toDriveUploadFile()
                }
                deferred.complete(files)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                deferred.completeExceptionally(e)
            }
        }
    }
}
