/*
 * Declares the contract for reading and changing the enterprise account state. Implementations
 * publish an EnterpriseState through a StateFlow, reload it with suspend refresh calls, and switch
 * between a personal account and an organization. A selection change can be bracketed by a
 * generation number: prepareSelectionTransaction returns a snapshot, and the caller then either
 * commits that generation or rolls back with the snapshot. Organization search and Coding default
 * space calls report errors through Result values.
 */
package com.elroren.domain.enterprise

import kotlinx.coroutines.flow.StateFlow

interface EnterpriseRepository {
    val state: StateFlow<EnterpriseState>

    suspend fun refresh(userType: Int?, targetGeneration: Long? = null): Result<EnterpriseState>

    suspend fun refreshEnterpriseDetail(
        targetGeneration: Long? = null,
    ): Result<EnterpriseState> {
        // The default body returns a failure without touching state, so implementations that lack
        // detail refresh need not override it.
        return Result.failure(UnsupportedOperationException("Enterprise detail refresh is not supported"))
    }

    fun selectOrg(org: OrganizationInfo): EnterpriseState

    fun selectPersonalAccount(userType: Int?): EnterpriseState

    fun currentState(): EnterpriseState

    fun currentOrganizationId(
        emptyIfRootUser: Boolean = false,
        userType: Int? = null,
    ): String

    fun currentEnterpriseId(): String

    fun markOrganizationRemoved(requestOrganizationId: String): EnterpriseState

    fun currentSelectionSnapshot(): EnterpriseAccountSelectionSnapshot

    fun prepareSelectionTransaction(generation: Long): EnterpriseAccountSelectionSnapshot

    fun commitSelectionTransaction(generation: Long)

    /**
     * Takes the snapshot that prepareSelectionTransaction returned for the same generation.
     */
    fun rollbackSelectionTransaction(
        generation: Long,
        snapshot: EnterpriseAccountSelectionSnapshot,
    ): EnterpriseState

    fun restoreSelection(snapshot: EnterpriseAccountSelectionSnapshot): EnterpriseState

    suspend fun applyJoinOrganization(organizationId: String): Result<Unit>

    /** 搜索企业下的组织列表。joined=true 仅查已加入 */
    suspend fun searchOrganizations(
        enterpriseId: String,
        joined: Boolean,
        keyword: String,
        page: Int,
        pageSize: Int,
    ): Result<OrganizationSearchPage>

    /** 列出用于 Coding 默认空间管理的组织。 */
    suspend fun listCodingDefaultSpaceOrganizations(): Result<List<OrganizationInfo>>

    /** 获取已保存的 Coding 默认空间资源。 */
    suspend fun getCodingDefaultSpaceRecord(
        organization: OrganizationInfo,
    ): Result<CodingDefaultSpaceRecord?>

    /** 保存指定组织下的 Coding 默认空间资源。 */
    suspend fun setCodingDefaultSpace(
        organization: OrganizationInfo,
        spaceId: String,
    ): Result<Unit>

    suspend fun reset()
}
