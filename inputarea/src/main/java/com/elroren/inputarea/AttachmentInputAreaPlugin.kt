/*
 * Registers the attachment plugin under the fixed id held in its companion. It supplies three
 * renderer slots, keyed by the ids in AttachmentInputAreaRenderer: the attachment strip sits in
 * the header, and the panel and image preview both go after the root.
 */
package com.elroren.inputarea

class AttachmentInputAreaPlugin : InputAreaPlugin {
  override val id: String = ID
  override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
    InputAreaPluginRenderer.Slot(
      id = AttachmentInputAreaRenderer.AttachmentStrip,
      position = InputAreaPluginPosition.HeaderMain,
      content = { AttachmentStrip(it) },
    ),
    InputAreaPluginRenderer.Slot(
      id = AttachmentInputAreaRenderer.AttachmentPanel,
      position = InputAreaPluginPosition.RootAfter,
      mountPolicy = InputAreaPluginRendererMountPolicy.Always,
      content = { AttachmentPanel(it) },
    ),
    InputAreaPluginRenderer.Slot(
      id = AttachmentInputAreaRenderer.ImagePreview,
      position = InputAreaPluginPosition.RootAfter,
      content = { AttachmentImagePreviewRenderer(it) },
    ),
  )

  companion object {
    const val ID = "input-area.attachments"
  }
}
