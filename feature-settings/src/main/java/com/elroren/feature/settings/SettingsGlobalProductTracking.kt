/*
 * Builds analytics events for settings screens and sends them through a reporter whose failures
 * never reach the caller. Each builder returns a SettingsRootClickEvent with a fixed event name
 * and property map. reportSafely accepts a null reporter and swallows every error except
 * cancellation. NoopSettingsProductTrackingReporter drops every event.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.AppUpdate
import java.util.concurrent.CancellationException

val NoopSettingsProductTrackingReporter: SettingsProductTrackingReporter =
    SettingsProductTrackingReporter {}

fun SettingsProductTrackingReporter?.reportSafely(event: SettingsRootClickEvent) {
    try {
        // A null receiver reports nothing.
        this?.report(event)
    } catch (cancellation: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation still propagates instead of
        // being swallowed with other errors.
        throw cancellation
    } catch (_: Throwable) {
        // Tracking failures are ignored.
    }
}

fun appUpdatePopupTrackingEvent(
    update: AppUpdate,
    action: AppUpdatePopupTrackingAction,
): SettingsRootClickEvent = when (action) {
    // Show uses popup_show with no click fields. Download and Skip share popup_click and differ
    // only in click_action and their fixed button label.
    AppUpdatePopupTrackingAction.Show -> SettingsRootClickEvent(
        eventName = "popup_show",
        properties = mapOf(
            "popup_type" to "update",
            "message_title" to update.title,
        ),
    )

    AppUpdatePopupTrackingAction.Download -> SettingsRootClickEvent(
        eventName = "popup_click",
        properties = mapOf(
            "popup_type" to "update",
            "click_action" to "download",
            "button_title" to "立即升级",
            "message_title" to update.title,
        ),
    )

    AppUpdatePopupTrackingAction.Skip -> SettingsRootClickEvent(
        eventName = "popup_click",
        properties = mapOf(
            "popup_type" to "update",
            "click_action" to "skip",
            "button_title" to "暂时跳过",
            "message_title" to update.title,
        ),
    )
}

/**
 * Only the action's wireValue varies, and the component fields stay fixed.
 */
fun helpCenterTrackingEvent(action: HelpCenterTrackingAction): SettingsRootClickEvent =
    SettingsRootClickEvent(
        eventName = "coze_help_center_action",
        properties = mapOf(
            "action" to action.wireValue,
            "component" to "help_feedback_entry",
            "component_title" to "帮助中心",
        ),
    )

fun planDocBannerCloseTrackingEvent(): SettingsRootClickEvent =
    SettingsRootClickEvent(
        eventName = "space_common_page_action",
        properties = mapOf(
            "action" to "click",
            "component" to "plan_doc_banner",
        ),
    )

/**
 * true sends open_no_watermark, and false sends cancel_no_watermark.
 */
fun commonSettingsWatermarkTrackingEvent(enabled: Boolean): SettingsRootClickEvent =
    SettingsRootClickEvent(
        eventName = "space_sidebar_click",
        properties = mapOf("click_action" to if (enabled) "open_no_watermark" else "cancel_no_watermark"),
    )
