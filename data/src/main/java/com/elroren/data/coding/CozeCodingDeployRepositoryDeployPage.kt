/*
 * Builds one project's deploy page. It starts history, online history, expansion, version and
 * CPU-limit loads in parallel inside one coroutine scope. Then it awaits them, resolves a commit
 * hash, and uses that hash for the config load. Failures from history, online history and config
 * fall back to empty data so the page still renders, but cancellation is always rethrown. The
 * resolved project type decides whether cloud devices and mini-program channels are fetched.
 */
package com.elroren.data.coding

import com.elroren.api.deploy_api.PublicDeployGetDeployConfigData
import com.elroren.api.deploy_api.PublicDeployListDeployHistoryData
import com.elroren.domain.coding.CodingDeployMethod
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingProductionEnv
import com.elroren.domain.coding.CodingProjectType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Project type from metadata, when non-null, overrides every type found in history or config.
 */
internal suspend fun CozeCodingDeployRepository.loadDeployPage(
    projectId: String,
    metadataProjectType: CodingProjectType?,
): CodingDeployPage = coroutineScope {
    // The loaders wrap their failures in a Result so a failed history load yields an empty page
    // section instead of cancelling the scope; the unwrapped loads below still fail the whole
    // page.
    val historyDeferred = async { loadDeployHistory(projectId) }
    val onlineHistoryDeferred = async { loadOnlineDeployHistory(projectId) }
    val needExpansionDeferred = async { loadNeedExpansion(projectId) }
    val versionsDeferred = async { loadDeployVersions(projectId) }
    val maxDeployCpuMilliDeferred = async { loadMaxDeployCpuMilli() }
    val history = historyDeferred.await().getOrElse {
        // Rethrowing keeps cancellation of the scope from being turned into an empty history.
        if (it is CancellationException) throw it
        PublicDeployListDeployHistoryData()
    }
    val historyList = history.deployHistoryList.orEmpty()
    val onlineHistoryList = onlineHistoryDeferred.await().getOrElse {
        if (it is CancellationException) throw it
        emptyList()
    }
    // Ids that are null or blank are dropped, so records without an id are never hidden from the
    // history; for example, online ids {b} with history ids a, b and null leave a and the null
    // record.
    val onlineHistoryIds = onlineHistoryList.mapNotNull { it.deployHistoryId?.takeIf(String::isNotBlank) }.toSet()
    val versionList = versionsDeferred.await()
    // The saved-hash loader is optional; when it is absent, or returns null or blank, the version
    // and history fallbacks below apply.
    val savedCommitHash = loadLatestCommitHash?.invoke(projectId)?.takeIf(String::isNotBlank)
    // Prefer the saved commit hash, then the first version's, then the first history record's.
    val commitHash = savedCommitHash
        ?: versionList.firstNotNullOfOrNull { it.commitHash.takeIf(String::isNotBlank) }
        ?: historyList.firstNotNullOfOrNull { it.commitHash?.takeIf(String::isNotBlank) }
    var configError: String? = null
    var hasConfig = true
    // The config load waits for the commit hash, which can still be null when all three sources
    // are empty. On failure it keeps the exception message, or a fixed fallback text, and clears
    // hasConfig.
    val config = runCatching { loadDeployConfig(projectId, commitHash) }.getOrElse {
        if (it is CancellationException) throw it
        configError = it.message ?: "部署配置加载失败"
        hasConfig = false
        PublicDeployGetDeployConfigData()
    }

    // The type comes from metadata first, then from the first history record whose type maps, then
    // online history, and finally the config.
    val productType = metadataProjectType
        ?: historyList.firstNotNullOfOrNull { it.projectType?.toDomainProjectType() }
        ?: onlineHistoryList.firstNotNullOfOrNull { it.projectType?.toDomainProjectType() }
        ?: config.toDomainProjectType()

    // Unit status is fetched only when an online record exists; with none, online stays null and
    // the environment list is empty.
    val online = onlineHistoryList
        .takeIf { it.isNotEmpty() }
        .let { records ->
            if (records == null) {
                null
            } else {
                loadDeployUnitStatus(projectId)
            }
        }
    // Skill projects skip the cloud-device call, and an absent loader also counts as an empty
    // success.
    val cloudDevicesResult = if (productType == CodingProjectType.Skill) {
        Result.success(emptyList())
    } else {
        loadCloudDevices?.invoke() ?: Result.success(emptyList())
    }
    // A failed device load gives an empty list plus its message, so the page still builds.
    val cloudDevices = cloudDevicesResult.getOrDefault(emptyList())
    val cloudDevicesError = cloudDevicesResult.exceptionOrNull()?.message
    val deployEnvironment = onlineHistoryList.map { record ->
        CodingProductionEnv(record.toDomainRecord(), online.toDomainServiceState())
    }
    // Records already shown as production environments are left out of the history.
    val records = historyList.filterNot { it.deployHistoryId?.takeIf(String::isNotBlank)?.let(onlineHistoryIds::contains) == true }
        .map { it.toDomainRecord() }
    val accessDomain = config.activeDomain()
    val runtimeSpec = config.toDomainResourceConfig()
    val expandableSpec = mapDeployResourceRange(config.configRange)
    val configOption = config.toResourceOptions(maxDeployCpuMilliDeferred.await())
    val containerExpansion = needExpansionDeferred.await()
    // With no loaded versions, the versions are built from the resolved hash and the history.
    val version = versionList.ifEmpty { buildDeployVersions(commitHash, historyList) }
    // Channel settings are loaded only for mini-app projects.
    val channelSettings = if (productType == CodingProjectType.MiniApp) {
        loadMiniProgramChannels(projectId)
    } else {
        emptyList()
    }
    // Arguments are positional and must follow the constructor order. A blank page token becomes
    // null, and a null hasMore becomes false.
    CodingDeployPage(
        deployEnvironment,
        records,
        commitHash,
        accessDomain,
        configError,
        runtimeSpec,
        expandableSpec,
        configOption,
        containerExpansion,
        productType,
        version,
        hasConfig,
        channelSettings,
        CodingDeployMethod.Lite,
        null,
        cloudDevices,
        cloudDevicesError,
        history.nextPageToken?.takeIf { it.isNotBlank() },
        history.hasMore == true
    )
}
