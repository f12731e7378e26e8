/*
 * Sealed root type for chat markdown blocks, so when checks over them are exhaustive.
 */
package com.elroren.feature.chat

sealed interface ChatMarkdownBlock
