/*
 * Carries host-supplied keyboard inset values and platform callbacks for picking images and files,
 * copying and sharing text, and creating a voice input plugin.
 */
package com.elroren.feature.video

import com.elroren.inputarea.FilePickerDataSource
import com.elroren.inputarea.NativeAlbumDataSource
import com.elroren.inputarea.VoiceInputAreaPlugin

/**
 * The single-attachment callbacks default to calling requestImages or requestFiles with 1, and the
 * animation target inset defaults to imeBottomPx.
 */
data class VideoChatPlatformActions(
    val imeBottomPx: Int,
    val imeAnimationTargetBottomPx: Int = imeBottomPx,
    val synchronizeInputAvoidance: Boolean = false,
    val requestImages: (maxCount: Int) -> Unit,
    val requestFiles: (maxCount: Int) -> Unit,
    val requestImageAttachment: () -> Unit = { requestImages(1) },
    val requestAttachment: () -> Unit = { requestFiles(1) },
    val copyText: (String) -> Unit,
    val shareText: (String) -> Unit,
    val albumDataSource: NativeAlbumDataSource? = null,
    val useSystemPhotoPicker: Boolean = false,
    val filePickerDataSource: FilePickerDataSource? = null,
    val createVoicePlugin: ((() -> String) -> VoiceInputAreaPlugin)? = null,
)
