package com.elroren.launcher

internal enum class WebSystemBackAction {
    CloseSession,
    NavigateHistory,
    CloseRoute,
}
