/*
 * Returns a fixed message text for a failed reconnect status check.
 */
package com.elroren.feature.agent

fun agentProfileReconnectStatusCheckFailureMessage(): String {
    return "连接状态检查失败"
}
