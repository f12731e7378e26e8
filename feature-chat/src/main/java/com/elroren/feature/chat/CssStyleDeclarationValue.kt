package com.elroren.feature.chat

/**
 * CSS style declaration value plus the CSSOM `important` flag.
 */
private data class CssStyleDeclarationValue(
    val value: String,
    val isImportant: Boolean,
)
