/*
 * Identifies a query by namespace object, namespace name and identity strings; data class equality
 * compares all three.
 */
package com.elroren.data.query

internal data class UntypedDataQueryKey(
    val namespace: Any,
    val namespaceName: String,
    val identityParts: List<String>,
)
