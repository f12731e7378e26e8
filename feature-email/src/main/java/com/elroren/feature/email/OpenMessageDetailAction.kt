/*
 * Click action that hands the message's email to onOpenDetail when invoked.
 */
package com.elroren.feature.email

internal class OpenMessageDetailAction(
    private val onOpenDetail: (EmailMessage) -> Unit,
    private val message: EmailContactMessage,
) : () -> Unit {
    override fun invoke() = onOpenDetail(message.email)
}
