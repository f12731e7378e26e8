/*
 * Builds a ChatInputAreaModel from the coding-welcome options, passing each option straight
 * through and wrapping the placeholder text as a fixed placeholder.
 */
package com.elroren.inputarea

fun createCodingWelcomeInputAreaModel(options: CodingWelcomeInputAreaOptions): ChatInputAreaModel {
    return ChatInputAreaModel(
        defaultValue = options.defaultValue,
        placeholder = InputAreaPlaceholder.Fixed(options.placeholder),
        dependencies = options.dependencies,
        plugins = options.plugins,
        disableDefaultSubmit = options.disableDefaultSubmit,
        fileReferenceOptions = options.fileReferenceOptions,
    )
}
