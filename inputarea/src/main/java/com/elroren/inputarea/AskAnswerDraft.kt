package com.elroren.inputarea

/** Draft answer: selected option ids, free text, and whether "other" was selected or the question skipped. */
data class AskAnswerDraft(
    val optionIds: List<String> = emptyList(),
    val text: String = "",
    val otherSelected: Boolean = false,
    val skipped: Boolean = false,
)
