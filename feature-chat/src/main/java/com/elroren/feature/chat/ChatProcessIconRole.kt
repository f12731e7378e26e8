/*
 * Fixed set of five process kinds, usable exhaustively in when expressions.
 */
package com.elroren.feature.chat

enum class ChatProcessIconRole {
    Mobile,
    Browser,
    Computer,
    Subagent,
    Cron
}
