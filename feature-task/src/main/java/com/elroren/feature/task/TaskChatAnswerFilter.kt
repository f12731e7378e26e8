/*
 * Predicate that keeps only Answer blocks from a list of message blocks.
 */
package com.elroren.feature.task

private val TaskChatAnswerFilter: (LegacyTaskMessageBlock) -> Boolean = { it is LegacyTaskMessageBlock.Answer }
