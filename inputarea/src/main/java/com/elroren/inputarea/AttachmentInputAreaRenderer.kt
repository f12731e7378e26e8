/*
 * Holds the slot ids that AttachmentInputAreaPlugin gives its three renderers.
 */
package com.elroren.inputarea

object AttachmentInputAreaRenderer {
  const val AttachmentStrip = "attachments.attachment-strip"
  const val AttachmentPanel = "attachments.attachment-panel"
  const val ImagePreview = "attachments.image-preview"
}
