/*
 * Launch options for organization management; by default the source is More, both flags are off
 * and the return route is empty.
 */
package com.elroren.launcher

data class OrganizationManageLaunchParams(
    val defaultJoined: Boolean = false,
    val showLogout: Boolean = false,
    val source: OrganizationManageLaunchSource = OrganizationManageLaunchSource.More,
    val returnRoute: String = "",
)
