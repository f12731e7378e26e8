/*
 * Execution-environment modes. Only FixedDevice defaults to the personal device rather than the
 * cloud.
 */
package com.elroren.feature.chat

enum class ChatExecutionEnvironmentMode {
    Hidden,
    Switchable,
    FixedCloud,
    FixedDevice
}
