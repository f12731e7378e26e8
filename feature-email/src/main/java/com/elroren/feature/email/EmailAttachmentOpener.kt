package com.elroren.feature.email

/**
 * Turns each opened attachment into an OpenAttachment action on the store.
 */
internal fun openAttachmentHandler(store: EmailDetailStore): (EmailAttachment) -> Unit = { attachment ->
    store.onAction(EmailDetailAction.OpenAttachment(attachment))
}
