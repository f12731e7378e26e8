/*
 * Lists the five stages a page's lifecycle moves through, ending in Destroyed.
 */
package com.elroren.launcher

enum class CozeProductionPageLifecycleState {
    Initialized,
    Created,
    Active,
    Inactive,
    Destroyed,
}
