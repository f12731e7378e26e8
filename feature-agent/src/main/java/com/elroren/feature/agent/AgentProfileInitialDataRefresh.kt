/*
 * Declares two constants, PersistentCacheThenNetwork and NetworkOnly, with no properties or
 * behavior of their own.
 */
package com.elroren.feature.agent

enum class AgentProfileInitialDataRefresh {
    PersistentCacheThenNetwork,
    NetworkOnly,
}
