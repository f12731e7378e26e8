/*
 * Converts a submitted ask-for-user command into an interrupt response for the card's request.
 * Each answer becomes a list of strings keyed by its question id.
 */
package com.elroren.inputarea

internal fun buildAskForUserResponse(
    card: ClawInterruptCard,
    command: SubmitAskForUserCommand,
): ClawInterruptResponse {
    val answers = buildMap {
        // Text answers keep their value as given. Selection answers keep the option ids and add
        // the other text only when it is non-blank after trimming, so ids [a] with other text "  "
        // give [a].
        command.answers.forEach { answer ->
            val values = when (answer) {
                is AskForUserAnswer.Skipped -> emptyList<String>()
                is AskForUserAnswer.Text -> listOf(answer.value)
                is AskForUserAnswer.Selection -> answer.optionIds + listOfNotNull(
                    answer.otherText?.trim()?.takeIf { it.isNotEmpty() }
                )
            }
            // Answers with no values are left out of the map. A repeated question id overwrites
            // the earlier entry.
            if (values.isNotEmpty()) {
                put(answer.questionId, ClawInterruptAnswer(answers = values))
            }
        }
    }

    // State is "cancelled" only for the Skip action; otherwise "answered", even if every answer
    // was skipped.
    return ClawInterruptResponse(
        type = card.request.type,
        toolUseId = card.request.toolUseId,
        answers = answers,
        state = if (command.action == AskForUserAction.Skip) "cancelled" else "answered",
    )
}
