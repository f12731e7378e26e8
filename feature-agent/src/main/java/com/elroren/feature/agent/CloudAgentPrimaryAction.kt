/*
 * Enumerates the main action choices, with None meaning no action.
 */
package com.elroren.feature.agent

enum class CloudAgentPrimaryAction {
    None,
    Retry,
    Upgrade,
    ContactAdmin,
    AddComputer,
    Create,
}
