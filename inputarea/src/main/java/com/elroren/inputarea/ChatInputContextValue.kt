/*
 * Bundles the services, stores, upload and editor settings a chat input uses, plus an optional
 * scope and defaulted platform dependencies.
 */
package com.elroren.inputarea

data class ChatInputContextValue(
    val service: ChatInputServices,
    val store: ChatInputStores,
    val chatInputUploadConfig: ChatInputUploadConfig,
    val chatInputEditorOptions: ChatInputEditorOptions,
    val scope: ChatInputScope? = null,
    val platform: ChatInputPlatformDependencies = ChatInputPlatformDependencies(),
)
