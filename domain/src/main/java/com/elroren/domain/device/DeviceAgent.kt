package com.elroren.domain.device

/** 设备侧 Agent */
data class DeviceAgent(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val description: String
)
