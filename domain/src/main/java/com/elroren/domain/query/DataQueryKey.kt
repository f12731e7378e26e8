/*
 * Identifies a data query by its namespace and a list of identity strings.
 */
package com.elroren.domain.query

/**
 * 数据查询的完整标识：命名空间按引用比较，身份片段按值比较。
 */
class DataQueryKey<Data : Any>(
    val namespace: DataQueryNamespace<Data>,
    identityParts: List<String> = emptyList(),
) {
    /**
     * Copied, so later changes to the caller's list cannot alter equality or the hash.
     */
    val identityParts: List<String> = identityParts.toList()

    override fun equals(other: Any?): Boolean =
        other is DataQueryKey<*> &&
            namespace === other.namespace &&
            identityParts == other.identityParts

    override fun hashCode(): Int =
        namespace.hashCode() * 31 + identityParts.hashCode()
}
