/*
 * Holds the root state to switch to and an optional gate route.
 */
package com.elroren.launcher

data class OrganizationSwitchNavigationCommit(
    val nextRoot: ProductionRootState,
    val bypassEnterpriseGateRoute: String? = null,
)
