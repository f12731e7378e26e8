/*
 * Reports whether the new draft's body holds any plugin segment whose id was absent from the
 * previous draft's body.
 */
package com.elroren.inputarea

fun hasNewBodyPluginSegment(previousDraft: InputDraft, draft: InputDraft): Boolean {
    val previousPluginIds = previousDraft.bodySegments
        .filterIsInstance<InputSegment.Plugin>()
        .mapTo(mutableSetOf()) { it.id }
    return draft.bodySegments
        .filterIsInstance<InputSegment.Plugin>()
        .any { it.id !in previousPluginIds }
}
