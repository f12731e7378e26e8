package com.elroren.data.commerce

import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.CommonDurationUnitType
import com.elroren.api.trade.CommonSubscribeSourceType
import com.elroren.api.trade.CommonSubscriptionAutoRenewStatus
import com.elroren.api.trade.CommonSubscriptionRenewalType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.SubscriptionCancelType
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionCurrent
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionRenewCycle
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.TeamSeatRenewal
import java.util.concurrent.CancellationException

/**
 * Returns the config repository's commerce settings Result unchanged, as a no-argument suspend
 * function.
 */
internal class SubscriptionDetailSettingsLoader(
    private val cozeCommerceRepository: CozeCommerceConfigRepository
) : suspend () -> Result<CommerceSettings> {
    override suspend fun invoke(): Result<CommerceSettings> {
        return cozeCommerceRepository.getCommerceSettings()
    }
}

/**
 * Produces a fresh detail on each invoke. userId is used only when forcePersonalAccount is set,
 * and that flag also leaves the enterprise id out of the request.
 */
internal class SubscriptionDetailLoader(
    private val repository: CozeCommerceRepository,
    private val userId: String,
    private val forcePersonalAccount: Boolean,
) {
    /**
     * getOrThrow rethrows a failed detail request before any balance, catalog or team lookup runs,
     * so those calls happen only after a usable response.
     */
    suspend operator fun invoke(): SubscriptionDetail {
        // Forcing a personal account bypasses whichever benefit account the repository would
        // otherwise pick.
        val benefitAccount = if (forcePersonalAccount) {
            repository.personalSubscriptionAccount(userId)
        } else {
            repository.benefitAccount()
        }
        val detailResponse = repository.tradeApi.publicGetSubscriptionDetailV2(
            SubscriptionPublicGetSubscriptionDetailV2Request(
                benefitTypes = CozeCommerceRepository.SUBSCRIPTION_BENEFIT_TYPES,
                cozeAccountId = benefitAccount.optionalAccountId,
                cozeAccountType = benefitAccount.accountType,
                enterpriseId = if (forcePersonalAccount) null else repository.subscriptionDetailEnterpriseId(benefitAccount)
            )
        ).getOrThrow()
        repository.apiErrorMapper.ensureSuccess(detailResponse.code, detailResponse.message)
        // The balance and the team detail both go through runSubscriptionSection with a stage and
        // a fallback label. The catalog below handles its own failure.
        val balanceSummary = repository.runSubscriptionSection(
            SubscriptionDataFallbackStage.Balance,
            "balance_unavailable",
            CozeCommerceRepositoryBalanceSummary(repository)::invoke
        )
        // A failed catalog is reported and replaced by an empty one stamped with the current time.
        // The plan lists then come out empty instead of failing the whole load. Cancellation is
        // still rethrown.
        val catalog = repository.getSubscriptionCatalog().getOrElse { error ->
            if (error is CancellationException) throw error
            repository.reportSubscriptionFallback(
                stage = SubscriptionDataFallbackStage.Catalog,
                fallback = "empty_catalog",
                error = error
            )
            SubscriptionCatalog(emptyList(), emptyList(), repository.currentTimeMillis())
        }
        val personalData = detailResponse.data
        // Storage and collaboration benefits are read only from the primary detail, even when a
        // team detail is loaded.
        val personalStorageLevel = personalData?.benefitTypeInfos?.get(CommonBenefitType.StorageCapacityExpandLimit)
        val projectCollaborationBenefit = mapProjectCollaborationBenefit(
            personalData
                ?.benefitTypeInfos
                ?.get(CommonBenefitType.ProjectCollaboratorCount),
        )
        // This scope is used only when resolving a cancellation target: organization accounts get
        // TeamPlan and all others get PersonalPlan.
        val accountScope = if (benefitAccount.accountType == CommonCozeAccountType.Organization) {
            SubscriptionCancelType.TeamPlan
        } else {
            SubscriptionCancelType.PersonalPlan
        }
        // The team context is only considered for a non-blank account and an organization with an id.
        val currentTeamAccount = repository.teamAccountContextProvider()
            ?.takeIf { benefitAccount.accountId.isNotBlank() && it.isOrganization && it.accountId.isNotBlank() }
        // Picks the team detail source. With no team context, or when the benefit account already
        // is that organization, the primary detail is reused for an organization and null is used
        // otherwise. Any other case loads the team detail separately. A personal account with
        // organization context A loads separately, while organization account A with context A
        // reuses its own detail.
        val teamDetailData = when {
            currentTeamAccount == null ||
                benefitAccount.accountType == CommonCozeAccountType.Organization && benefitAccount.accountId == currentTeamAccount.accountId ->
                personalData.takeIf { benefitAccount.accountType == CommonCozeAccountType.Organization }
            else -> repository.runSubscriptionSection(
                SubscriptionDataFallbackStage.TeamSubscription,
                "personal_only",
                CozeCommerceRepositoryTeamDetail(repository, currentTeamAccount)::invoke
            )
        }
        // Prefers userLevelV2 and falls back to userLevel only when V2 is null.
        val currentUserLevel = personalData?.userBasicInfo?.userLevelV2
            ?: personalData?.userBasicInfo?.userLevel
        val currentTeamUserLevel = teamDetailData?.userBasicInfo?.userLevelV2
            ?: teamDetailData?.userBasicInfo?.userLevel
        // A cancellation target is resolved only for a non-blank account on auto-renewal;
        // otherwise mapAutoRenewal receives null.
        val cancellationTarget = if (
            benefitAccount.accountId.isNotBlank() &&
            personalData?.renewalInfo?.renewalType == CommonSubscriptionRenewalType.AutoRenewal
        ) {
            repository.resolveCancellationTarget(benefitAccount, accountScope)
        } else {
            null
        }
        val rawSummary = mapSubscriptionSummary(
            personalData,
            repository.commerceMapper,
            repository.currentTimeMillis()
        )
        // A missing level, or one toTradeInt turns into null, becomes level 0.
        val personalCurrent = repository.commerceMapper.toTradeInt(currentUserLevel?.wireValue) ?: 0
        val personalPlan = repository.commerceMapper.mapSubscriptionPlanType(personalData?.renewalInfo)
        val teamCurrent = repository.commerceMapper.toTradeInt(currentTeamUserLevel?.wireValue) ?: 0
        val teamPlan = repository.commerceMapper.mapSubscriptionPlanType(teamDetailData?.renewalInfo)
        // The seat count arrives as a string. "5" becomes 5, while "0", negative, blank or
        // non-numeric values become null.
        val teamSeatCount = teamDetailData
            ?.renewalInfo
            ?.teamPlanExtraInfo
            ?.bindSeatsCount
            ?.toIntOrNull()
            ?.takeIf { it > 0 }
        // For an organization account, its own detail fills only the Team tab, with the seat count
        // taken from its own renewal info. No Personal entry exists.
        val currentBySource = if (benefitAccount.accountType == CommonCozeAccountType.Organization) {
            mapOf(
                SubscriptionVersionTab.Team to SubscriptionCurrent(
                    personalCurrent,
                    personalPlan,
                    personalData?.renewalInfo?.teamPlanExtraInfo?.bindSeatsCount?.toIntOrNull()?.takeIf { it > 0 }
                )
            )
        } else {
            buildMap {
                put(SubscriptionVersionTab.Personal, SubscriptionCurrent(personalCurrent, personalPlan))
                if (teamDetailData != null) {
                    put(SubscriptionVersionTab.Team, SubscriptionCurrent(teamCurrent, teamPlan, teamSeatCount))
                }
            }
        }
        // Catalog plans with blank names are dropped, and team plans must also have at least one
        // SKU.
        val personalPlansBySource = catalog.personalPlans
            .filter { it.name.isNotBlank() }
        val teamPlansBySource = catalog.teamPlans
            .filter { it.name.isNotBlank() && it.skus.isNotEmpty() }
        // Seat renewal is read from the team detail, falling back to the personal detail.
        val seatSourceData = teamDetailData ?: personalData
        // Team seat renewal exists only when renewal info carries additional seat info with a
        // positive seat number. An additionalSeatNum of "0" or one that does not parse yields
        // null.
        val teamSeatRenewal = seatSourceData?.renewalInfo?.let { renewalInfo ->
            val additionalSeatInfo = renewalInfo.teamPlanAdditionalSeatInfo ?: return@let null
            val additionalSeats = additionalSeatInfo.additionalSeatNum
                ?.toLongOrNull()
                ?.takeIf { it > 0L }
                ?: return@let null
            // Only an explicit true enables seat auto renewal; null counts as disabled.
            val seatAutoRenewEnabled = additionalSeatInfo.enableAutoRenew == true
            val planAutoRenewEnabled = renewalInfo.autoRenewStatus == CommonSubscriptionAutoRenewStatus.Enabled
            val notApplePay = renewalInfo.subscribeSourceType != CommonSubscribeSourceType.ApplePay
            val volcAccountInfo = seatSourceData.userBasicInfo?.volcAccountInfo
            // With no account instance info, the subscription is treated as active.
            val subscriptionActive = if (volcAccountInfo != null) {
                !repository.commerceMapper.isSubscriptionExpired(
                    volcAccountInfo.instanceStatus,
                    volcAccountInfo.endAt,
                    repository.currentTimeMillis()
                )
            } else {
                true
            }
            // Renewal units other than year and month map to a null cycle.
            val renewCycle = when (renewalInfo.renewalPeriodUnit) {
                CommonDurationUnitType.Year -> SubscriptionRenewCycle.Year
                CommonDurationUnitType.Month -> SubscriptionRenewCycle.Month
                else -> null
            }
            // Timestamps are parsed from strings, and zero, negative or unparsable values become
            // null.
            val nextRenewalTime = renewalInfo.nextRenewalTime?.toLongOrNull()?.takeIf { it > 0L }
            val nextCycleStartAt = renewalInfo.nextCycleStartAt?.toLongOrNull()?.takeIf { it > 0L }
            // Takes the first plan, in list order, whose subscribe end time parses to a positive
            // value.
            val subscribeEndAt = seatSourceData.userPlans.orEmpty()
                .mapNotNull { plan -> plan.subscribeEndAt?.toLongOrNull()?.takeIf { it > 0L } }
                .firstOrNull()
            TeamSeatRenewal(
                additionalSeats,
                seatAutoRenewEnabled,
                planAutoRenewEnabled,
                notApplePay,
                subscriptionActive,
                renewCycle,
                nextRenewalTime,
                nextCycleStartAt,
                subscribeEndAt
            )
        }
        val storageExpansionAvailable = storageExpansionBenefitAvailable(
            personalStorageLevel?.strategy,
            personalStorageLevel?.total
        )
        // User plans use the same tab layout as currentBySource, so a personal account gets a Team
        // entry only when a team detail was loaded.
        val plansBySource = buildMap {
            if (benefitAccount.accountType == CommonCozeAccountType.Organization) {
                put(
                    SubscriptionVersionTab.Team,
                    personalData?.userPlans.orEmpty().map(repository.commerceMapper::mapSubscriptionPlanRecord)
                )
            } else {
                put(
                    SubscriptionVersionTab.Personal,
                    personalData?.userPlans.orEmpty().map(repository.commerceMapper::mapSubscriptionPlanRecord)
                )
                if (teamDetailData != null) {
                    put(
                        SubscriptionVersionTab.Team,
                        teamDetailData.userPlans.orEmpty().map(repository.commerceMapper::mapSubscriptionPlanRecord)
                    )
                }
            }
        }
        // Management channels per tab come from each detail's subscribe source and follow the same
        // tab layout.
        val managementChannelBySource = buildMap {
            if (benefitAccount.accountType == CommonCozeAccountType.Organization) {
                put(
                    SubscriptionVersionTab.Team,
                    repository.commerceMapper.mapSubscriptionManagementChannel(personalData?.renewalInfo?.subscribeSourceType)
                )
            } else {
                put(
                    SubscriptionVersionTab.Personal,
                    repository.commerceMapper.mapSubscriptionManagementChannel(personalData?.renewalInfo?.subscribeSourceType)
                )
                if (teamDetailData != null) {
                    put(
                        SubscriptionVersionTab.Team,
                        repository.commerceMapper.mapSubscriptionManagementChannel(teamDetailData.renewalInfo?.subscribeSourceType)
                    )
                }
            }
        }
        // The top-level level, plan type and auto-renewal always come from the primary detail,
        // even when a Team tab exists. Buy-extra support is true only if a catalog personal plan
        // with personalCurrent's level flags it, so the empty fallback catalog yields false.
        return SubscriptionDetail(
            summary = rawSummary,
            creditBalance = balanceSummary,
            currentLevel = personalCurrent,
            projectCollaborationBenefit = projectCollaborationBenefit,
            currentPlanType = personalPlan,
            currentByTab = currentBySource,
            plans = personalPlansBySource,
            teamPlans = teamPlansBySource,
            userPlansByTab = plansBySource,
            rootChannelByTab = managementChannelBySource,
            autoRenewal = repository.commerceMapper.mapAutoRenewal(
                currentUserLevel,
                personalData?.renewalInfo,
                cancellationTarget
            ),
            teamSeatRenewal = teamSeatRenewal,
            currentPlanSupportsBuyExtra = catalog.personalPlans
                .firstOrNull { it.level == personalCurrent }
                ?.supportBuyExtra == true,
            canPurchaseStorageExpansion = storageExpansionAvailable
        )
    }
}
