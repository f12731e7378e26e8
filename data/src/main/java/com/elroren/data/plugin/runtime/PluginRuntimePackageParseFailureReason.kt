/*
 * Enumerates the reasons a plugin package fails to parse; each entry's name is embedded in the
 * PluginRuntimePackageParseException message, so renaming an entry changes that text.
 */
package com.elroren.data.plugin.runtime

/*========================================================
 * 描述: Plugin Runtime 插件包解析失败原因
========================================================*/

enum class PluginRuntimePackageParseFailureReason {
    MANIFEST_TOO_LARGE,
    MANIFEST_INVALID_JSON,
    MANIFEST_INVALID_SCHEMA,
    MANIFEST_INVALID_NAME,
    MANIFEST_INVALID_EXTENSION,
    PANEL_INVALID,
    PANEL_DUPLICATE_ID,
    RESOURCES_TOO_LARGE,
    RESOURCES_INVALID_JSON,
    RESOURCES_INVALID_DOCUMENT,
    RESOURCE_DUPLICATE_ID,
    RESOURCE_DUPLICATE_URI,
}
