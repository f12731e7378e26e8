/*
 * Sorts interrupt cards into semantic kinds. getClawInterruptCardSemantics rejects cards with no
 * questions and checks for video confirmation first. It then treats any non-permission question as
 * a selection, and otherwise uses the resource-permission check on a single question. Display keys
 * and option ids are compared after trimming and lowercasing.
 */
package com.elroren.inputarea

fun isClawVideoGenerationConfirmation(card: ClawInterruptCard): Boolean =
    card.cardType == GenerateVideoConfirmationCardType ||
        card.request.type == "permission_request.generate_video"

fun isClawResourcePermissionRequest(card: ClawInterruptCard): Boolean {
    if (card.request.type in ResourcePermissionRequestTypes) {
        return true
    }
    // Video confirmations are excluded before the question check, so a single Read, Edit or
    // Execute question on such a card does not count.
    if (isClawVideoGenerationConfirmation(card)) {
        return false
    }

    // A card with zero or several questions yields false here.
    val question = card.request.questions.singleOrNull() ?: return false
    return question.kind == ClawInterruptPermissionKind.Read ||
        question.kind == ClawInterruptPermissionKind.Edit ||
        question.kind == ClawInterruptPermissionKind.Execute ||
        question.extendDisplay.keys.any { it.normalizedInterruptLabel() in DatabaseDisplayLabels }
}

fun isClawInterruptRejectOption(option: ClawInterruptOption): Boolean {
    // Ids are matched by substring, so " Deny_Once" becomes "deny_once" and counts as a reject;
    // labels are not normalized.
    val normalizedId = option.optionId.trim().lowercase()
    return normalizedId == "cancel" ||
        normalizedId.contains("deny") ||
        normalizedId.contains("reject") ||
        option.label.contains("拒绝") ||
        option.label.contains("取消")
}

fun getClawInterruptCardSemantics(card: ClawInterruptCard): ClawInterruptCardSemantics? {
    if (card.request.questions.isEmpty()) {
        return null
    }
    if (isClawVideoGenerationConfirmation(card)) {
        return ClawInterruptCardSemantics.BinaryAction
    }
    // One non-permission question makes the whole card a selection, whatever the question count.
    if (card.request.questions.any { it.optionType != ClawInterruptOptionType.PermissionRequest }) {
        return ClawInterruptCardSemantics.Selection
    }
    if (card.request.questions.size != 1) {
        return null
    }
    return if (isClawResourcePermissionRequest(card)) {
        ClawInterruptCardSemantics.ResourcePermission
    } else {
        ClawInterruptCardSemantics.BinaryAction
    }
}

fun String.normalizedInterruptLabel(): String = trim().lowercase()

private const val GenerateVideoConfirmationCardType = "generate_video_confirmation"

private val ResourcePermissionRequestTypes = setOf(
    "permission_request.access_folder",
    "permission_request.access_project_folder",
    "permission_request.database",
    "permission_request.execute_shell",
)

private val DatabaseDisplayLabels = setOf(
    "database",
    "db",
    "table",
    "数据库",
    "数据表",
)
