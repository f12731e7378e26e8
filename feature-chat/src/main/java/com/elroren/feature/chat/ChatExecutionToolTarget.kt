package com.elroren.feature.chat

internal enum class ChatExecutionToolTarget {
    Calendar,
    BackgroundTask,
    Email,
}
