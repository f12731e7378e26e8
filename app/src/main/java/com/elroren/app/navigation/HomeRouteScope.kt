/*
 * Names whose route is stored: a user within an organization.
 */
package com.elroren.app.navigation

internal data class HomeRouteScope(val userId: String, val organizationId: String)
