package com.elroren.domain.coding

/** 可导入项目分页结果 */
data class CodingImportProjectPage(
    val projects: List<CodingImportProjectItem>,
    val hasMore: Boolean,
    val nextCursor: String?
)
