package com.elroren.feature.chat

import com.elroren.inputarea.FilePickerDataSource
import com.elroren.inputarea.InputSegmentsClipboardData
import com.elroren.inputarea.NativeAlbumDataSource
import com.elroren.inputarea.VoiceInputAreaPlugin

/**
 * ChatPlatformActions 承接需要交给宿主平台的系统能力。
 */
data class ChatPlatformActions(
    val imeBottomPx: Int,
    val imeAnimationTargetBottomPx: Int = imeBottomPx,
    val synchronizeInputAvoidance: Boolean = false,
    val inputAreaAutoAdjustPosition: Boolean = !synchronizeInputAvoidance,
    val animateSynchronizedInputAvoidance: Boolean = false,
    val requestImages: (Int) -> Unit,
    val requestFiles: (Int) -> Unit,
    val requestImageAttachment: () -> Unit = { requestImages(1) },
    val requestAttachment: () -> Unit = { requestFiles(1) },
    val copyText: (String) -> Unit,
    val copyRichText: (ChatRichClipboardData) -> Unit = { data -> copyText(data.plainText) },
    val copyInputSegments: (InputSegmentsClipboardData) -> Unit = { data -> copyText(data.plainText) },
    val shareText: (String) -> Unit,
    val albumDataSource: NativeAlbumDataSource? = null,
    val useSystemPhotoPicker: Boolean = false,
    val filePickerDataSource: FilePickerDataSource? = null,
    val createVoicePlugin: ((() -> String) -> VoiceInputAreaPlugin?)? = null,
    val hairlineVisible: Boolean = false,
)
