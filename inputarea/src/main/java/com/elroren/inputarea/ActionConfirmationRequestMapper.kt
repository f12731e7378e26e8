/*
 * Turns an interrupt card into an action confirmation request, or returns null unless the card is
 * a binary action with exactly one question, at least one deny option and exactly one non-deny
 * option. Video generation confirmations get a fixed title, fixed button labels and three fields.
 * Each field is looked up by label among the question's extra display entries and falls back to
 * "--". Other cards list the command and every extra display entry as fields, fall back to the
 * question text, and keep the options' own labels.
 */
package com.elroren.inputarea

internal fun mapActionConfirmationRequest(card: ClawInterruptCard): ActionConfirmationRequest? {
    if (getClawInterruptCardSemantics(card) != ClawInterruptCardSemantics.BinaryAction) return null

    val question = card.request.questions.singleOrNull() ?: return null
    // The first deny option supplies the reject label; a second deny option does not make the
    // shape check fail.
    val denyOption = question.options.firstOrNull { isDenyOption(it) } ?: return null
    val confirmOptions = question.options.filterNot { isDenyOption(it) }
    // Requiring exactly one confirm option here is what keeps confirmOptions.single() below from
    // throwing.
    if (confirmOptions.size != 1) return null

    val isVideoGenerationConfirmation =
        isClawVideoGenerationConfirmation(card)
    val fields =
        if (isVideoGenerationConfirmation) {
            listOf(
                ActionConfirmationField(
                    id = "points",
                    label = "预计消耗积分",
                    value = question.videoValue(labels = VideoPointsLabels) ?: "--",
                ),
                ActionConfirmationField(
                    id = "clip-count",
                    label = "生成片段数量",
                    value = question.videoValue(labels = VideoClipCountLabels) ?: "--",
                ),
                ActionConfirmationField(
                    id = "duration",
                    label = "生成时长",
                    value = question.videoValue(labels = VideoDurationLabels)?.formatVideoDuration() ?: "--",
                ),
            )
        } else {
            buildList {
                question.command?.let { command ->
                    add(
                        ActionConfirmationField(
                            id = "command",
                            label = "指令",
                            value = command,
                        ),
                    )
                }
                // Field ids follow entry position in the map's iteration order, so two entries
                // yield detail-0 and detail-1.
                question.extendDisplay.entries.forEachIndexed { index, (label, value) ->
                    add(
                        ActionConfirmationField(
                            id = "detail-$index",
                            label = label,
                            value = value,
                        ),
                    )
                }
            }.ifEmpty {
                // Used only when there is no command and no extra display entry, so the field list
                // is never empty.
                listOf(
                    ActionConfirmationField(
                        id = "action",
                        label = "操作",
                        value = question.question,
                    ),
                )
            }
        }
    return ActionConfirmationRequest(
        id = card.interruptId,
        payload = ActionConfirmationPayload(
            subject =
                when {
                    isVideoGenerationConfirmation -> ActionConfirmationSubject.VideoGeneration
                    // Video detection is checked first, so a video confirmation of type
                    // confirmation.send_email still maps to VideoGeneration.
                    card.request.type == "confirmation.send_email" -> ActionConfirmationSubject.EmailSend
                    else -> ActionConfirmationSubject.Generic
                },
            title = if (isVideoGenerationConfirmation) "确认生成视频" else question.header,
            description = if (isVideoGenerationConfirmation) null else question.questionHint ?: question.question,
            fields = fields,
            confirmLabel = if (isVideoGenerationConfirmation) "允许" else confirmOptions.single().label,
            rejectLabel = if (isVideoGenerationConfirmation) "拒绝" else denyOption.label,
            noteEnabled = false,
        ),
    )
}

/**
 * Compares each entry label after normalizedInterruptLabel, takes the first match and trims its
 * value; a blank value counts as missing, so the caller shows "--".
 */
private fun ClawInterruptQuestion.videoValue(labels: Set<String>): String? =
    extendDisplay.entries.firstOrNull { (label, _) ->
        label.normalizedInterruptLabel() in labels
    }?.value?.trim()?.takeIf(String::isNotEmpty)

/**
 * Appends the seconds suffix only to an unsigned decimal number: "12" becomes "12 秒" and "7.5"
 * becomes "7.5 秒", while "10s" or "-3" are returned unchanged.
 */
private fun String.formatVideoDuration(): String =
    takeIf { value -> Regex("""^\d+(?:\.\d+)?$""").matches(value) }?.let { value -> "$value 秒" } ?: this

/**
 * These sets are matched against normalizedInterruptLabel output, not against the raw entry label.
 */
private val VideoClipCountLabels =
    setOf(
        "clipcount",
        "分镜数",
        "生成片段数量",
        "片段数量",
    )

private val VideoDurationLabels =
    setOf(
        "duration",
        "durationseconds",
        "时长",
        "生成时长",
        "视频时长",
    )

private val VideoPointsLabels =
    setOf(
        "points",
        "积分",
        "预计积分",
        "预计消耗积分",
    )
