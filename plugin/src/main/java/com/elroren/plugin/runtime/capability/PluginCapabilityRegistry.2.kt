package com.elroren.plugin.runtime.capability

import com.elroren.domain.plugin.runtime.PluginTrustLevel
import com.elroren.plugin.runtime.contract.PluginSurfaceType

/**
 * Third-party plugins lose host business calls, dialog opening, the upgrade dialog and every drive
 * operation.
 */
private val ThirdPartyDeniedCapabilities = setOf(
    PluginCapability.BUSINESS_INVOKE,
    PluginCapability.DIALOG_OPEN,
    PluginCapability.COMMERCE_OPEN_UPGRADE_DIALOG,
    PluginCapability.DRIVE_GET_CAPABILITIES,
    PluginCapability.DRIVE_LIST_ENTRIES,
    PluginCapability.DRIVE_CREATE_DIRECTORY,
    PluginCapability.DRIVE_WRITE_FILE,
    PluginCapability.DRIVE_READ_FILE,
    PluginCapability.DRIVE_GET_URL,
    PluginCapability.DRIVE_DOWNLOAD_FILE,
    PluginCapability.DRIVE_COPY_FILE,
    PluginCapability.DRIVE_SEARCH_FILES,
    PluginCapability.DRIVE_RENAME_ENTRY,
    PluginCapability.DRIVE_DELETE_ENTRY
)

private val EmbeddedSurfaceDeniedCapabilities = setOf(
    PluginCapability.COMPOSER_SET_VISIBILITY,
    PluginCapability.COMPOSER_SET_THEME
)

/**
 * Only narrows: both sets are intersected with the current ones, so repeated calls never re-grant
 * a removed capability.
 */
fun PluginCapabilityPolicy.restrictedFor(
    trustLevel: PluginTrustLevel,
    surfaceType: PluginSurfaceType
): PluginCapabilityPolicy {
    val trustAllowed = when (trustLevel) {
        PluginTrustLevel.TRUSTED -> PluginCapability.entries.toSet()
        PluginTrustLevel.THIRD_PARTY -> PluginCapability.entries.toSet() - ThirdPartyDeniedCapabilities
    }
    // Message and composer surfaces cannot set composer visibility or theme; page, dialog and
    // floating allow everything.
    val surfaceAllowed = when (surfaceType) {
        PluginSurfaceType.MESSAGE, PluginSurfaceType.COMPOSER -> {
            PluginCapability.entries.toSet() - EmbeddedSurfaceDeniedCapabilities
        }
        PluginSurfaceType.PAGE,
        PluginSurfaceType.DIALOG,
        PluginSurfaceType.FLOATING -> PluginCapability.entries.toSet()
    }
    return copy(
        trustAllowed = this.trustAllowed intersect trustAllowed,
        surfaceAllowed = this.surfaceAllowed intersect surfaceAllowed
    )
}
