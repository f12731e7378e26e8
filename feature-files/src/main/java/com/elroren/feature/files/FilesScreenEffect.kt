/*
 * Lists every effect the files screen can emit as a sealed set, so an exhaustive when over it must
 * handle all eleven cases, each carrying only the data its message, tab change or navigation
 * needs.
 */
package com.elroren.feature.files

sealed interface FilesScreenEffect {
    data class Error(val message: String) : FilesScreenEffect
    data class Feedback(val message: String) : FilesScreenEffect
    data class ActiveTabChanged(val tab: FilesTab) : FilesScreenEffect
    data class OpenFile(val document: FilesDocument) : FilesScreenEffect
    data class OpenListeningMinute(val meetingId: String) : FilesScreenEffect
    /**
     * Carries both fileUri and fileUrl along with isClaw; the type does no validation, so empty
     * strings are accepted.
     */
    data class OpenPodcast(
        val fileUri: String,
        val fileUrl: String,
        val fileName: String,
        val isClaw: Boolean,
    ) : FilesScreenEffect
    data class OpenFavorite(val favoriteId: String) : FilesScreenEffect
    /**
     * Cases with no payload are data objects: each is a single instance with a readable toString.
     */
    data object OpenWechat : FilesScreenEffect
    data object OpenFavoriteSearch : FilesScreenEffect
    data object OpenTransferList : FilesScreenEffect
    data object Back : FilesScreenEffect
}
