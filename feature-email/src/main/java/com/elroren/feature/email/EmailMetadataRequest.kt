package com.elroren.feature.email

/**
 * Metadata request keyed by the scope generation it belongs to.
 */
data class EmailMetadataRequest(val scopeGeneration: Long)
