/*
 * Counts a draft's plugin segments of type "video-project-shot-reference"; a null draft counts as
 * zero.
 */
package com.elroren.inputarea

internal fun countShotReferenceSegments(draft: InputDraft?): Int {
    return (draft?.segments ?: emptyList()).count { segment ->
        (segment as? InputSegment.Plugin)?.type == "video-project-shot-reference"
    }
}

internal fun hasShotReferenceSegments(draft: InputDraft?): Boolean {
    return countShotReferenceSegments(draft) > 0
}
