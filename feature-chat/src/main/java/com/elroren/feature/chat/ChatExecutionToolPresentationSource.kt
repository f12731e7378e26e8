package com.elroren.feature.chat

internal enum class ChatExecutionToolPresentationSource { Formal, Compatibility }
