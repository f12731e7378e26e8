/*
 * Suspends while the plugin closes model selection for the given input-area model.
 */
package com.elroren.inputarea

internal suspend fun closeModelSelect(
    plugin: ModelSelectInputAreaPlugin,
    model: InputAreaModel,
) {
    plugin.close(model)
}
