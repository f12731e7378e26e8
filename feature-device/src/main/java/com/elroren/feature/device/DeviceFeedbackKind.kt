/*
 * Lists the three kinds of device feedback: plain text, success and error.
 */
package com.elroren.feature.device

enum class DeviceFeedbackKind {
    Text,
    Success,
    Error,
}
