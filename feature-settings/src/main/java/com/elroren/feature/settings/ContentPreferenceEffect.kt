/*
 * Holds the single effect kind: a message string to show.
 */
package com.elroren.feature.settings

sealed interface ContentPreferenceEffect {
    data class ShowMessage(val message: String) : ContentPreferenceEffect
}
