/*
 * Takes each emitted list of visible multimodal model contexts and asks the exposure tracker which
 * of them are newly visible. Each of those is passed to the show callback through
 * invokeMultimodalTrackingSafely, one at a time and in the order the tracker returns them.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects visible option snapshots and reports each newly visible one through [onInaccessibleModelShow].
 */
internal class MultimodalExposureCollector(
    private val exposureTracker: MultimodalModelExposureTracker,
    private val onInaccessibleModelShow: (MultimodalModelSelectModelClickContext) -> Unit,
) : FlowCollector<List<MultimodalModelSelectModelClickContext>> {
    override suspend fun emit(value: List<MultimodalModelSelectModelClickContext>) {
        exposureTracker.newlyVisible(value).forEach { context ->
            invokeMultimodalTrackingSafely(onInaccessibleModelShow, context)
        }
    }
}
