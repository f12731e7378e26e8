package com.elroren.feature.deployment

const val DEPLOYMENT_ROUTE = "settings/deployments"

/**
 * && binds tighter than ||. A Page that is not Stopped, or any card that is Paused, must be
 * stopped before delete.
 */
fun DeploymentCard.shouldStopBeforeDelete(): Boolean =
    kind == DeploymentCardKind.Page && status != DeploymentCardStatus.Stopped ||
        status == DeploymentCardStatus.Paused

/**
 * Returns null when the content is not Loaded or no card matches. The first match wins.
 */
internal fun DeploymentStoreState.findCard(applicationId: String): DeploymentCard? =
    (content as? DeploymentContent.Loaded)?.cards?.firstOrNull { it.applicationId == applicationId }

internal fun DeploymentStoreState.selectedCard(): DeploymentCard? {
    // Only a More overlay that has an application id selects a card.
    val overlay = overlay as? DeploymentOverlay.More ?: return null
    val applicationId = overlay.applicationId ?: return null
    return findCard(applicationId)
}

internal fun DeploymentCard.continueDraft(): DeploymentChatDraft =
    DeploymentChatDraft(
        kind = DeploymentChatDraftKind.ContinueManage,
        text = "继续管理部署产物“$name”",
        preferredAgentKind =
            if (kind == DeploymentCardKind.Page) {
                DeploymentArtifactKind.Page
            } else {
                DeploymentArtifactKind.Deployment
            },
        preferredAgentId = if (kind == DeploymentCardKind.Page) deployUnitId else applicationId,
        deployedEntityId = sourceRoot,
        displayName = name,
    )

internal fun DeploymentCard.resolveQrCodeCommand(): DeploymentCommand.ResolveQrCode =
    DeploymentCommand.ResolveQrCode(
        applicationId = applicationId,
        deployUnitId = deployUnitId,
        projectId = projectId,
        isMiniProgram = kind == DeploymentCardKind.MiniProgram,
    )

/**
 * The overlay is cleared so the More menu closes as the picker opens.
 */
internal fun DeploymentStoreState.openContinuePicker(card: DeploymentCard): DeploymentTransition =
    DeploymentTransition(
        state = copy(overlay = null),
        effects =
            listOf(
                DeploymentEffect.OpenAgentPicker(
                    mode =
                        if (card.kind == DeploymentCardKind.Page) {
                            DeploymentAgentPickerMode.ContinuePage
                        } else {
                            DeploymentAgentPickerMode.ContinueDeployment
                        },
                    draft = card.continueDraft(),
                ),
            ),
    )

/**
 * Content that is not Loaded is returned unchanged. Every card with a matching id is updated.
 */
private fun DeploymentContent.updateCard(
    applicationId: String,
    update: (DeploymentCard) -> DeploymentCard,
): DeploymentContent =
    when (this) {
        is DeploymentContent.Loaded ->
            copy(cards = cards.map { card -> if (card.applicationId == applicationId) update(card) else card })

        else -> this
    }

internal fun DeploymentContent.removeCard(applicationId: String): DeploymentContent =
    when (this) {
        is DeploymentContent.Loaded -> {
            val remaining = cards.filterNot { it.applicationId == applicationId }
            // Removing the last card yields Empty rather than a Loaded with no cards.
            if (remaining.isEmpty()) {
                DeploymentContent.Empty
            } else {
                copy(cards = remaining)
            }
        }

        else -> this
    }

// Appends cards from next whose kind and application id are not already present.
internal fun mergeDeploymentCards(
    current: List<DeploymentCard>,
    next: List<DeploymentCard>,
): List<DeploymentCard> {
    // The key pairs kind with id, so Page:a and MiniProgram:a are both kept. Duplicates already in
    // current stay, and only the first Page:a from next is added.
    val seen = mutableSetOf<String>()
    val merged = ArrayList<DeploymentCard>(current.size + next.size)
    current.forEach { card ->
        seen.add("${card.kind}:${card.applicationId}")
        merged.add(card)
    }
    next.forEach { card ->
        if (seen.add("${card.kind}:${card.applicationId}")) {
            merged.add(card)
        }
    }
    return merged
}
