/*
 * Describes a runtime failure by category, with an optional platform code and request id.
 */
package com.elroren.runtime.observability

public data class RuntimeErrorMetadata(
    public val category: RuntimeErrorCategory,
    public val platformCode: String? = null,
    public val requestId: String? = null,
)
