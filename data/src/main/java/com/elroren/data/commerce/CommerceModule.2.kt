package com.elroren.data.commerce

import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.DriveCommerceText
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.resolveDriveCommerceText

/**
 * Repositories are lateinit, so calling a method before its repository is assigned throws
 * UninitializedPropertyAccessException.
 */
object CommerceModule : CommerceRepository {
    private lateinit var activityRewardRepository: CozeActivityRewardRepository
    private lateinit var configRepository: CozeCommerceConfigRepository
    private lateinit var flowRepository: CozeCommerceFlowRepository
    private lateinit var redeemRepository: CozeRedeemCodeRepository

    // Observations received before the redeem repository is set up
    private val pendingRedeemRequestObservations = ArrayList<RedeemHttpRequestObservation>()
    /**
     * Appended in arrival order while redeemRepository is uninitialized.
     */
    private val pendingRedeemResponseObservations = ArrayList<RedeemHttpResponseObservation>()

    override suspend fun getSettingsCommerceNotice(scene: String): Result<SettingsCommerceNotice> {
        val resolvedScene = resolveSettingsCommerceNoticeScene(
            requestedScene = scene,
            configuredScene = if (scene.isBlank()) {
                // The configured scene is consulted only for a blank requested scene, and a failed
                // settings load becomes null rather than failing the call.
                configRepository.getCommerceSettings().getOrNull()?.noticeScene
            } else {
                null
            },
        )
        return flowRepository.getSettingsCommerceNotice(resolvedScene)
    }

    override suspend fun getDriveCommerceText(): Result<DriveCommerceText?> {
        // A settings failure is returned unchanged; the text map is resolved only on success.
        return configRepository.getCommerceSettings().map { it.driveCommerceTextMap.resolveDriveCommerceText() }
    }

    override suspend fun getActivityReward(): Result<ActivityReward?> {
        return activityRewardRepository.getActivityReward()
    }

    override suspend fun markActivityRewardPresented(reward: ActivityReward): Result<Unit> {
        return activityRewardRepository.markPresented(reward)
    }

    override suspend fun markActivityRewardAnimationStarted(reward: ActivityReward): Result<Unit> {
        return activityRewardRepository.markAnimationStarted(reward)
    }

    override suspend fun getSubscriptionSummary(): Result<SubscriptionSummary?> {
        return configureSubscriptionSummary(flowRepository.getSubscriptionSummary(), configRepository::getCommerceSettings)
    }

    override suspend fun getSubscriptionDetail(): Result<SubscriptionDetail?> {
        return configureSubscriptionDetail(flowRepository.getSubscriptionDetail(), configRepository::getCommerceSettings)
    }

    override suspend fun getPurchaseTiers(): Result<List<PurchaseTierSummary>> {
        return runCatching {
            // Pages start at 1 and stop at the first page shorter than purchaseTierSourcePageSize.
            // With a size of 20, 45 tiers take pages of 20, 20 and 5, while exactly 40 tiers need
            // a third, empty request.
            var pageNumber = 1L
            buildList {
                while (true) {
                    // Any page failure fails the whole result and discards tiers already
                    // collected.
                    val tiers = configRepository.getPurchaseTiers(pageNumber = pageNumber).getOrThrow()
                    addAll(tiers)
                    if (tiers.size < purchaseTierSourcePageSize) {
                        break
                    }
                    pageNumber += 1L
                }
            }
        }
    }

    override suspend fun getActivePurchaseTier(): Result<PurchaseTierSummary?> {
        return runCatching {
            val purchaseTiers = buildList {
                var pageNumber = 1L
                while (true) {
                    val tiers = configRepository.getPurchaseTiers(pageNumber = pageNumber).getOrThrow()
                    addAll(tiers)
                    if (tiers.size < purchaseTierSourcePageSize) {
                        break
                    }
                    pageNumber += 1L
                }
            }
            // Unlike a tier failure, a promotions failure is not fatal; it falls back to no
            // promotions.
            val promotionsResult = configRepository.getPricePromotions()
            purchaseTiers.activePurchaseTierFromPromotions(
                promotions = promotionsResult.getOrDefault(emptyList()),
            )
        }
    }

    override suspend fun getCreditRedeemability(): Result<CreditRedeemability> {
        val redeemRepository = ensureRedeemRepository()
        return redeemRepository.getRedeemability()
    }

    override suspend fun redeemCreditCode(code: String): Result<Double> {
        val redeemRepository = ensureRedeemRepository()
        return redeemRepository.redeemCode(code)
    }

    fun observeRedeemHttpRequest(observation: RedeemHttpRequestObservation) {
        // Checked first so that an early observation is queued instead of throwing.
        if (::redeemRepository.isInitialized) {
            redeemRepository.observeHttpRequest(observation)
        } else {
            pendingRedeemRequestObservations += observation
        }
    }

    fun observeRedeemHttpResponse(observation: RedeemHttpResponseObservation) {
        if (::redeemRepository.isInitialized) {
            redeemRepository.observeHttpResponse(observation)
        } else {
            pendingRedeemResponseObservations += observation
        }
    }

}
