package com.elroren.domain.deployment

/**
 * 部署管理中应用列表的数据端口。
 */
interface DeploymentApplicationRepository {
    /**
     * @param pageToken 分页 token；首次调用传 null
     */
    suspend fun listApplications(pageToken: String? = null): Result<DeploymentApplicationPage>

    /** 启用（恢复）应用。 */
    suspend fun resumeApplication(applicationId: String): Result<Unit>

    /** 停用应用。 */
    suspend fun pauseApplication(applicationId: String): Result<Unit>

    /** 终止应用。 */
    suspend fun stopApplication(applicationId: String): Result<Unit>

    /** 删除应用。 */
    suspend fun deleteApplication(applicationId: String): Result<Unit>

    /** 列出应用已绑定的域名。 */
    suspend fun listDomains(applicationId: String): Result<List<DeploymentDomain>>

    /**
     * 获取应用访问二维码；[miniProgram] 为 true 时获取小程序码。
     */
    suspend fun getQrCode(applicationId: String, projectId: String, miniProgram: Boolean): Result<DeploymentQrCode>
}
