/*
 * Names the event type string for opening the attachment image preview.
 */
package com.elroren.inputarea

object AttachmentInputAreaPluginEventType {
  const val ImagePreviewOpen = "plugin.attachments.image-preview.open"
}
