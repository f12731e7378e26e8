/*
 * Builds the production Coze Space API adapter by handing a BamHttpExecutor's execute function to
 * CozeSpaceApiAdapter. Executor settings are keyed by endpoint name. Four upload-style endpoints
 * get multipart layouts that name the request fields holding the file bytes, file name and content
 * type. Only genDoc also gets its own timeouts.
 */
package com.elroren.launcher

import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.adapter.BamHttpResponseObservation
import com.elroren.api.adapter.BamMultipartBodySpec
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTimeouts

/**
 * Allows 15 s to connect and 120 s each for reading, writing and the whole call; it is mapped to
 * genDoc below.
 */
val CozeDocumentExportTimeouts = CozeNetworkTimeouts(
    connectMillis = 15_000L,
    readMillis = 120_000L,
    writeMillis = 120_000L,
    callMillis = 120_000L,
)

fun createProductionCozeSpaceApi(
  httpClient: CozeNetworkService,
  baseUrl: String,
  defaultHeaders: () -> Map<String, String>,
  responseObserver: ((BamHttpResponseObservation) -> Unit)? = null
): CozeSpaceApiAdapter = CozeSpaceApiAdapter(
  execute = BamHttpExecutor(
    httpClient = httpClient,
    baseUrl = baseUrl,
    defaultHeaders = defaultHeaders,
    responseObserver = responseObserver,
    multipartBodySpecs = mapOf(
      "genDoc" to BamMultipartBodySpec(
        filePartKey = "file_content",
        fileNameKey = "original_file_name",
        fileContentTypeKey = "content_type"
      ),
      "uploadVideoResource" to BamMultipartBodySpec(
        filePartKey = "file_content",
        fileNameKey = "file_name",
        fileContentTypeKey = "content_type"
      ),
      "uploadTaskFile" to BamMultipartBodySpec(
        filePartKey = "file_content",
        fileNameKey = "file_name",
        fileContentTypeKey = "content_type"
      ),
      "uploadFile" to BamMultipartBodySpec(
        filePartKey = "file_content",
        fileNameKey = "file_name",
        fileContentTypeKey = "content_type"
      )
    ),
    endpointTimeouts = mapOf(
      "genDoc" to CozeDocumentExportTimeouts
    )
  )::execute
)
