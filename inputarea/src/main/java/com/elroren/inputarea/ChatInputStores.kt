/*
 * Pairs the upload file store with the voice input store, compared by both.
 */
package com.elroren.inputarea

data class ChatInputStores(
    val uploadFileStore: UploadFileStore,
    val voiceInputStore: VoiceInputStore,
)
