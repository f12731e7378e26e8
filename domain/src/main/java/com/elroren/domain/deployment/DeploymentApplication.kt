package com.elroren.domain.deployment

/** 部署管理列表中的一条应用记录。 */
data class DeploymentApplication(
    val id: String,
    val deployUnitId: String,
    val projectId: String,
    val ownerUserId: String,
    val name: String,
    val type: DeploymentApplicationType,
    val sourceRoot: String,
    val status: DeploymentApplicationStatus,
    val serviceStatus: DeploymentServiceStatus?,
    val onlineDeployment: DeploymentBrief?,
    val latestDeployment: DeploymentBrief?,
    val createdAtEpochSeconds: Long?,
    val updatedAtEpochSeconds: Long?,
    val isPage: Boolean = false,
    val primaryDomain: String? = null,
) {
    /** 优先线上部署的非空白快照地址，其次最近一次部署的非空白快照地址。 */
    val preferredSnapshotUrl: String?
        get() = onlineDeployment?.snapshotUrl?.takeIf(String::isNotBlank)
            ?: latestDeployment?.snapshotUrl?.takeIf(String::isNotBlank)
}
