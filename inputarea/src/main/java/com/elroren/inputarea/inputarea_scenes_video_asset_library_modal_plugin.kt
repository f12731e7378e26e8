/*
 * Connects an asset library modal to an input area. The renderer opens the modal when the model
 * emits the open action. On confirm it switches to keyboard input, adds the chosen assets through
 * the plugin, then emits a confirm event, and it records one tracking event per asset. The helpers
 * build plugin segments that reference an asset by id and show its name.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch

const val ASSET_REFERENCE_SEGMENT_TYPE = "asset-reference"

const val ASSET_LIBRARY_ACTION_ID = "asset-library.open"

/**
 * Counter appended to segment ids, so the same asset inserted twice gets distinct ids, e.g.
 * "asset-seg-a1-0" then "asset-seg-a1-1".
 */
private var assetSegmentId = 0L

@Composable
internal fun AssetLibraryModalRenderer(
  model: InputAreaModel,
  plugin: AssetLibraryPlugin,
) {
  // Without options nothing renders and no listener is registered.
  val options = plugin.options ?: return
  var isOpen by remember(model) { mutableStateOf(false) }
  val coroutineScope = rememberCoroutineScope()

  // Keyed on model, so the listener is removed and registered again when the model changes.
  DisposableEffect(model) {
    val unsubscribe = model.on(ASSET_LIBRARY_ACTION_ID) {
      isOpen = true
    }
    onDispose(unsubscribe)
  }

  AssetLibraryModal(
    isOpen = isOpen,
    options = options,
    onClose = { isOpen = false },
    onConfirm = { assets ->
      options.switchVoiceToKeyboard()
      coroutineScope.launch {
        // The confirm event waits for this suspending call, while the tracking below runs at once.
        plugin.addAssets(model, assets)
        model.emit(
          "asset-library.confirm",
          AssetLibraryConfirmPayload(assets = assets),
        )
      }
      assets.forEach { asset ->
        options.track(
          AssetLibraryTrackingEvent(
            action = "upload_success",
            component = "upload_attachment_button",
            assetSource = "personal_asset",
            fileType = asset.typeCategory.trackingFileType(),
            sessionId = options.getSessionId?.invoke().orEmpty(),
          ),
        )
      }
    },
  )
}

internal fun createAssetReferenceSegment(asset: VideoAsset): InputSegment.Plugin {
  return createAssetReferenceSegment(
    AssetReferenceSegmentData(
      assetId = asset.assetId,
      name = asset.name.ifEmpty { "资产" },
    ),
  )
}

internal fun createAssetReferenceSegment(data: AssetReferenceSegmentData): InputSegment.Plugin {
  return InputSegment.Plugin(
    id = "asset-seg-${data.assetId}-${assetSegmentId++}",
    pluginId = "asset-library",
    type = ASSET_REFERENCE_SEGMENT_TYPE,
    text = data.name,
    data = data,
  )
}

internal fun AssetResourceType?.trackingFileType(): String {
  return when (this) {
    AssetResourceType.Video -> "video"
    AssetResourceType.Image -> "image"
    AssetResourceType.Audio -> "audio"
    AssetResourceType.Document -> "document"
    // A null type is tracked as "other" too.
    AssetResourceType.Other,
    null,
    -> "other"
  }
}
