/*
 * Three bare actions, Upgrade, Hide and Reply, with no data or behavior.
 */
package com.elroren.domain.conversation

enum class ChatExecutionA2uiLowVersionAction {
    Upgrade,
    Hide,
    Reply
}
