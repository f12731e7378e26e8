package com.elroren.feature.chat

internal enum class ChatProcessIconRole {
    Mobile,
    Browser,
    Computer,
    Subagent,
    Cron
}
