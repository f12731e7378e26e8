/*
 * Names the enterprise role strings and counts SuperAdmin or Admin as admin.
 */
package com.elroren.domain.enterprise

object EnterpriseRoles {
    const val SUPER_ADMIN = "SuperAdmin"
    const val ADMIN = "Admin"
    const val GUEST = "Guest"

    fun isAdmin(roles: List<String>): Boolean = roles.any { it == SUPER_ADMIN || it == ADMIN }
}
