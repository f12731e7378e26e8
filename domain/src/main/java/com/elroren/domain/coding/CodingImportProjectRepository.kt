/*
 * Suspending fetch of one importable-project page per query, wrapped in Result.
 */
package com.elroren.domain.coding

/** 可导入项目仓库接口 */
interface CodingImportProjectRepository {

    suspend fun getImportableProjects(
        query: CodingImportProjectQuery
    ): Result<CodingImportProjectPage>
}
