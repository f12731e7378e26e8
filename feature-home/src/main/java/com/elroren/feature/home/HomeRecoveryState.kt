package com.elroren.feature.home

/** 宿主恢复信号的 feature 层投影；不暴露 Android、网络或应用层类型。 */
data class HomeRecoveryState(
    val isForeground: Boolean = false,
    val foregroundEntry: Long = 0,
    val isNetworkAvailable: Boolean = false,
    val recoveryWave: Long = 0,
    val isHostActive: Boolean = false,
)
