/*
 * Returns model entries that lack access and have not been reported before; reported pairs are
 * remembered for the life of the tracker instance.
 */
package com.elroren.inputarea

class MultimodalModelExposureTracker {
    private val reported = mutableSetOf<MultimodalModelExposureKey>()

    fun newlyVisible(
        contexts: List<MultimodalModelSelectModelClickContext>,
    ): List<MultimodalModelSelectModelClickContext> = contexts.mapNotNull { context ->
        if (context.model.hasModelAccess) return@mapNotNull null
        val key = MultimodalModelExposureKey(context.capabilityId, context.model.id)
        // add returns false for a pair already seen, including a repeat within the same list.
        if (reported.add(key)) context else null
    }
}
