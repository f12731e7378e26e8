/*
 * Loads campaign placements for a set of scenes and an account, keeps only those matching an
 * allowed scene, template and form, and reports exposure, click and close actions back to the API.
 * getPlacements builds a cache key from the normalized request and fetches through a per-key
 * SubscriptionCache with retries. It also records campaign, scene and form per placement for later
 * action reports. A generation counter, bumped by invalidateCampaigns, keeps metadata from a fetch
 * that began before an invalidation out of the shared map. The shared maps and the counter are
 * guarded by stateMutex.
 */
package com.elroren.data.commerce

import com.elroren.api.campaign.ServicePlacementForm
import com.elroren.domain.commerce.CampaignMaterial
import kotlinx.datetime.Instant
import com.elroren.api.campaign.CampaignApi
import com.elroren.api.campaign.ServiceActionType
import com.elroren.api.campaign.ServiceCozeAccountType
import com.elroren.api.campaign.ServicePublicGetPlacementsRequest
import com.elroren.api.campaign.ServicePublicReportPlacementActionRequest
import com.elroren.api.campaign.ServiceSurface
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.CampaignRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Numeric deadlines below this value are read as seconds, and those at or above it as
 * milliseconds.
 */
private const val SecondsTimestampLimit = 1_000_000_000_000L

/**
 * getPlacements drops placements whose (scene, templateId) pair is absent here, or whose form
 * differs from the one listed.
 */
internal val campaignPlacementWhitelist: Map<Pair<String, String>, ServicePlacementForm> = mapOf(
  ("home.popup" to "home-default") to ServicePlacementForm.POPUP,
  ("home.popup" to "feature-update") to ServicePlacementForm.POPUP,
  ("home.point_bar" to "app_point_bar") to ServicePlacementForm.BANNER,
  ("profile.top_banner" to "app_banner_default") to ServicePlacementForm.BANNER,
  ("paywall.button" to "paywall_button_banner") to ServicePlacementForm.BANNER,
  ("paywall.plan_card" to "paywall_plan_card") to ServicePlacementForm.INLINERICH,
)

/**
 * Button items may lack a sku id, and those are skipped; plan card items always contribute theirs;
 * other materials target nothing.
 */
internal fun CampaignMaterial.targetGoodsIds(): Set<String> {
  return when (this) {
    is CampaignMaterial.PaywallButton -> items.mapNotNullTo(mutableSetOf()) { it.skuId }
    is CampaignMaterial.PaywallPlanCard -> items.mapTo(mutableSetOf()) { it.skuId }
    else -> emptySet()
  }
}

/**
 * Accepts epoch seconds, epoch milliseconds or an ISO-8601 instant and returns milliseconds;
 * blank, negative or unparseable text gives null. "1700000000" is below the limit and becomes
 * 1,700,000,000,000, while "1700000000000" is kept as is.
 */
internal fun normalizeCampaignDeadline(value: String?): Long? {
  val raw = value?.trim().orEmpty()
  if (raw.isEmpty()) {
    return null
  }

  val numericRaw = raw.toLongOrNull()
  if (numericRaw != null) {
    if (numericRaw < 0L) {
      return null
    }
    return if (numericRaw < SecondsTimestampLimit) {
      if (numericRaw > Long.MAX_VALUE / 1_000L) {
        null
      } else {
        numericRaw * 1_000L
      }
    } else {
      numericRaw
    }
  }

  return runCatching {
    Instant.parse(raw).toEpochMilliseconds()
  }.getOrNull()
}

class CozeCampaignRepository(
    private val api: CampaignApi,
    private val currentTimeMillis: () -> Long,
    private val benefitAccountContextProvider: () -> CommerceAccountContext? = { null }
) : CampaignRepository {
    private val stateMutex = Mutex()

    // One cache per distinct request key, created on first use; invalidateCampaigns drops them
    // all.
    private val caches = mutableMapOf<CampaignCacheKey, SubscriptionCache<List<CampaignPlacement>>>()

    // Keyed by campaign and placement id; the value is a set because the same placement can arrive
    // with different scene or form values.
    private val reportingMetadata = mutableMapOf<ReportingMetadataKey, Set<ReportingMetadata>>()

    // Captured when each fetch starts and compared after it ends.
    private var cacheGeneration = 0L

    override suspend fun getPlacements(
        userId: String,
        organizationId: String,
        scenes: List<String>,
        capLevel: Int,
        forceRefresh: Boolean
    ): Result<List<CampaignPlacement>> {
        // Trimming, dropping empties, removing duplicates and sorting make the key independent of
        // input order: [" b", "a", "b", ""] becomes ["a", "b"].
        val normalizedScenes = scenes.mapNotNull { it.trim().takeIf(String::isNotEmpty) }
            .distinct()
            .sorted()
        // No scenes means an empty success with no request; a negative cap level fails before any
        // cache is touched.
        if (normalizedScenes.isEmpty()) return Result.success(emptyList())
        if (capLevel < 0) {
            return Result.failure(IllegalArgumentException("Campaign cap level must not be negative"))
        }
        val benefitAccount = benefitAccountContextProvider()
        // The benefit account context wins; without it a non-blank organizationId is used, else
        // userId, and the organization flag follows whichever source was chosen.
        val benefitAccountId = benefitAccount?.accountId
            ?: organizationId.takeIf(String::isNotBlank)
            ?: userId
        val benefitAccountIsOrganization = benefitAccount?.isOrganization ?: organizationId.isNotBlank()
        val key = CampaignCacheKey(
            userId = userId,
            accountId = benefitAccountId,
            isOrganization = benefitAccountIsOrganization,
            scenes = normalizedScenes,
            capLevel = capLevel
        )
        // The generation is read together with the cache so a later invalidation can be detected.
        val (generation, cache) = stateMutex.withLock {
            cacheGeneration to caches.getOrPut(key) {
                SubscriptionCache(currentTimeMillis)
            }
        }
        // Collected per call and merged only after success, so a failed fetch leaves the shared
        // map untouched.
        val pendingReportingMetadata = mutableMapOf<ReportingMetadataKey, MutableSet<ReportingMetadata>>()
        val result = cache.get(forceRefresh = forceRefresh) {
            // Retry delays in milliseconds
            retrySubscriptionRequest(listOf(1_000L, 2_000L, 4_000L)) {
                try {
                val wireAccountType = if (benefitAccountIsOrganization) {
                    ServiceCozeAccountType.Organization
                } else {
                    ServiceCozeAccountType.Personal
                }
                val response = api.publicGetPlacements(
                    ServicePublicGetPlacementsRequest(
                        surface = ServiceSurface.APP,
                        scenes = normalizedScenes,
                        capLevel = capLevel.toDouble(),
                        cozeAccountId = benefitAccountId.takeIf(String::isNotBlank),
                        cozeAccountType = wireAccountType
                    )
                ).getOrThrow()
                // A non-zero code, when present, becomes an exception carrying msg, which the
                // catch below returns as a failed Result to the retry helper.
                if (response.code != null && response.code != 0.0) {
                    error(response.msg.orEmpty())
                }
                // Each placement needs non-blank campaign, placement and template ids and a scene
                // from the request; a miss drops only that placement.
                Result.success(response.data?.placements.orEmpty().mapNotNull { dto ->
                    val campaignId = dto.campaignId?.takeIf(String::isNotBlank) ?: return@mapNotNull null
                    val placementId = dto.placementId?.takeIf(String::isNotBlank) ?: return@mapNotNull null
                    val scene = dto.scene?.takeIf { it in normalizedScenes } ?: return@mapNotNull null
                    val templateId = dto.templateId?.takeIf(String::isNotBlank) ?: return@mapNotNull null
                    val allowedForm = campaignPlacementWhitelist[scene to templateId]
                    if (allowedForm == null || dto.form != allowedForm) {
                        return@mapNotNull null
                    }
                    val material = parseCampaignMaterial(
                        scene = scene,
                        templateId = templateId,
                        material = dto.material.orEmpty()
                    )
                    // Metadata is recorded only for placements that passed every filter.
                    pendingReportingMetadata.getOrPut(
                        ReportingMetadataKey(campaignId, placementId)
                    ) { mutableSetOf() } += ReportingMetadata(
                        campaignId = campaignId,
                        scene = scene,
                        form = dto.form
                    )
                    // A missing common block or closable flag leaves the placement closable; only
                    // an explicit false makes it not closable.
                    CampaignPlacement(
                        placementId = placementId,
                        activityId = campaignId,
                        name = dto.campaignName.orEmpty(),
                        scene = scene,
                        templateId = templateId,
                        formWireValue = when (dto.form) {
                            ServicePlacementForm.POPUP -> 1
                            ServicePlacementForm.BANNER -> 2
                            ServicePlacementForm.INLINERICH -> 3
                            null -> null
                        },
                        material = dto.material.orEmpty(),
                        targetGoodsIds = material?.targetGoodsIds().orEmpty(),
                        audienceId = dto.audienceId?.takeIf(String::isNotBlank),
                        closable = dto.common?.closable != false,
                        countdownEndAtMillis = normalizeCampaignDeadline(dto.common?.countdownEndAt),
                        parsedMaterial = material
                    )
                })
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
        }
        // Metadata from a successful fetch is added to existing entries rather than replacing
        // them; if the fetch block did not run, nothing is pending and nothing is merged.
        if (result.isSuccess && pendingReportingMetadata.isNotEmpty()) {
            stateMutex.withLock {
                // Metadata fetched before an invalidation is dropped
                if (generation == cacheGeneration) {
                    pendingReportingMetadata.forEach { (key, metadata) ->
                        reportingMetadata[key] = reportingMetadata[key].orEmpty() + metadata
                    }
                }
            }
        }
        return result
    }

    // Clears every cached placement list and reporting entry, so the next getPlacements for any
    // key gets a new SubscriptionCache.
    override suspend fun invalidateCampaigns() {
        stateMutex.withLock {
            cacheGeneration += 1
            caches.clear()
            reportingMetadata.clear()
        }
    }

    override suspend fun reportPlacementAction(
        placementId: String,
        activityId: String,
        action: CampaignPlacementAction,
        subscribeId: String
    ): Result<Unit> = try {
        val metadata = stateMutex.withLock {
            // singleOrNull is null both when the placement was never seen and when it was seen
            // with more than one distinct metadata value. For example, one placement returned
            // under two scenes leaves two entries, so the report falls back to activityId with no
            // scene or form.
            reportingMetadata[ReportingMetadataKey(activityId, placementId)]?.singleOrNull()
        }
        val campaignId = metadata?.campaignId ?: activityId
        val response = api.publicReportPlacementAction(
            ServicePublicReportPlacementActionRequest(
                campaignId = campaignId,
                placementId = placementId,
                scene = metadata?.scene,
                form = metadata?.form,
                action = when (action) {
                    CampaignPlacementAction.Exposure -> ServiceActionType.EXPOSURE
                    CampaignPlacementAction.Click -> ServiceActionType.CLICK
                    CampaignPlacementAction.Close -> ServiceActionType.CLOSE
                }
            )
        ).getOrThrow()
        // Same code check as getPlacements: a non-zero code, when present, becomes a failed Result
        // carrying msg.
        if (response.code != null && response.code != 0.0) {
            error(response.msg.orEmpty())
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
