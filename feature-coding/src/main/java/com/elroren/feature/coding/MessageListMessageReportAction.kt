/*
 * Reports the message fixed at construction each time it is invoked, ignoring the offset it
 * receives.
 */
package com.elroren.feature.coding

import androidx.compose.ui.geometry.Offset
import com.elroren.domain.coding.CodingChatMessage

private class MessageListMessageReportAction(
    private val report: (CodingChatMessage) -> Unit,
    private val message: CodingChatMessage,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        report(message)
    }
}
