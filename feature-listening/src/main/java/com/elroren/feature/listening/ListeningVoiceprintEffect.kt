/*
 * A closed set of voiceprint screen signals with no payload; as a sealed interface of data
 * objects, a when over it needs no else branch.
 */
package com.elroren.feature.listening

sealed interface ListeningVoiceprintEffect {
    data object ShowSaveSuccess : ListeningVoiceprintEffect

    data object ShowNameUpdated : ListeningVoiceprintEffect

    data object ShowAvatarUpdated : ListeningVoiceprintEffect

    data object ShowDeleteSuccess : ListeningVoiceprintEffect

    data object OpenUpgrade : ListeningVoiceprintEffect
}
