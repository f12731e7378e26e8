/*
 * Carries the device type an A2UI action opens the add-device dialog with.
 */
package com.elroren.feature.chat

data class ChatA2uiOpenAddDeviceDialogAction(
    val type: ChatA2uiDeviceType,
    val sourceMessageId: String? = null,
)
