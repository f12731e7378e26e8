/*
 * Holds the immutable state of a deploy-creation screen: the loaded deploy page, the user's
 * choices of commit, connectors, deploy method, cloud computer and resource config, plus loading,
 * submitting and error flags. Each transition returns a modified copy. loaded reconciles earlier
 * choices against a freshly fetched page, and the select and update methods accept only values
 * present in the current page. submitIssue runs the checks in a fixed order and returns the first
 * blocking message, and canSubmit builds on it.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployMethod
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingProjectType

/**
 * loading defaults to true, so before the first loaded call submitIssue reports that deploy info
 * is still loading.
 */
data class CodingDeployCreationState(
    val loading: Boolean = true,
    val page: CodingDeployPage? = null,
    val selectedCommitHash: String? = null,
    val selectedConnectorIds: Set<String> = emptySet(),
    val deployMethod: CodingDeployMethod = CodingDeployMethod.Lite,
    val deployMethodInitialized: Boolean = false,
    val selectedComputerId: String? = null,
    val resourceConfig: CodingDeployResourceConfig? = null,
    val submitting: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * Returns the first failing check's message, or null when submission is allowed; Skill
     * projects skip the resource-config and cloud-computer checks.
     */
    val submitIssue: String?
        get() {
            // A pending error, such as one set by selectComputer or updateResource, blocks
            // submission until a later successful action clears it.
            errorMessage?.let { return it }
            val currentPage = page
                ?: return errorMessage ?: "部署信息加载中"
            if (loading) return "部署信息加载中"
            if (selectedCommitHash.isNullOrBlank()) return "请选择部署版本"
            if (currentPage.projectType != CodingProjectType.Skill) {
                if (!currentPage.configAvailable) return "未找到可用部署配置，请重试"
                val config = resourceConfig ?: return "部署资源配置未加载完成"
                if (config.cpu <= 0.0 || config.memoryMb <= 0.0) return "部署资源配置无效"
                // The message embeds the range bounds, so a range of min 1 and max 10 yields
                // "1~10".
                if (currentPage.deployConfigRange.maxInstance.contains(config.maxInstance).not()) {
                    val range = currentPage.deployConfigRange.maxInstance
                    return "实例数需在 ${range.min}~${range.max} 之间"
                }
                if (currentPage.deployConfigRange.maxConcurrency.contains(config.maxConcurrency).not()) {
                    val range = currentPage.deployConfigRange.maxConcurrency
                    return "单实例并发需在 ${range.min}~${range.max} 之间"
                }
            }
            if (currentPage.projectType == CodingProjectType.Web && currentPage.activeDomain.isBlank()) return "部署域名加载失败，请重试"
            if (currentPage.projectType == CodingProjectType.MiniApp) {
                if (selectedConnectorIds.isEmpty()) return "请选择部署渠道"
                val selectedChannels = currentPage.channels.filter { it.connectorId in selectedConnectorIds }
                // The sizes differ when a selected id no longer matches any channel on the page.
                if (selectedChannels.size != selectedConnectorIds.size) return "部署渠道配置已失效，请重试"
                // Checks are ordered: a channel's own error text comes first, then AppID
                // authorization, then ICP record; the first matching channel is reported.
                selectedChannels.firstOrNull { it.errorMessage.isNotBlank() }?.let { return it.errorMessage }
                selectedChannels.firstOrNull { it.authorized.not() }?.let { return "${it.label}尚未完成 AppID 配置" }
                selectedChannels.firstOrNull { it.icpRecorded.not() }?.let { return "${it.label}尚未完成认证和备案" }
            }
            // Cloud deploys need a selected computer that is still listed on the page and
            // selectable.
            if (currentPage.projectType != CodingProjectType.Skill && deployMethod == CodingDeployMethod.Cloud) {
                val computerId = selectedComputerId ?: return "请选择云电脑"
                val computer = currentPage.cloudDevices.firstOrNull { it.id == computerId }
                    ?: return "云电脑配置已失效，请重试"
                if (computer.selectable.not()) return "当前云电脑不可用于部署"
            }
            return null
        }

    val canSubmit: Boolean
        get() = submitting.not() && submitIssue == null

    /**
     * Page and selections are kept so that loaded can reconcile them against the new page.
     */
    fun startLoading(): CodingDeployCreationState =
        copy(loading = true, errorMessage = null)

    fun loaded(nextPage: CodingDeployPage): CodingDeployCreationState {
        // Commit choice: keep the previous hash if it is still listed, else use latestCommitHash
        // if listed, else the first non-blank version. For example, previous "a" with versions [b,
        // c] and latest "c" gives "c". No versions gives null.
        val versionHashes = nextPage.versions.map { it.commitHash }.filter { it.isNotBlank() }
        val nextCommitHash = selectedCommitHash?.takeIf { it in versionHashes }
            ?: nextPage.latestCommitHash?.takeIf { it in versionHashes }
            ?: versionHashes.firstOrNull()
        val channelIds = nextPage.channels.map { it.connectorId }.toSet()
        // The page's default method applies only on the first load; afterwards the existing or
        // user-chosen method is kept.
        val nextDeployMethod = if (deployMethodInitialized) deployMethod else nextPage.defaultDeployMethod
        val availableComputers = nextPage.cloudDevices.filter { it.selectable }
        // Uses the same fallback order as the commit, but only among selectable computers.
        val nextComputer = selectedComputerId?.takeIf { id -> availableComputers.any { it.id == id } }
            ?: nextPage.lastComputerId?.takeIf { id -> availableComputers.any { it.id == id } }
            ?: availableComputers.firstOrNull()?.id
        return copy(
            loading = false,
            page = nextPage,
            selectedCommitHash = nextCommitHash,
            selectedConnectorIds = selectedConnectorIds.intersect(channelIds),
            deployMethod = nextDeployMethod,
            deployMethodInitialized = true,
            selectedComputerId = nextComputer,
            resourceConfig = nextPage.deployConfigRange.coerce(
                resourceConfig?.takeIf { it.hasValidResources() }
                    ?: nextPage.deployConfig,
            ),
            submitting = false,
            errorMessage = null,
        )
    }

    /**
     * Clearing page makes submitIssue return the error, while selections survive for the next
     * load.
     */
    fun loadFailed(error: Throwable): CodingDeployCreationState =
        copy(
            loading = false,
            page = null,
            submitting = false,
            errorMessage = error.message ?: "部署信息加载失败",
        )

    /**
     * An unknown hash clears the selection, so submitIssue then asks for a version.
     */
    fun selectCommit(commitHash: String): CodingDeployCreationState {
        val exists = page?.versions?.any { it.commitHash == commitHash } == true
        return copy(selectedCommitHash = commitHash.takeIf { exists }, errorMessage = null)
    }

    fun toggleConnector(connectorId: String): CodingDeployCreationState {
        // Ids not on the page are ignored, and so is every id while no page is loaded.
        val exists = page?.channels?.any { it.connectorId == connectorId } == true
        if (exists.not()) return this
        val nextIds = if (connectorId in selectedConnectorIds) {
            selectedConnectorIds - connectorId
        } else {
            selectedConnectorIds + connectorId
        }
        return copy(selectedConnectorIds = nextIds, errorMessage = null)
    }

    /**
     * Setting the flag stops a later loaded call from replacing the choice with the page default.
     */
    fun selectDeployMethod(method: CodingDeployMethod): CodingDeployCreationState =
        copy(deployMethod = method, deployMethodInitialized = true, errorMessage = null)

    fun selectComputer(computerId: String): CodingDeployCreationState {
        val exists = page?.cloudDevices?.any { it.id == computerId && it.selectable } == true
        // A rejected id keeps the previous computer and only records the error.
        return if (exists) copy(selectedComputerId = computerId, errorMessage = null)
        else copy(errorMessage = "当前云电脑不可用于部署")
    }

    fun updateResource(config: CodingDeployResourceConfig): CodingDeployCreationState {
        // With no page loaded the range check yields null, so every config is rejected and the
        // previous one stays.
        if (config.hasValidResources().not() || page?.deployConfigRange?.contains(config) != true) {
            return copy(errorMessage = "部署资源配置无效")
        }
        return copy(resourceConfig = config, errorMessage = null)
    }
}
