package com.elroren.feature.agent

/**
 * Reordering entries changes their ordinal and entries() order.
 */
internal enum class CloudAgentPrimaryAction {
    None,
    Retry,
    Upgrade,
    ContactAdmin,
    AddComputer,
    Create,
}
