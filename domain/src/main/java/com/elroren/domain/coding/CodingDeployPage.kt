/*
 * Holds, as one immutable value, the state a deploy page needs: environments, history, domain,
 * resource settings, versions, channels and cloud devices. Failures for the domain and cloud
 * devices travel as nullable message strings beside the data, while nextPageToken and hasMore
 * carry paging.
 */
package com.elroren.domain.coding

/**
 * Only the first eight properties must be passed; the rest default, so a fresh page has no
 * devices, Lite deploy method, config available and no more pages.
 */
data class CodingDeployPage(
    val production: List<CodingProductionEnv>,
    val histories: List<CodingDeployRecord>,
    val latestCommitHash: String?,
    val activeDomain: String,
    val domainError: String?,
    val deployConfig: CodingDeployResourceConfig,
    val deployConfigRange: CodingDeployResourceRange = CodingDeployResourceRange(),
    val resourceOptions: List<CodingDeployResourceOption>,
    val needExpansion: Boolean,
    val projectType: CodingProjectType? = null,
    val versions: List<CodingDeployVersion> = emptyList(),
    val configAvailable: Boolean = true,
    val channels: List<CodingDeployChannel> = emptyList(),
    val defaultDeployMethod: CodingDeployMethod = CodingDeployMethod.Lite,
    val lastComputerId: String? = null,
    val cloudDevices: List<CodingDeployCloudDevice> = emptyList(),
    val cloudDevicesError: String? = null,
    val nextPageToken: String? = null,
    val hasMore: Boolean = false,
)
