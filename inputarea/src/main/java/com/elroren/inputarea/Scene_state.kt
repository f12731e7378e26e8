/*
 * Builds the initial input-area state from scene props and a draft, defaulting to an empty draft;
 * coding drafts also start empty.
 */
package com.elroren.inputarea

public fun createSceneInitialState(
    props: InputAreaSceneModelProps,
    draft: InputDraft = createEmptyDraft(),
): InputAreaState =
    InputAreaState(
        draft,
        draftToSegments(draft),
        props.placeholder,
        props.disabled,
        props.textLimit,
    )

public fun createCodingDraft(): InputDraft = createEmptyDraft()
