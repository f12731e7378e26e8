/*
 * Builds tracking events for the email screens and reports them without letting failures escape.
 * Each builder fills an EmailProductTrackingEvent with a fixed component key, a title taken from a
 * tab, message subject or contact name, and the claw id. reportSafely hands an event to any
 * reporter, and NoopEmailProductTrackingReporter is a reporter that does nothing.
 */
package com.elroren.feature.email

import java.util.concurrent.CancellationException

const val EmailProductTrackingEventName = "space_common_page_action"

val NoopEmailProductTrackingReporter: EmailProductTrackingReporter = EmailProductTrackingReporter {}

/**
 * Cancellation is rethrown so a cancelled coroutine still stops; any other error from report is
 * dropped, so tracking cannot break the caller.
 */
fun EmailProductTrackingReporter.reportSafely(event: EmailProductTrackingEvent) {
    try {
        report(event)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // Tracking failures are ignored; cancellation is rethrown above.
    }
}

fun emailRegisterTrackingEvent(action: EmailProductTrackingAction, clawId: String): EmailProductTrackingEvent =
    EmailProductTrackingEvent(
        action = action,
        component = "register_mail_button",
        componentTitle = "开通",
        clawId = clawId,
    )

fun emailTabTrackingEvent(action: EmailProductTrackingAction, tab: EmailTab, clawId: String): EmailProductTrackingEvent =
    EmailProductTrackingEvent(
        action = action,
        component = "button",
        componentTitle = tab.trackingTitle(action),
        clawId = clawId,
    )

/**
 * A blank subject is given a fixed placeholder title, and the message id and fromType go into
 * fromExtraInfo, so events for the same subject can still be told apart.
 */
fun emailMessageTrackingEvent(
    action: EmailProductTrackingAction,
    message: EmailMessage,
    fromType: String,
): EmailProductTrackingEvent =
    EmailProductTrackingEvent(
        action = action,
        component = "email_list_item",
        componentTitle = message.subject.ifBlank { "(无主题)" },
        clawId = message.clawId,
        fromExtraInfo = mapOf(
            "email_id" to message.id,
            "from_type" to fromType,
        ),
    )

fun emailContactTrackingEvent(action: EmailProductTrackingAction, contact: EmailContact): EmailProductTrackingEvent =
    EmailProductTrackingEvent(
        action = action,
        component = "email_contact_item",
        componentTitle = contact.name,
        clawId = contact.clawId,
    )

/**
 * Only the Send tab on a Show action uses a fixed title; every other case uses label.
 */
fun EmailTab.trackingTitle(action: EmailProductTrackingAction): String =
    if (this == EmailTab.Send && action == EmailProductTrackingAction.Show) "已发送" else label
