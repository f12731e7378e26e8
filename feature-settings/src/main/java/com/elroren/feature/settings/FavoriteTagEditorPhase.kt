/*
 * Names each tag editor phase and pairs it with a lowercase string code.
 */
package com.elroren.feature.settings

enum class FavoriteTagEditorPhase(val code: String) {
    Loading("loading"),
    Ready("ready"),
    Creating("creating"),
    Saving("saving"),
    LoadFailed("load_failed"),
    Closed("closed"),
}
