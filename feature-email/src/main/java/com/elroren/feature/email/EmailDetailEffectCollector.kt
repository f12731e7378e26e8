/*
 * Builds a collector that routes each detail effect: messages become toasts, open requests go to
 * the given callback, and share requests go to the suspending share callback inside the
 * diagnostics wrapper with the reporter.
 */
package com.elroren.feature.email

import kotlinx.coroutines.flow.FlowCollector

internal fun EmailDetailEffectCollector(
    onOpenAttachment: (EmailAttachment) -> Unit,
    technicalReporter: EmailTechnicalReporter,
    onShareDownloadedAttachments: suspend (List<EmailDownloadedAttachment>) -> Unit,
): FlowCollector<EmailDetailEffect> = FlowCollector { effect ->
    when (effect) {
        is EmailDetailEffect.ShowMessage -> EmailToastManager.showText(effect.message)
        is EmailDetailEffect.OpenAttachment -> onOpenAttachment(effect.attachment)
        is EmailDetailEffect.ShareAttachments -> {
            shareEmailAttachmentsWithDiagnostics(technicalReporter) {
                // The whole effect is passed on rather than its attachments, and
                // shareEmailAttachments casts it back.
                shareEmailAttachments(onShareDownloadedAttachments, effect)
            }
        }
    }
}
