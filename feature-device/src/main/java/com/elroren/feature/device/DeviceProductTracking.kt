/*
 * Builds analytics events for device delete and reboot actions and for the project invite button,
 * and sends events through a reporter without letting reporting errors escape. Every builder
 * returns a DeviceProductTrackingEvent of string properties. The device builders add an id key
 * chosen by device kind. The invite builder reuses the button title, so a state with no title
 * produces no event.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.ProjectInviteProjectType
import java.util.concurrent.CancellationException

/**
 * Reporter that drops every event.
 */
val NoopDeviceProductTrackingReporter: DeviceProductTrackingReporter =
    DeviceProductTrackingReporter { }

/**
 * Cancellation is rethrown so a cancelled coroutine still stops, while any other failure from
 * report is swallowed so tracking cannot break the calling action.
 */
fun DeviceProductTrackingReporter.reportSafely(event: DeviceProductTrackingEvent) {
    try {
        report(event)
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (_: Throwable) {
        // Reporting failures are ignored.
    }
}

fun deviceDeleteTrackingEvent(
    kind: DeviceKind,
    deviceId: String,
    confirmed: Boolean,
): DeviceProductTrackingEvent = DeviceProductTrackingEvent(
    properties = buildMap {
        put("action", "click")
        put("component", "delete_device_button")
        // The confirmed flag only swaps the title, so the first tap and the confirmation tap share
        // the same action and component.
        put("component_title", if (confirmed) "确认" else "删除")
        putAll(deviceTrackingIdentity(kind, deviceId))
    },
)

fun deviceDeleteSucceededTrackingEvent(
    kind: DeviceKind,
    deviceId: String,
): DeviceProductTrackingEvent = DeviceProductTrackingEvent(
    properties = buildMap {
        put("action", "disintegrate_success")
        put("component", "device_popup")
        put("component_title", "设备已取消订阅")
        putAll(deviceTrackingIdentity(kind, deviceId))
    },
)

fun deviceRebootTrackingEvent(
    kind: DeviceKind,
    deviceId: String,
    succeeded: Boolean,
): DeviceProductTrackingEvent = DeviceProductTrackingEvent(
    properties = buildMap {
        // With succeeded false the tap on the button is recorded, and with true the success popup
        // is recorded, so all three fields switch together.
        put("action", if (succeeded) "restart_success" else "click")
        put("component", if (succeeded) "device_popup" else "button")
        put("component_title", if (succeeded) "设备重启成功" else "重启设备")
        putAll(deviceTrackingIdentity(kind, deviceId))
    },
)

private fun deviceTrackingIdentity(
    kind: DeviceKind,
    deviceId: String,
): Map<String, String> = when (kind) {
    DeviceKind.Mobile -> mapOf("mobile_id" to deviceId)
    DeviceKind.Computer -> mapOf("computer_id" to deviceId)
    // Personal devices add no id key, so their events carry only action, component and title.
    DeviceKind.Personal -> emptyMap()
}

/**
 * Loading and Applying have no button text, and the tracking builder below relies on this null to
 * skip the event.
 */
fun projectInviteButtonTitle(state: ProjectInviteLandingState): String? = when (state) {
    ProjectInviteLandingState.Loading,
    ProjectInviteLandingState.Applying,
    -> null
    ProjectInviteLandingState.Ready -> "加入该项目"
    ProjectInviteLandingState.Applied -> "已提交申请，请耐心等候"
    ProjectInviteLandingState.Member -> "已加入，点此开始项目之旅"
    ProjectInviteLandingState.OrganizationMismatch -> "不在相同组织，无法加入"
    ProjectInviteLandingState.UnsupportedMainSite -> "编程主站项目，无法在 App 加入"
    ProjectInviteLandingState.Expired -> "链接已过期，无法加入"
    ProjectInviteLandingState.Error -> "加载失败，点击重试"
}

fun projectInviteButtonTrackingEvent(
    action: String,
    state: ProjectInviteLandingState,
    projectId: String?,
    projectType: ProjectInviteProjectType,
): DeviceProductTrackingEvent? {
    // For example, Loading yields null here, so no event is built while the invite is loading.
    val title = projectInviteButtonTitle(state) ?: return null
    return DeviceProductTrackingEvent(
        name = "space_project_collaboration_action",
        properties = buildMap {
            put("action", action)
            put("component", "button")
            put("component_title", title)
            // A null or blank id is left out, and a present id is written under both project_id
            // and session_id with the same value.
            projectId?.takeIf { it.isNotBlank() }?.let {
                put("project_id", it)
                put("session_id", it)
            }
            put(
                "from_type",
                when (projectType) {
                    ProjectInviteProjectType.Project -> "space_project"
                    ProjectInviteProjectType.Video -> "video"
                    ProjectInviteProjectType.Coding -> "space_coding_project"
                },
            )
            put("member_type", "user")
        },
    )
}
