/*
 * Lists the two origins an action status descriptor can record.
 */
package com.elroren.feature.chat

enum class ChatExecutionActionStatusSource {
    FormalAction,
    Compatibility,
}
