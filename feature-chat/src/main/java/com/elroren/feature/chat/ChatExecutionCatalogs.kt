/*
 * Bundles two string-keyed maps and a status catalog; all three default, so no-argument
 * construction works.
 */
package com.elroren.feature.chat

data class ChatExecutionCatalogs(
    val resources: Map<String, ChatExecutionToolResources> = emptyMap(),
    val statuses: ChatExecutionStatusCatalog = ChatExecutionStatusCatalog(),
    val toolPresentations: Map<String, ChatExecutionToolPresentation> = emptyMap(),
)
