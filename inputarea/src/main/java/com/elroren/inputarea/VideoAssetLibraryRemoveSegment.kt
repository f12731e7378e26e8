package com.elroren.inputarea

// Removes the given plugin segment from the input body of the scope's model.
internal class VideoAssetLibraryRemoveSegment(
    val scope: InputAreaSegmentScope,
    val segment: InputSegment.Plugin,
) {
    /**
     * Only the segment's id reaches the model, so removal is by id.
     */
    suspend operator fun invoke() {
        removeBodySegmentWithAction(scope.model, segment.id)
    }
}
