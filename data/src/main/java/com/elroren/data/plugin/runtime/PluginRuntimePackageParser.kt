package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginRuntimePackageContent

/*========================================================
 * 描述: Plugin Runtime 插件包只读解析器
========================================================*/

class PluginRuntimePackageParser {

    fun parse(
        manifest: ByteArray,
        resources: ByteArray,
    ): PluginRuntimePackageContent {
        // Limits are 65536 bytes (64 KiB) for the manifest and 1048576 bytes (1 MiB) for
        // resources.
        val manifestDocument = parseDocument(
            value = manifest,
            maxBytes = 65536,
            tooLargeReason = PluginRuntimePackageParseFailureReason.MANIFEST_TOO_LARGE,
            invalidJsonReason = PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_JSON,
        )
        val resourceDocument = parseDocument(
            value = resources,
            maxBytes = 1048576,
            tooLargeReason = PluginRuntimePackageParseFailureReason.RESOURCES_TOO_LARGE,
            invalidJsonReason = PluginRuntimePackageParseFailureReason.RESOURCES_INVALID_JSON,
        )
        val pluginName = manifestDocument.requiredManifestName()
        val indexedResources = resourceDocument.indexResources()
        // Panels are parsed after indexing because they are checked against the indexed resources.
        val panelParse = manifestDocument.parsePanels(resources = indexedResources)
        // A missing "extensions" or "cn.coze.plugin" object fails the parse, but "interface" may
        // be absent, leaving displayName and shortDescription null.
        val pluginInterface = manifestDocument
            .requiredObject("extensions", PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_EXTENSION)
            .requiredObject("cn.coze.plugin", PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_EXTENSION)
            .optionalObject("interface")

        // Resource issues come before panel issues.
        return PluginRuntimePackageContent(
            name = pluginName,
            version = manifestDocument.optionalString("version"),
            description = manifestDocument.optionalString("description"),
            displayName = pluginInterface?.optionalString("displayName"),
            shortDescription = pluginInterface?.optionalString("shortDescription"),
            panels = panelParse.panels,
            resources = indexedResources.descriptors,
            issues = indexedResources.issues + panelParse.issues,
        )
    }
}
