package com.elroren.feature.email

/**
 * Turns each opened attachment into an OpenAttachment intent on the store.
 */
internal fun openAttachmentHandler(store: EmailDetailStore): (EmailAttachment) -> Unit = { attachment ->
    store.dispatch(EmailDetailIntent.OpenAttachment(attachment))
}
