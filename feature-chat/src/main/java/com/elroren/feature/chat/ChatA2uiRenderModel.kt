/*
 * Bundles one surface's components (keyed by id) with its root id, optional data model and theme,
 * and its rendering flags.
 */
package com.elroren.feature.chat

data class ChatA2uiRenderModel(
    val surfaceId: String,
    val rootId: String,
    val components: Map<String, SimpleJsonValue.ObjectValue>,
    val dataModel: SimpleJsonValue? = null,
    val catalogId: String = "https://www.coze.cn/specification/v0_9/coze_catalog.json",
    val theme: ChatA2uiSurfaceTheme? = null,
    val sendDataModel: Boolean = false,
    val surfaceGeneration: Int = 0,
) {
    /**
     * Computed once at construction. Components with no "component" string are skipped, so they
     * never count as unsupported.
     */
    val unsupportedTypes: Set<String> =
        components.values
            .mapNotNull { component -> component.stringValue("component") }
            .filterNot(supportedA2uiComponents::contains)
            .toSet()
}
