package com.elroren.data.report

import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApi
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionCommonUploadTokenData
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.report.ProjectReportImage
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeRequestContext
import okio.ByteString.Companion.encodeUtf8
import java.util.Locale
import java.util.concurrent.CancellationException

class ImageXReportImageUploader(
    private val interactionApi: FlowMarketplaceInteractionApi,
    private val httpClient: CozeNetworkService,
    cozeWebBaseUrl: String,
    private val currentUserIdProvider: suspend () -> String,
    private val currentTimeMillisProvider: () -> Long,
    private val nonceProvider: ImageXNonceProvider = DefaultImageXNonceProvider(),
) : ReportImageUploader {
    /**
     * The origin is derived once at construction and reused as the Origin and Referer of every
     * direct upload.
     */
    private val cozeWebOrigin = cozeWebBaseUrl.toOrigin().value

    /**
     * The steps must run in order. Apply needs the token, the direct upload needs Apply's store
     * URI and auth, and commit needs Apply's session key.
     */
    override suspend fun upload(image: ProjectReportImage): String {
        val token = getUploadToken()
        val extension = image.fileName.fileExtension()
        val fileSize = image.content.size
        val applyResult = applyImageUpload(token, extension, fileSize)
        uploadFileToStore(
            uploadHost = applyResult.uploadHost,
            storeUri = applyResult.storeUri,
            authorization = applyResult.authorization,
            content = image.content,
        )
        return commitImageUpload(token, applyResult.sessionKey)
    }

    private suspend fun getUploadToken(): FlowMarketplaceInteractionCommonUploadTokenData {
        val response = interactionApi.publicGetUploadToken().getOrThrow()
        // The code arrives as a Double, so success is compared against 0.0.
        if (response.code != 0.0) {
            error(response.message?.takeIf { it.isNotBlank() } ?: "获取上传 token 失败")
        }
        val data = requireNotNull(response.data) { "获取上传 token 失败" }
        // These four fields are checked once here. Later steps rely on requireNotNull for them,
        // which cannot fail after this.
        require(data.accessKeyId.isNotBlankValue()) { "上传 token 缺少 access_key_id" }
        require(data.secretAccessKey.isNotBlankValue()) { "上传 token 缺少 secret_access_key" }
        require(data.serviceId.isNotBlankValue()) { "上传 token 缺少 service_id" }
        require(data.uploadHost.isNotBlankValue()) { "上传 token 缺少 upload_host" }
        return data
    }

    private suspend fun applyImageUpload(
        token: FlowMarketplaceInteractionCommonUploadTokenData,
        extension: String,
        fileSize: Int,
    ): ApplyResult {
        val uploadOrigin = requireNotNull(token.uploadHost).toOrigin()
        // A blank nonce fails before any request is sent.
        val nonce = nonceProvider.next().takeIf { it.isNotBlank() } ?: error("ImageX nonce 不能为空")
        val query = linkedMapOf(
            "Action" to "ApplyImageUpload",
            "Version" to IMAGEX_VERSION,
            "ServiceId" to requireNotNull(token.serviceId),
            "FileSize" to fileSize.toString(),
            "FileExtension" to extension.withLeadingDot(),
            "s" to nonce,
        )
        // The same query map builds both the URL and the signature, so any entry must be added
        // before both.
        val response = executeImageXRequest(
            CozeHttpRequest(
                url = "${uploadOrigin.value}/?${canonicalQueryString(query)}",
                headers = signRequest(
                    method = "GET",
                    pathname = "/",
                    query = query,
                    token = token,
                ),
                context = CozeRequestContext(),
            ),
            fallbackError = "ApplyImageUpload 失败",
        )
        // Only the first StoreInfo is used. Its StoreUri and Auth drive the direct upload.
        val result = response.objectValue("Result")
        val uploadAddress = result?.objectValue("UploadAddress")
        val storeInfo = uploadAddress
            ?.arrayValue("StoreInfos")
            ?.objectValues()
            ?.firstOrNull()
        if (uploadAddress == null || storeInfo == null) {
            error(response.imageXErrorMessage() ?: "ApplyImageUpload 失败")
        }
        val sessionKey = uploadAddress.stringValue("SessionKey")
        check(!sessionKey.isNullOrBlank()) { "ApplyImageUpload 缺少 SessionKey" }
        val storeUri = storeInfo.stringValue("StoreUri")
        check(!storeUri.isNullOrBlank()) { "ApplyImageUpload 缺少 StoreUri" }
        val auth = storeInfo.stringValue("Auth")
        check(!auth.isNullOrBlank()) { "ApplyImageUpload 缺少 Auth" }
        val uploadHost = uploadAddress.arrayValue("UploadHosts")
            ?.stringValues()
            ?.firstOrNull()
            .orEmpty()
        return ApplyResult(
            sessionKey = sessionKey,
            storeUri = storeUri,
            authorization = auth,
            uploadHost = uploadHost.ifBlank { uploadOrigin.authority },
        )
    }

    private suspend fun uploadFileToStore(
        uploadHost: String,
        storeUri: String,
        authorization: String,
        content: ByteArray,
    ) {
        // Forces exactly one leading slash, so both "a/b" and "//a/b" become "/a/b".
        val encodedStoreUri = "/" + storeUri.trimStart('/')
        val contentCrc32 = crc32Hex(content)
        val baseHeaders = buildMap {
            put("Accept", "*/*")
            put("Accept-Language", "en,zh-CN;q=0.9,zh;q=0.8")
            put("Authorization", authorization)
            put("Cache-Control", "no-cache")
            put("Content-Type", "application/octet-stream")
            put("Content-CRC32", contentCrc32)
            put("Content-Disposition", "attachment; filename=\"undefined\"")
            put("Origin", cozeWebOrigin)
            put("Pragma", "no-cache")
            put("Referer", "$cozeWebOrigin/")
            // X-Storage-U is sent only when the trimmed user id is non-empty.
            currentUserIdProvider().trim().takeIf { it.isNotEmpty() }?.let { put("X-Storage-U", it) }
        }

        // Try each candidate TOS origin in turn; the last failure is rethrown if none succeeds.
        var lastError: Throwable? = null
        for (origin in uploadHost.tosUploadOrigins()) {
            try {
                val response = httpClient.execute(
                    CozeHttpRequest(
                        url = "$origin/upload/v1$encodedStoreUri",
                        method = CozeHttpMethod.POST,
                        headers = baseHeaders,
                        body = CozeHttpBody.Binary(content, "application/octet-stream"),
                        context = CozeRequestContext(),
                    )
                )
                val raw = response.body.decodeToString()
                // Statuses 1..399 pass. A status of 0 or less means no HTTP reply and is reported
                // as "unknown".
                if (response.statusCode !in 1..399) {
                    error(
                        "图片文件上传失败：${
                            if (response.statusCode > 0) {
                                response.statusCode.toString()
                            } else {
                                "unknown"
                            }
                        } $raw"
                    )
                }
                val payload = raw.takeIf { it.isNotBlank() }?.parseDataJsonObjectOrNull()
                val payloadCode = payload?.stringValue("code")?.toIntOrNull()
                // Only a numeric code other than 0 or 2000 fails the upload. A missing or
                // non-numeric code counts as success.
                if (payloadCode != null && payloadCode != 0 && payloadCode != 2000) {
                    val payloadMessage = payload?.stringValue("message").orEmpty()
                    error("图片文件上传失败：$payloadCode $payloadMessage")
                }
                return
            } catch (error: Throwable) {
                // Cancellation is rethrown at once, so a cancelled coroutine is not recorded as
                // one failed origin and retried on the next.
                if (error is CancellationException) throw error
                lastError = error
            }
        }
        throw lastError ?: IllegalStateException("图片文件上传失败")
    }

    private suspend fun commitImageUpload(
        token: FlowMarketplaceInteractionCommonUploadTokenData,
        sessionKey: String,
    ): String {
        val uploadOrigin = requireNotNull(token.uploadHost).toOrigin()
        val body = """{"SessionKey":"${sessionKey.jsonEscaped()}"}"""
        val query = linkedMapOf(
            "Action" to "CommitImageUpload",
            "Version" to IMAGEX_VERSION,
            "ServiceId" to requireNotNull(token.serviceId),
        )
        val response = executeImageXRequest(
            CozeHttpRequest(
                url = "${uploadOrigin.value}/?${canonicalQueryString(query)}",
                method = CozeHttpMethod.POST,
                headers = signRequest(
                    method = "POST",
                    pathname = "/",
                    query = query,
                    token = token,
                    body = body,
                    signContentSha256Header = true,
                ) + ("Content-Type" to "application/json"),
                body = CozeHttpBody.Text(body, "application/json"),
                context = CozeRequestContext(),
            ),
            fallbackError = "CommitImageUpload 失败",
        )
        val result = response.objectValue("Result")
        val plugin = result?.arrayValue("PluginResult")?.objectValues().orEmpty()
        // Any PluginResult entry flagged NotFound fails the commit, even if another entry has an
        // ImageUri.
        if (plugin.any { it.booleanValue("NotFound") == true }) {
            error("CommitImageUpload 失败：图片文件未在 TOS 落库")
        }
        // PluginResult ImageUri is preferred. Otherwise the first Results entry with ImageUri or
        // Uri is used.
        return plugin.firstNotNullOfOrNull { it.stringValue("ImageUri") }
            ?: result?.arrayValue("Results")
                ?.objectValues()
                ?.firstNotNullOfOrNull { it.stringValue("ImageUri") ?: it.stringValue("Uri") }
            ?: error(response.imageXErrorMessage() ?: "CommitImageUpload 失败")
    }

    private suspend fun executeImageXRequest(
        request: CozeHttpRequest,
        fallbackError: String,
    ): DataJsonValue.ObjectValue {
        val response = httpClient.execute(request)
        val raw = response.body.decodeToString()
        val payload = raw.takeIf { it.isNotBlank() }?.parseDataJsonObjectOrNull()
            ?: DataJsonValue.ObjectValue(emptyMap())
        // An error message in the body wins over the status code, so a 200 reply that carries an
        // ImageX error still fails. A blank or unparseable body becomes an empty object, so
        // callers get null lookups rather than a parse failure.
        payload.imageXErrorMessage()?.let(::error)
        if (response.statusCode >= 400) {
            error("ImageX HTTP ${response.statusCode}: ${raw.ifBlank { "{}" }}")
        }
        // A non-positive status means no HTTP reply was received, and only the caller's fallback
        // message is available.
        if (response.statusCode <= 0) {
            error(fallbackError)
        }
        return payload
    }

    // AWS Signature V4 style signing for ImageX requests.
    private fun signRequest(
        method: String,
        pathname: String,
        query: Map<String, String>,
        token: FlowMarketplaceInteractionCommonUploadTokenData,
        body: String = "",
        signContentSha256Header: Boolean = false,
    ): Map<String, String> {
        val amzDate = awsDateTime(currentTimeMillisProvider())
        // The first eight characters of the timestamp are the date stamp, shared by the credential
        // scope and the signing key.
        val dateStamp = amzDate.take(8)
        // A GET has an empty body, so its payload hash is the SHA-256 of the empty string.
        val payloadHash = body.sha256Hex()
        val signedHeaders = buildMap {
            put("x-amz-date", amzDate)
            if (signContentSha256Header) {
                put("x-amz-content-sha256", payloadHash)
            }
            token.sessionToken?.takeIf { it.isNotBlank() }?.let { put("x-amz-security-token", it) }
        }
        // Names are lowercased and sorted for the canonical form. getValue below looks up by these
        // lowercased names, so any key added to signedHeaders must already be lowercase or the
        // lookup throws.
        val signedHeaderNames = signedHeaders.keys
            .map { it.lowercase(Locale.ROOT) }
            .sorted()
        val canonicalHeaders = signedHeaderNames.joinToString("\n") { name ->
            "$name:${signedHeaders.getValue(name).normalizeHeaderValue()}"
        } + "\n"
        val signedHeadersValue = signedHeaderNames.joinToString(";")
        val canonicalRequest = listOf(
            method.uppercase(Locale.ROOT),
            pathname,
            canonicalQueryString(query),
            canonicalHeaders,
            signedHeadersValue,
            payloadHash,
        ).joinToString("\n")
        val credentialScope = "$dateStamp/cn-north-1/imagex/aws4_request"
        val stringToSign = listOf(
            "AWS4-HMAC-SHA256",
            amzDate,
            credentialScope,
            canonicalRequest.sha256Hex(),
        ).joinToString("\n")
        val signingKey = signingKey(requireNotNull(token.secretAccessKey), dateStamp)
        val signature = stringToSign.encodeUtf8().hmacSha256(signingKey).hex()
        val authorization = listOf(
            "AWS4-HMAC-SHA256 Credential=${requireNotNull(token.accessKeyId)}/$credentialScope",
            "SignedHeaders=$signedHeadersValue",
            "Signature=$signature",
        ).joinToString(", ")
        // Authorization is added after signing and is not one of the signed headers.
        return signedHeaders + ("Authorization" to authorization)
    }

    private data class ApplyResult(
        val sessionKey: String,
        val storeUri: String,
        val authorization: String,
        val uploadHost: String,
    )

    private companion object {
        const val IMAGEX_VERSION = "2018-08-01"
    }
}
