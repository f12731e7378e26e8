/*
 * Maps an interrupt card to a form of questions for the user. It returns null when the card has no
 * questions or when the authorization or action confirmation mapper accepts it, so those two
 * mappers take precedence. Each question becomes a required multi-select or single-select entry
 * with its options copied over.
 */
package com.elroren.inputarea

internal fun mapAskForUserRequest(card: ClawInterruptCard): AskForUserRequest? {
    if (card.request.questions.isEmpty() ||
        mapAuthorizationRequest(card) != null ||
        mapActionConfirmationRequest(card) != null
    ) {
        return null
    }
    // When every question is a permission request, the form cannot be skipped, and a form with
    // several questions gets the authorization title.
    val allQuestionsAreAuthorization =
        card.request.questions.all { question ->
            question.optionType == ClawInterruptOptionType.PermissionRequest
        }
    val questions = card.request.questions.map { question ->
        val options = question.options.map { option ->
            AskOption(
                id = option.id(),
                label = option.label,
                description = option.description,
            )
        }
        when (question.optionType) {
            ClawInterruptOptionType.MultiSelect -> AskForUserQuestion.MultiSelect(
                id = question.id,
                title = question.header,
                description = question.question,
                required = true,
                options = options,
                allowOther = question.withOtherInput,
            )

            // Permission requests are shown as single-select questions.
            ClawInterruptOptionType.Select,
            ClawInterruptOptionType.PermissionRequest -> AskForUserQuestion.SingleSelect(
                id = question.id,
                title = question.header,
                description = question.question,
                required = true,
                options = options,
                allowOther = question.withOtherInput,
            )
        }
    }
    return AskForUserRequest(
        id = card.interruptId,
        payload = AskForUserPayload(
            title =
                if (questions.size > 1) {
                    if (allQuestionsAreAuthorization) "需要你的授权" else "需要你的回答"
                } else {
                    null
                },
            questions = questions,
            allowSkip = !allQuestionsAreAuthorization,
        ),
    )
}

private fun ClawInterruptOption.id(): String = optionId
