package com.elroren.domain.coding

/** 可导入项目查询参数 */
data class CodingImportProjectQuery(
    val filter: CodingImportFilter = CodingImportFilter(),
    val cursor: String? = null,
    val pageSize: Int = 24
)
