package com.elroren.inputarea

// Replaces the draft's body segments with the editor's next segment list as user input.
internal suspend fun dispatchNextSegments(
    model: InputAreaModel,
    nextSegments: List<InputSegment>,
) {
    // The patch sets only bodySegments, tagged as UserInput.
    model.dispatch(
        InputAreaAction.DraftUpdate(
            patch = InputDraftPatch(bodySegments = nextSegments),
            source = InputAreaDraftUpdateSource.UserInput,
        ),
    )
}
