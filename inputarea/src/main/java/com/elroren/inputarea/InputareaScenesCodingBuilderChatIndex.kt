package com.elroren.inputarea

/**
 * Coding builder chat input is always multiline and uses a fixed placeholder.
 */
fun createCodingBuilderChatInputAreaModel(
    options: CodingBuilderChatInputAreaOptions,
): ChatInputAreaModel {
    return ChatInputAreaModel(
        initialDraft = options.initialDraft,
        dependencies = options.dependencies,
        plugins = options.plugins,
        multiline = true,
        placeholder = InputAreaPlaceholder.Fixed(options.placeholder),
        draftPersistenceKey = options.draftPersistenceKey,
        fileReferenceOptions = options.fileReferenceOptions,
    )
}
