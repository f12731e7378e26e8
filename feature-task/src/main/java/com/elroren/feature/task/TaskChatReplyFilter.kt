/*
 * Predicate that keeps only Reply segments among answer segments.
 */
package com.elroren.feature.task

private val TaskChatReplyFilter: (LegacyTaskAnswerSegment) -> Boolean = { it is LegacyTaskAnswerSegment.Reply }
