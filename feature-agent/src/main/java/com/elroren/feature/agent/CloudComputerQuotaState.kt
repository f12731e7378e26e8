package com.elroren.feature.agent

/**
 * Ordinal follows declaration order, so inserting entries shifts later ordinals.
 */
enum class CloudComputerQuotaState {
    Loading,     // 加载中
    Error,       // 加载失败
    NoComputer,  // 0 台电脑
    Full,
    Preparing,
    Available,   // 有可用环境
}
