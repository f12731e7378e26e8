/*
 * Exposes an optional preview data URL for an image item.
 */
package com.elroren.inputarea

interface AssetLibraryImagePreviewSource {
  val previewDataUrl: String?
}
