/*
 * Lists the three actions that UsageTipsInputAreaPlugin reports through its onAction callback.
 */
package com.elroren.inputarea

public enum class UsageTipsAction {
    Invite,
    BuyPoints,
    Upgrade,
}
