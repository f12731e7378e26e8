/*
 * Checks and converts a user's drafted answers to a list of ask-for-user questions, where drafts
 * are keyed by question id and a missing draft counts as the shared empty draft.
 * getQuestionValidationIssue is the one per-question check. The two lookup functions return the
 * first issue in question order, and the answer builder uses the same check to decide between a
 * real answer and Skipped. retainValidAskDrafts prunes drafts whose ids are no longer in the
 * question list.
 */
package com.elroren.inputarea

internal val EmptyAskAnswerDraft = AskAnswerDraft()

internal fun createAskForUserInitialState(): AskForUserPluginState = AskForUserPluginState()

internal fun retainValidAskDrafts(
    drafts: Map<String, AskAnswerDraft>,
    questions: List<AskForUserQuestion>,
): Map<String, AskAnswerDraft> {
    // For questions [a, b] and drafts {a, c}, only the draft for a is kept.
    val questionIds = questions.mapTo(linkedSetOf()) { it.id }
    return drafts.filterKeys { it in questionIds }
}

internal fun getQuestionValidationIssue(
    question: AskForUserQuestion,
    draft: AskAnswerDraft,
): String? {
    // A skipped draft passes even when the question is required.
    if (draft.skipped) {
        return null
    }

    // "Other" counts as a value only with non-blank text. A single-select with two option ids and
    // no other text has no value here, so it gets the completion message, not the one-choice
    // message.
    val hasValue = when (question) {
        is AskForUserQuestion.SingleSelect -> draft.optionIds.size == 1 ||
            (draft.otherSelected && draft.text.isNotBlank())

        is AskForUserQuestion.MultiSelect -> draft.optionIds.isNotEmpty() ||
            (draft.otherSelected && draft.text.isNotBlank())

        is AskForUserQuestion.Text -> draft.text.isNotBlank()
    }
    if (!hasValue) {
        // An unanswered optional question passes, with no issue.
        return if (question.required) "请完成“${question.title}”" else null
    }

    return when (question) {
        is AskForUserQuestion.SingleSelect -> {
            // One option plus non-blank other text gives a count of 2, so it gets the one-choice
            // message.
            val selectedCount = draft.optionIds.size + if (draft.otherSelected && draft.text.isNotBlank()) 1 else 0
            if (selectedCount > 1) "“${question.title}”只能选择一项" else null
        }

        is AskForUserQuestion.MultiSelect -> {
            val selectedCount = draft.optionIds.size + if (draft.otherSelected && draft.text.isNotBlank()) 1 else 0
            // A null minimum acts as 0. The message prints the raw field.
            val minSelections = question.minSelections ?: 0
            val maxSelections = question.maxSelections
            when {
                selectedCount < minSelections -> "“${question.title}”至少选择 ${question.minSelections} 项"
                maxSelections != null && selectedCount > maxSelections -> "“${question.title}”最多选择 ${question.maxSelections} 项"
                else -> null
            }
        }

        is AskForUserQuestion.Text -> {
            // Length is counted after trimming, so "  ab " counts as 2.
            val length = draft.text.trim().length
            val minLength = question.minLength ?: 0
            val maxLength = question.maxLength
            when {
                length < minLength -> "“${question.title}”至少输入 ${question.minLength} 个字符"
                maxLength != null && length > maxLength -> "“${question.title}”最多输入 ${question.maxLength} 个字符"
                else -> null
            }
        }
    }
}

internal fun getAskForUserValidationIssue(
    questions: List<AskForUserQuestion>,
    drafts: Map<String, AskAnswerDraft>,
): String? = questions.firstNotNullOfOrNull { question ->
    getQuestionValidationIssue(question, drafts[question.id] ?: EmptyAskAnswerDraft)
}

/**
 * Unlike the message-only lookup, every question is checked before the first failure is taken, and
 * its list index is kept.
 */
internal fun getAskForUserValidationFailure(
    questions: List<AskForUserQuestion>,
    drafts: Map<String, AskAnswerDraft>,
): AskForUserValidationFailure? = questions.mapIndexedNotNull { index, question ->
    getQuestionValidationIssue(question, drafts[question.id] ?: EmptyAskAnswerDraft)?.let { message ->
        AskForUserValidationFailure(questionIndex = index, message = message)
    }
}.firstOrNull()

internal fun buildAskForUserAnswers(
    questions: List<AskForUserQuestion>,
    drafts: Map<String, AskAnswerDraft>,
): List<AskForUserAnswer> = questions.map { question ->
    val draft = drafts[question.id] ?: EmptyAskAnswerDraft
    // The value test is repeated because an optional, unanswered question has no issue yet must
    // still be sent as Skipped.
    val isValid = !draft.skipped && getQuestionValidationIssue(question, draft) == null && when (question) {
        is AskForUserQuestion.SingleSelect -> draft.optionIds.size == 1 ||
            (draft.otherSelected && draft.text.isNotBlank())

        is AskForUserQuestion.MultiSelect -> draft.optionIds.isNotEmpty() ||
            (draft.otherSelected && draft.text.isNotBlank())

        is AskForUserQuestion.Text -> draft.text.isNotBlank()
    }
    if (!isValid) {
        AskForUserAnswer.Skipped(question.id)
    } else {
        when (question) {
            is AskForUserQuestion.Text -> AskForUserAnswer.Text(
                questionId = question.id,
                value = draft.text.trim(),
            )

            else -> AskForUserAnswer.Selection(
                questionId = question.id,
                optionIds = draft.optionIds,
                otherText = draft.takeIf { it.otherSelected }?.text?.trim()?.takeIf { it.isNotEmpty() },
            )
        }
    }
}

/**
 * Only Submitting and Succeeded lock edits. Every other state returns false.
 */
internal fun isAskForUserMutationLocked(
    mutation: PluginMutationState,
): Boolean = mutation == PluginMutationState.Submitting || mutation == PluginMutationState.Succeeded
