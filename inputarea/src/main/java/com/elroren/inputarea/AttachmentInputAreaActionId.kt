/*
 * Holds the string action id for closing the attachment add panel.
 */
package com.elroren.inputarea

object AttachmentInputAreaActionId {
  const val CloseAddPanel = "attachments.add-panel.close"
}
