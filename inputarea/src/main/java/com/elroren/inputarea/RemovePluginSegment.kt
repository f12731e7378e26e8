/*
 * Removes a plugin segment by its id from the scope's model.
 */
package com.elroren.inputarea

suspend fun removePluginSegment(
    scope: InputAreaSegmentScope,
    segment: InputSegment.Plugin
) {
    removeBodySegmentWithAction(scope.model, segment.id)
}
