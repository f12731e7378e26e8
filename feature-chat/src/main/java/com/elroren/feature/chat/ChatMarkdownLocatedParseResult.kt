/*
 * Bundles two source strings with a list of located markdown blocks.
 */
package com.elroren.feature.chat

data class ChatMarkdownLocatedParseResult(val normalizedSource: String, val parserSource: String, val blocks: List<ChatMarkdownLocatedBlock>)
