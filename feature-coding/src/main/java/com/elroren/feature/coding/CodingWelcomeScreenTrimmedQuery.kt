/*
 * Exposes a text prompt block's text, returned as is, under the name trimmedQuery.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.ChatInputPromptBlock

private val ChatInputPromptBlock.Text.trimmedQuery: String get() = text
