package com.elroren.feature.agent

/**
 * 聚合 NewAgentScreen 使用的状态仓库。
 */
internal data class NewAgentScreenStores(
    val creation: NewAgentStore,
    val initialExtension: NewAgentInitialExtensionStore,
    val cloudComputer: NewAgentCloudComputerStore,
)
