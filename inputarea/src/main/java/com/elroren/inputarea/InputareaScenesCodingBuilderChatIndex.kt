package com.elroren.inputarea

/**
 * Coding builder chat input is multiline (the chat model's own layout) and uses a fixed placeholder.
 */
fun createCodingBuilderChatInputAreaModel(
    options: CodingBuilderChatInputAreaOptions,
): ChatInputAreaModel {
    return ChatInputAreaModel(
        initialDraft = options.initialDraft,
        dependencies = options.dependencies,
        plugins = options.plugins,
        placeholder = InputAreaPlaceholder.Fixed(options.placeholder),
        draftPersistenceKey = options.draftPersistenceKey,
        fileReferenceOptions = options.fileReferenceOptions,
    )
}
