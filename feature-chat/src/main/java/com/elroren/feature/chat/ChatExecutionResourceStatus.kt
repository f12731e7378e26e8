/*
 * Lifecycle and outcome states that an execution resource can report.
 */
package com.elroren.feature.chat

enum class ChatExecutionResourceStatus {
    Pending,
    Running,
    Succeeded,
    Failed,
    Cancelled,
    Expired,
    PermissionDenied,
}
