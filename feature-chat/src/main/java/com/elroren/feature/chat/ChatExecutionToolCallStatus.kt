package com.elroren.feature.chat

internal enum class ChatExecutionToolCallStatus { Running, Completed, Failed, Interrupted }
