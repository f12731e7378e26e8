/*
 * Adapts the CampaignApi interface to one injected execute function. Each method serializes its
 * request with toJson and looks up the endpoint by the method's own name, in a map built once from
 * CampaignApiContract.endpoints. It then hands the endpoint and the request to execute. The reply
 * goes through the response type's fromJson, and a no-argument instance is used when fromJson
 * returns null. Lookup, transport and parse errors come back as Result.failure, while cancellation
 * is rethrown.
 */
package com.elroren.api.campaign

import com.elroren.api.BamEndpoint
import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Sends each CampaignApi call through [execute] to the CampaignApiContract endpoint whose name
 * equals the method name (the contract's entries are not in the interface's order). A reply that
 * fromJson cannot read becomes a default response; every failure except cancellation comes back
 * as a failed Result.
 */
public class CampaignApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CampaignApi {
    /**
     * Built once per adapter. associateBy keeps the last endpoint when two share a name. A method
     * name with no entry is only noticed at call time: getValue then throws
     * NoSuchElementException, and call turns it into a failed Result.
     */
    private val endpoints: Map<String, BamEndpoint> = CampaignApiContract.endpoints.associateBy { it.name }

    override suspend fun publicClaimAchievement(req: AchievementAchvClaimAchievementRequest): Result<AchievementAchvClaimAchievementResponse> =
        call("publicClaimAchievement", req) { AchievementAchvClaimAchievementResponse.fromJson(it) ?: AchievementAchvClaimAchievementResponse() }

    override suspend fun publicGetAchievement(req: AchievementAchvGetAchievementRequest): Result<AchievementAchvGetAchievementResponse> =
        call("publicGetAchievement", req) { AchievementAchvGetAchievementResponse.fromJson(it) ?: AchievementAchvGetAchievementResponse() }

    override suspend fun publicGetActiveMap(req: AchievementAchvGetActiveMapRequest): Result<AchievementAchvGetActiveMapResponse> =
        call("publicGetActiveMap", req) { AchievementAchvGetActiveMapResponse.fromJson(it) ?: AchievementAchvGetActiveMapResponse() }

    override suspend fun publicGetBadgeWall(req: AchievementAchvGetBadgeWallRequest): Result<AchievementAchvGetBadgeWallResponse> =
        call("publicGetBadgeWall", req) { AchievementAchvGetBadgeWallResponse.fromJson(it) ?: AchievementAchvGetBadgeWallResponse() }

    override suspend fun publicGetExploreAchievements(req: AchievementAchvGetExploreAchievementsRequest): Result<AchievementAchvGetExploreAchievementsResponse> =
        call("publicGetExploreAchievements", req) { AchievementAchvGetExploreAchievementsResponse.fromJson(it) ?: AchievementAchvGetExploreAchievementsResponse() }

    /**
     * Placement calls use Service-prefixed types rather than AchievementAchv ones, and routing
     * here still depends only on the name string given to getValue.
     */
    override suspend fun publicGetPlacements(req: ServicePublicGetPlacementsRequest): Result<ServicePublicGetPlacementsResponse> =
        call("publicGetPlacements", req) { ServicePublicGetPlacementsResponse.fromJson(it) ?: ServicePublicGetPlacementsResponse() }

    override suspend fun publicGetReportBehaviorPages(req: AchievementAchvGetReportBehaviorPagesRequest): Result<AchievementAchvGetReportBehaviorPagesResponse> =
        call("publicGetReportBehaviorPages", req) { AchievementAchvGetReportBehaviorPagesResponse.fromJson(it) ?: AchievementAchvGetReportBehaviorPagesResponse() }

    override suspend fun publicGetUserAchievementSummary(req: AchievementAchvGetUserAchievementSummaryRequest): Result<AchievementAchvGetUserAchievementSummaryResponse> =
        call("publicGetUserAchievementSummary", req) { AchievementAchvGetUserAchievementSummaryResponse.fromJson(it) ?: AchievementAchvGetUserAchievementSummaryResponse() }

    override suspend fun publicGetUserAchievements(req: AchievementAchvGetUserAchievementsRequest): Result<AchievementAchvGetUserAchievementsResponse> =
        call("publicGetUserAchievements", req) { AchievementAchvGetUserAchievementsResponse.fromJson(it) ?: AchievementAchvGetUserAchievementsResponse() }

    override suspend fun publicReportClientBehavior(req: AchievementAchvReportClientBehaviorRequest): Result<AchievementAchvReportClientBehaviorResponse> =
        call("publicReportClientBehavior", req) { AchievementAchvReportClientBehaviorResponse.fromJson(it) ?: AchievementAchvReportClientBehaviorResponse() }

    override suspend fun publicReportPlacementAction(req: ServicePublicReportPlacementActionRequest): Result<ServicePublicReportPlacementActionResponse> =
        call("publicReportPlacementAction", req) { ServicePublicReportPlacementActionResponse.fromJson(it) ?: ServicePublicReportPlacementActionResponse() }

    /**
     * Being inline, each method's parse lambda is compiled into its call site. name must equal a
     * key of endpoints.
     */
    private suspend inline fun <T> call(name: String, req: BamJsonSerializable, parse: (BamValue.ObjectValue) -> T): Result<T> =
        try {
            // Arguments are evaluated left to right, so a missing name fails before toJson runs.
            // Exceptions thrown by parse land in the same catch.
            Result.success(parse(execute(endpoints.getValue(name), req.toJson())))
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation, which uses this exception type, stops the
            // caller instead of becoming a failed Result.
            throw e
        } catch (e: Throwable) {
            // Catches Throwable, so errors as well as exceptions from lookup, toJson, execute or
            // parse all become Result.failure.
            Result.failure(e)
        }
}
