/*
 * Describes a set of questions; construction throws IllegalArgumentException when questions is
 * empty.
 */
package com.elroren.inputarea

data class AskForUserPayload(
    val title: String? = null,
    val questions: List<AskForUserQuestion>,
    val allowSkip: Boolean = false,
) {
    init {
        require(questions.isNotEmpty()) { "Ask-for-user payload requires questions." }
    }
}
