/*
 * Holds one user's answer to one question, keyed by questionId. The answer is free text, chosen
 * option ids with optional other text, or a skip.
 */
package com.elroren.inputarea

sealed interface AskForUserAnswer {
    val questionId: String

    data class Text(
        override val questionId: String,
        val value: String,
    ) : AskForUserAnswer

    data class Selection(
        override val questionId: String,
        val optionIds: List<String>,
        val otherText: String? = null,
    ) : AskForUserAnswer

    data class Skipped(override val questionId: String) : AskForUserAnswer
}
