/*
 * Reports a click on the chatbox attachment component to product tracking, tagged with this
 * project's id and type, when the payload is an attachment action.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectType
import com.elroren.inputarea.ActionPayload

internal class CodingBuilderChatUnsubscribeAction(
    private val productTrackingReporter: CodingProductTrackingReporter,
    private val projectId: String,
    private val projectType: CodingProjectType,
) : suspend (Any) -> Unit {
    override suspend fun invoke(payload: Any) {
        val actionPayload = payload as? ActionPayload
        // For a payload that is not an ActionPayload, the extension receives null, so the
        // nullable-receiver check makes the decision; other actions report nothing.
        if (actionPayload?.action.isCodingAttachmentAction()) {
            productTrackingReporter.safeReport(
                codingChatboxActionEvent(
                    action = "click",
                    component = "attachment",
                    projectId = projectId,
                    projectType = projectType,
                ),
            )
        }
    }
}
