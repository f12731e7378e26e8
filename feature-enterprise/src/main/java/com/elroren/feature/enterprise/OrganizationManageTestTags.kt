/*
 * Test tag strings for the organization management icon and its fallback.
 */
package com.elroren.feature.enterprise

internal object OrganizationManageTestTags {
    const val Icon = "organization-manage-icon"
    const val IconFallback = "organization-manage-icon-fallback"
}
