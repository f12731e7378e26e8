/*
 * Five upgrade states; each one is either visible or complete, and none is both.
 */
package com.elroren.domain.device

enum class AgentBridgeUpgradeState {
    UpToDate,
    UpgradeSelf,
    UpgradeGuide,
    Upgrading,
    Upgraded;

    /**
     * True for exactly the states that isComplete excludes.
     */
    val isVisible: Boolean
        get() = this == UpgradeSelf || this == UpgradeGuide || this == Upgrading

    val isComplete: Boolean
        get() = this == UpToDate || this == Upgraded
}
