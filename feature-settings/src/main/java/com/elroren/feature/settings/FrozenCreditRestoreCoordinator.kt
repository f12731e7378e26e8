/*
 * Decides whether a frozen activity credit can be restored by subscribing, and if so builds the
 * restore request. resolve checks the credit, loads the configured plan levels to choose the
 * personal or team tab, finds the plan at the credit's minimum level in the catalog and its
 * monthly SKU, then fetches a change preview for that SKU. Each check that fails returns
 * Unavailable with its own reason, and dependencyResult wraps every loader call so thrown errors
 * become failures while cancellation still propagates.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35AcquisitionStatus
import com.elroren.domain.commerce.PointsV35BalanceSource
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionSku
import com.elroren.domain.commerce.SubscriptionVersionTab
import java.util.concurrent.CancellationException
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.DEFAULT_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS

class FrozenCreditRestoreCoordinator(
    private val loadCatalog: suspend () -> Result<FrozenCreditRestoreCatalog>,
    private val loadConfiguredPlanLevels: suspend () -> Result<FrozenCreditRestorePlanLevels>,
    private val getSubscriptionPreview: suspend (String, SubscriptionVersionTab) -> Result<SubscriptionChangePreview>,
    private val technicalReporter: CommerceTechnicalReporter = CommerceTechnicalReporter.None,
) {
    /**
     * Adapts a preview loader that takes only a goods id; the chosen version tab is dropped before
     * the call.
     */
    constructor(
        loadCatalog: suspend () -> Result<FrozenCreditRestoreCatalog>,
        loadConfiguredPlanLevels: suspend () -> Result<FrozenCreditRestorePlanLevels>,
        getSubscriptionPreview: suspend (String) -> Result<SubscriptionChangePreview>,
        technicalReporter: CommerceTechnicalReporter = CommerceTechnicalReporter.None,
    ) : this(
        loadCatalog = loadCatalog,
        loadConfiguredPlanLevels = loadConfiguredPlanLevels,
        getSubscriptionPreview = { goodsId, _ -> getSubscriptionPreview(goodsId) },
        technicalReporter = technicalReporter,
    )

    /**
     * Runs the checks in a fixed order because each step needs the one before: the level picks the
     * tab, the tab picks the catalog list, the plan supplies the SKU, and the SKU's goods id
     * drives the preview.
     */
    suspend fun resolve(item: PointsV35AcquisitionItem): FrozenCreditRestoreResolution {
        // Only frozen activity credits with a positive minimum level can be restored.
        val minLevel = item.minAvailableUserLevel
        if (item.source != PointsV35BalanceSource.Activity ||
            item.status != PointsV35AcquisitionStatus.Frozen ||
            minLevel == null ||
            minLevel <= 0
        ) {
            return FrozenCreditRestoreResolution.Unavailable(FrozenCreditRestoreUnavailableReason.InvalidCredit)
        }

        // A failed plan-level load, like a failed catalog load, is reported as TargetPlanNotFound
        // rather than as a load error.
        val planLevels = dependencyResult(loadConfiguredPlanLevels).getOrNull()
            ?: return FrozenCreditRestoreResolution.Unavailable(FrozenCreditRestoreUnavailableReason.TargetPlanNotFound)
        val versionTab = resolveVersionTab(minLevel, planLevels)
            ?: return FrozenCreditRestoreResolution.Unavailable(FrozenCreditRestoreUnavailableReason.TargetPlanNotFound)
        val catalog = dependencyResult(loadCatalog).getOrNull()
            ?: return FrozenCreditRestoreResolution.Unavailable(FrozenCreditRestoreUnavailableReason.TargetPlanNotFound)
        // The level must match exactly within the chosen tab's list; a plan at that level in the
        // other tab is never considered.
        val targetPlan = when (versionTab) {
            SubscriptionVersionTab.Personal -> catalog.personalPlans
            SubscriptionVersionTab.Team -> catalog.teamPlans
        }.firstOrNull { it.level == minLevel }
            ?: return FrozenCreditRestoreResolution.Unavailable(FrozenCreditRestoreUnavailableReason.TargetPlanNotFound)
        // Only the first monthly SKU is checked, so a blank goods id on it yields
        // MonthlySkuNotFound even if a later monthly SKU has one.
        val monthly = targetPlan.skus.firstOrNull { it.planType == SubscriptionPlanType.Monthly }
            ?.takeIf { it.goodsId.isNotBlank() }
            ?: return FrozenCreditRestoreResolution.Unavailable(FrozenCreditRestoreUnavailableReason.MonthlySkuNotFound)

        val preview = dependencyResult { getSubscriptionPreview(monthly.goodsId, versionTab) }
        // The failure is reported here and then falls through to PreviewUnavailable below, so the
        // caller sees no exception.
        preview.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
            technicalReporter.reportSafely(
                CommerceTechnicalEvent.Failure(
                    CommerceTechnicalOperation.FrozenCreditRestorePreviewFailure,
                    error,
                ),
            )
        }
        // A preview is kept when its targetLevel is 0 or equals minLevel; with minLevel 3,
        // previews at 0 or 3 pass and one at 2 is rejected.
        val authoritativePreview = preview.getOrNull()?.takeIf { preview ->
            preview.targetLevel == 0 || preview.targetLevel == minLevel
        }
            ?: return FrozenCreditRestoreResolution.Unavailable(FrozenCreditRestoreUnavailableReason.PreviewUnavailable)

        return FrozenCreditRestoreResolution.Ready(
            FrozenCreditRestoreRequest(
                creditId = item.id ?: item.key,
                targetLevel = minLevel,
                versionTab = versionTab,
                skuId = monthly.goodsId,
                planName = targetPlan.name.ifBlank { authoritativePreview.targetPlanName },
                preview = authoritativePreview,
                renewalText = frozenCreditRestoreRenewalText(monthly),
            ),
        )
    }

    /**
     * Personal is tested first, so a level listed in both configured sets resolves to Personal; a
     * level in neither gives null.
     */
    private fun resolveVersionTab(
        minLevel: Int,
        planLevels: FrozenCreditRestorePlanLevels,
    ): SubscriptionVersionTab? = when (minLevel) {
        in planLevels.showSubscriptionPlan -> SubscriptionVersionTab.Personal
        in planLevels.showTeamSubscriptionPlan -> SubscriptionVersionTab.Team
        else -> null
    }

    /**
     * A blank next-period price yields an empty string instead of a sentence with no price.
     */
    private fun frozenCreditRestoreRenewalText(sku: SubscriptionSku): String =
        sku.nextPeriodPrice
            .takeIf { it.isNotBlank() }
            ?.let { price -> "到期前2天以 ¥$price/月续费，可随时取消" }
            .orEmpty()

    /**
     * Turns a thrown non-cancellation error into Result.failure, so callers handle thrown and
     * returned failures the same way.
     */
    private suspend fun <T> dependencyResult(block: suspend () -> Result<T>): Result<T> {
        val result = try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
        // A failed result carrying a cancellation still cancels the caller.
        result.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
        }
        return result
    }
}

/**
 * Reads targetLevel from whichever of the three result cases this is.
 */
val FrozenCreditRestoreResult.targetLevel: Int
    get() = when (this) {
        is FrozenCreditRestoreResult.Succeeded -> targetLevel
        is FrozenCreditRestoreResult.Failed -> targetLevel
        is FrozenCreditRestoreResult.Cancelled -> targetLevel
    }

/**
 * Each null setting falls back to its own default set separately, so one configured set can sit
 * beside a default one.
 */
fun CommerceSettings.toFrozenCreditRestorePlanLevels(): FrozenCreditRestorePlanLevels =
    FrozenCreditRestorePlanLevels(
        showSubscriptionPlan = showSubscriptionPlan ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS,
        showTeamSubscriptionPlan = showTeamSubscriptionPlan ?: DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS
    )
