package com.elroren.api.adapter

import com.elroren.runtime.network.CozeNetworkTrace

/** What BamHttpExecutor reports before sending a request: the endpoint, its URL and header names. */
data class BamHttpRequestObservation(
    val endpoint: String,
    val fullUrl: String,
    val requestHeaderNames: Set<String>,
)

/**
 * What BamHttpExecutor reports about a response: its HTTP status, the organization header sent, the
 * business code of the decoded body (null before decoding) and, once decoded, the body's key paths.
 */
data class BamHttpResponseObservation(
    val endpoint: String,
    val statusCode: Int,
    val organizationId: String?,
    val businessCode: String?,
    val trace: CozeNetworkTrace,
    val keyPaths: Set<String> = emptySet(),
)

/**
 * An endpoint whose reply is a file's content: [filePathKey] names the request field holding the
 * file path, and files with one of [binaryExtensions] come back base64-encoded.
 */
data class BamFileContentResponseSpec(
    val filePathKey: String,
    val binaryExtensions: Set<String>,
)
