/*
 * Suspends while the plugin applies the multimodal change to the given model.
 */
package com.elroren.inputarea

internal suspend fun selectMultimodalModel(
    plugin: ModelSelectInputAreaPlugin,
    model: InputAreaModel,
    change: MultimodalModelSelectChange,
) {
    plugin.selectMultimodal(model, change)
}
