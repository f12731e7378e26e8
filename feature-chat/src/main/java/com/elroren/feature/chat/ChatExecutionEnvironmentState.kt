/*
 * Immutable chat state for choosing where a conversation runs, either the cloud or a device, and
 * for deriving what the selector shows. It stores the raw selection (id, name and system), the
 * fetched device list, a pending choice, flags and an error message. Every derived property is a
 * getter, so it is recomputed from these fields on each access and follows every copy() of the
 * state. The selected device, the online check, the display list, the label and the recovery text
 * all start from selectedDeviceId.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.ConversationExecutionDevice
import com.elroren.domain.device.ConversationExecutionTarget

data class ChatExecutionEnvironmentState(
    val mode: ChatExecutionEnvironmentMode = ChatExecutionEnvironmentMode.Hidden,
    val status: ChatExecutionEnvironmentStatus = ChatExecutionEnvironmentStatus.Idle,
    val selectedTarget: ConversationExecutionTarget = ConversationExecutionTarget.Cloud,
    val selectedDeviceId: String? = null,
    val selectedDeviceName: String? = null,
    val selectedDeviceSystem: String? = null,
    val devices: List<ConversationExecutionDevice> = emptyList(),
    val bindingSource: ChatExecutionEnvironmentBindingSource = ChatExecutionEnvironmentBindingSource.None,
    val selectionKnown: Boolean = false,
    val pendingTarget: ConversationExecutionTarget? = null,
    val pendingDeviceId: String? = null,
    val noConfirmEnabled: Boolean = false,
    val fullAccessUpdating: Boolean = false,
    val errorMessage: String? = null,
) {
    // Falls back to an offline placeholder device when the selected id is not in the device list.
    val selectedDevice: ConversationExecutionDevice?
        get() = devices.firstOrNull { it.id == selectedDeviceId } ?: listOfNotNull(
            selectedDeviceId?.takeIf { it.isNotBlank() }?.let {
                // A null or blank name gets a fixed default label. The placeholder is always
                // offline, so a stored selection that is missing from the list never counts as
                // reachable.
                ConversationExecutionDevice(
                    id = it,
                    name = selectedDeviceName?.takeIf(String::isNotBlank).orEmpty().ifBlank { "本地电脑" },
                    system = selectedDeviceSystem.orEmpty(),
                    online = false,
                )
            },
        ).firstOrNull()

    /**
     * True only when a listed device has the same id and is online. A null id, or an id that
     * matches only the placeholder, gives false.
     */
    val selectedDeviceOnline: Boolean
        get() = selectedDeviceId?.let { targetId -> devices.any { it.id == targetId && it.online } } ?: false

    val displayDevices: List<ConversationExecutionDevice>
        get() {
            val selected = selectedDevice
            return when {
                selected == null -> devices
                // A listed selection is not added a second time. Example: with devices [A, B] and
                // selected id "C", the result is [C (offline placeholder), A, B].
                devices.any { it.id == selected.id } -> devices
                else -> listOf(selected) + devices
            }
        }

    val label: String
        get() = when {
            // FixedDevice is checked before Error, so fixed mode still shows the device name while
            // the status is Error.
            mode == ChatExecutionEnvironmentMode.FixedDevice -> selectedDevice?.name ?: "尚未绑定电脑"
            status == ChatExecutionEnvironmentStatus.Error -> "电脑状态暂不可用"
            selectedTarget == ConversationExecutionTarget.Cloud -> "云端"
            else -> selectedDevice?.name ?: "连接电脑"
        }

    val canOpenPanel: Boolean
        get() = mode == ChatExecutionEnvironmentMode.Switchable ||
            mode == ChatExecutionEnvironmentMode.FixedDevice

    val localProject: Boolean
        get() = bindingSource == ChatExecutionEnvironmentBindingSource.LocalProject

    val localAgent: Boolean
        get() = bindingSource == ChatExecutionEnvironmentBindingSource.LocalAgent

    val fixedDeviceRecoveryMessage: String
        get() = when {
            localProject -> "本地连接已断开，请重新连接后再发送。"
            // LocalProject wins over every device check. A null or blank id gets the unbound
            // message even when a name is stored.
            selectedDeviceId.isNullOrBlank() -> "本地 Agent 尚未绑定可用电脑。请重新连接本地 Agent 后再发送。"
            // This is an exact match on the stored name text, so a device with that name gets the
            // generic message instead of a named one.
            selectedDeviceName == "已绑定电脑" -> "绑定的本地电脑已离线。请在对应电脑上打开并登录扣子桌面端后重试。"
            else -> {
                val deviceName = selectedDevice?.name ?: "本地电脑"
                "「$deviceName」已离线。请在「$deviceName」上打开并登录扣子桌面端后重试。"
            }
        }
}
