package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.extension.ExtensionBenefitLimit
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionProductBenefitDecision
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.resolveExtensionProductBenefitDecision

/**
 * Builds one upgrade request per benefit limit of each source, with one request per benefit type
 * and content scene. Empty sources or items with no limits give an empty set.
 */
fun extensionProductUpgradePreloadRequests(
    sources: Iterable<ExtensionProductUpgradePreloadSource>,
): Set<UpgradeDialogRequest> {
    val requestsByKey = linkedMapOf<ExtensionProductUpgradePreloadKey, UpgradeDialogRequest>()
    sources.forEach { source ->
        source.item.benefitLimits.forEach { benefit ->
            val request = extensionProductUpgradeRequest(
                item = source.item,
                benefit = benefit,
                capability = source.capability,
                position = source.position,
            )
            val key = ExtensionProductUpgradePreloadKey(
                benefitType = request.benefitType.value,
                contentScene = request.contentScene,
            )
            // The first source wins, so a later duplicate with another capability or position is
            // dropped.
            requestsByKey.putIfAbsent(key, request)
        }
    }
    // The result keeps first-seen order because the linked map and toSet preserve insertion order.
    return requestsByKey.values.toSet()
}

@Composable
fun ExtensionProductUpgradePreloadRequestsEffect(
    requests: Set<UpgradeDialogRequest>,
    onRequestsChanged: (Set<UpgradeDialogRequest>) -> Unit,
) {
    // Pushes the current set again whenever the set or the callback changes.
    LaunchedEffect(requests, onRequestsChanged) {
        onRequestsChanged(requests)
    }
    // When this leaves composition or the callback changes, the callback gets an empty set so the
    // old requests are cleared.
    DisposableEffect(onRequestsChanged) {
        onDispose { onRequestsChanged(emptySet()) }
    }
}

internal fun decisionFromAvailability(
    item: ExtensionSummary,
    availabilityByType: Map<Int, Boolean>,
): ExtensionProductBenefitDecision = resolveExtensionProductBenefitDecision(item, availabilityByType)

internal suspend fun evaluateExtensionProductBenefit(
    item: ExtensionSummary,
    checker: ExtensionProductBenefitChecker,
): ExtensionProductBenefitDecision = com.elroren.domain.extension.evaluateExtensionProductBenefit(item, checker)

fun extensionProductUpgradeRequest(
    item: ExtensionSummary,
    benefit: ExtensionBenefitLimit,
    capability: String,
    position: String,
): UpgradeDialogRequest = com.elroren.domain.extension.extensionProductUpgradeRequest(
    item,
    benefit,
    capability,
    position,
)
