/*
 * Uploads a report image through a four-step ImageX flow and returns the resulting image URI.
 * upload fetches an upload token, signs an ApplyImageUpload GET to get a session key, store URI
 * and upload auth, POSTs the raw bytes with a CRC-32 header to one or more TOS origins, then signs
 * a CommitImageUpload POST that carries the session key. The token from the first step is reused
 * for both signed calls, and the session key links apply to commit, so the steps must run in this
 * order. Top-level helpers handle request signing, query and JSON escaping, checksums, origin
 * parsing and error extraction.
 */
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
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import okio.ByteString
import kotlin.random.Random

class ImageXReportImageUploader(
    private val interactionApi: FlowMarketplaceInteractionApi,
    private val httpClient: CozeNetworkService,
    cozeWebBaseUrl: String,
    private val currentUserIdProvider: suspend () -> String,
    private val currentTimeMillisProvider: () -> Long,
    private val nonceProvider: ImageXNonceProvider = DefaultImageXNonceProvider(),
) : ReportImageUploader {
    private val cozeWebOrigin = cozeWebBaseUrl.toOrigin().value

    /**
     * Each step throws on failure, so nothing is committed unless the byte upload to a store
     * origin succeeded. The byte count sent as FileSize is the same array that is later uploaded.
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
        // Failure is detected by comparing the response code as a double against 0.0. A blank
        // server message is replaced with a fixed fallback text.
        val response = interactionApi.publicGetUploadToken().getOrThrow()
        if (response.code != 0.0) {
            error(response.message?.takeIf { it.isNotBlank() } ?: "获取上传 token 失败")
        }
        val data = requireNotNull(response.data) { "获取上传 token 失败" }
        // These four fields are required later by signRequest, applyImageUpload and
        // commitImageUpload, whose requireNotNull calls rely on this check. sessionToken stays
        // optional.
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
        // The nonce goes into the signed query, so the URL and the signature both carry the same
        // value.
        val nonce = nonceProvider.next().takeIf { it.isNotBlank() } ?: error("ImageX nonce 不能为空")
        val query = linkedMapOf(
            "Action" to "ApplyImageUpload",
            "Version" to IMAGEX_VERSION,
            "ServiceId" to requireNotNull(token.serviceId),
            "FileSize" to fileSize.toString(),
            "FileExtension" to extension.withLeadingDot(),
            "s" to nonce,
        )
        // The URL query and the signed query come from the same map through canonicalQueryString.
        // This keeps the sent string byte-identical to the one that was signed.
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
        val result = response.objectValue("Result")
        val uploadAddress = result?.objectValue("UploadAddress")
        // Only the first StoreInfos entry is used, and non-object entries are skipped by
        // objectValues.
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
        // Blank and non-string hosts are dropped. If none remain, the upload goes to the token's
        // own upload host, with its port if one was given.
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
        // "abc/def" and "/abc/def" both become "/abc/def". The URI is not otherwise encoded.
        val encodedStoreUri = "/" + storeUri.trimStart('/')
        val contentCrc32 = crc32Hex(content)
        val baseHeaders = buildMap {
            put("Accept", "*/*")
            put("Accept-Language", "en,zh-CN;q=0.9,zh;q=0.8")
            // This is the Auth string returned by ApplyImageUpload, not an AWS signature.
            put("Authorization", authorization)
            put("Cache-Control", "no-cache")
            put("Content-Type", "application/octet-stream")
            put("Content-CRC32", contentCrc32)
            put("Content-Disposition", "attachment; filename=\"undefined\"")
            put("Origin", cozeWebOrigin)
            put("Pragma", "no-cache")
            put("Referer", "$cozeWebOrigin/")
            // The provider is called on every upload. A blank or whitespace-only id leaves the
            // X-Storage-U header out.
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
                // Any status outside 1..399 counts as a failure, and a status of zero or below is
                // reported as "unknown".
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
                // A missing, blank or non-JSON body, or a code that does not parse as an Int, is
                // treated as success. Only a parsed code other than 0 or 2000 fails.
                val payloadCode = payload?.stringValue("code")?.toIntOrNull()
                if (payloadCode != null && payloadCode != 0 && payloadCode != 2000) {
                    val payloadMessage = payload?.stringValue("message").orEmpty()
                    error("图片文件上传失败：$payloadCode $payloadMessage")
                }
                return
            } catch (error: Throwable) {
                // Cancellation is rethrown at once, so a cancelled coroutine never falls through
                // to the next origin.
                if (error is CancellationException) throw error
                lastError = error
            }
        }
        // The fallback exception is reached only if the origin list is empty.
        throw lastError ?: IllegalStateException("图片文件上传失败")
    }

    private suspend fun commitImageUpload(
        token: FlowMarketplaceInteractionCommonUploadTokenData,
        sessionKey: String,
    ): String {
        val uploadOrigin = requireNotNull(token.uploadHost).toOrigin()
        // The session key is escaped by jsonEscaped so that quotes or control characters cannot
        // break the hand-built JSON body.
        val body = """{"SessionKey":"${sessionKey.jsonEscaped()}"}"""
        val query = linkedMapOf(
            "Action" to "CommitImageUpload",
            "Version" to IMAGEX_VERSION,
            "ServiceId" to requireNotNull(token.serviceId),
        )
        // The body hash is signed through x-amz-content-sha256. Content-Type is added after
        // signing, so it is not one of the signed headers.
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
        // A NotFound flag on any plugin entry fails the commit before any URI is looked up.
        if (plugin.any { it.booleanValue("NotFound") == true }) {
            error("CommitImageUpload 失败：图片文件未在 TOS 落库")
        }
        // The URI is looked up in this order: the first ImageUri in PluginResult, then the first
        // ImageUri or Uri in Results.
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
        // An empty or unparsable body becomes an empty object. Callers then fail on the missing
        // Result instead of here.
        val payload = raw.takeIf { it.isNotBlank() }?.parseDataJsonObjectOrNull()
            ?: DataJsonValue.ObjectValue(emptyMap())
        // An ImageX error in the body is checked before the HTTP status, so its Code and Message
        // take priority over the generic HTTP error text.
        payload.imageXErrorMessage()?.let(::error)
        if (response.statusCode >= 400) {
            error("ImageX HTTP ${response.statusCode}: ${raw.ifBlank { "{}" }}")
        }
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
        // The date stamp is cut from the same timestamp, so the x-amz-date header, credential
        // scope and signing key always share one date. The format is yyyyMMddTHHmmssZ, and the
        // first 8 characters give yyyyMMdd.
        val amzDate = awsDateTime(currentTimeMillisProvider())
        val dateStamp = amzDate.take(8)
        // For the GET in applyImageUpload, the body is empty, so the hash of an empty string is
        // signed.
        val payloadHash = body.sha256Hex()
        val signedHeaders = buildMap {
            put("x-amz-date", amzDate)
            if (signContentSha256Header) {
                put("x-amz-content-sha256", payloadHash)
            }
            token.sessionToken?.takeIf { it.isNotBlank() }?.let { put("x-amz-security-token", it) }
        }
        // The keys are already lowercase, so getValue below finds them. With a session token, the
        // commit call signs "x-amz-content-sha256;x-amz-date;x-amz-security-token".
        val signedHeaderNames = signedHeaders.keys
            .map { it.lowercase(Locale.ROOT) }
            .sorted()
        // The trailing newline after the last header is part of the canonical form. It leaves an
        // empty line before the signed header list.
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
        // These literals repeat ImageXRegion and ImageXService, which signingKey uses. Both must
        // change together, or the scope will not match the key.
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
        return signedHeaders + ("Authorization" to authorization)
    }

    /**
     * Holds the apply-step values: the session key is passed to commit, and the other three go to
     * uploadFileToStore.
     */
    private data class ApplyResult(
        val sessionKey: String,
        val storeUri: String,
        val authorization: String,
        val uploadHost: String,
    )

    private companion object {
        /**
         * Sent as the Version query parameter in both signed ImageX calls.
         */
        const val IMAGEX_VERSION = "2018-08-01"
    }
}

private const val BinaryContentType = "application/octet-stream"

/**
 * Turns a signed Byte into 0..255. For example, byte -1 becomes 255.
 */
private const val ByteMask = 0xFF

private const val Crc32HexLength = 8

private const val Crc32Initial = -1

private const val Crc32Polynomial = 0xEDB88320.toInt()

private const val Crc32Shift = 8

private const val DefaultImageExtension = "jpg"

private const val HexDigits = "0123456789ABCDEF"

private const val HexRadix = 16

private const val ImageXNonceAlphabet = "0123456789abcdefghijklmnopqrstuvwxyz"

/**
 * Used with NonceRadix in randomImageXNonce. NonceRadix is 36, the length of ImageXNonceAlphabet,
 * so every random index is in range.
 */
private const val ImageXNonceLength = 16

private const val ImageXRegion = "cn-north-1"

private const val ImageXService = "imagex"

private const val ImageXSignAlgorithm = "AWS4-HMAC-SHA256"

private const val ImageXSignTerminator = "aws4_request"

private const val ImageXUploadPathPrefix = "/upload/v1"

private const val ImageXVersion = "2018-08-01"

private const val JsonContentType = "application/json"

private const val NonceRadix = 36

private const val TosUploadDomainSuffix = ".snssdk.com"

private const val TosUploadHostPrefix = "tos-d-"

private const val TosUploadHostXPrefix = "tos-d-x-"

private const val TosUploadSourceDomainSuffix = ".bytedancevod.com"

private const val TosUploadSuccessCode = 2_000

// Reflected CRC-32 lookup table.
private val Crc32Table: IntArray = IntArray(256) { index ->
    var crc = index
    // Each entry processes its index bit by bit, eight shifts in all. Whenever the bit shifted out
    // is 1, it xors in the polynomial.
    repeat(8) {
        val lowBit = crc and 1
        crc = crc ushr 1
        if (lowBit != 0) {
            crc = crc xor Crc32Polynomial
        }
    }
    crc
}

internal fun String.toOrigin(): HttpOrigin {
    var normalized = trim()
    if (!normalized.startsWith("http://") && !normalized.startsWith("https://")) {
        normalized = "https://$normalized"
    }
    val schemeEnd = normalized.indexOf("://")
    require(schemeEnd > 0) { "无效上传地址" }
    val scheme = normalized.substring(0, schemeEnd)
    val host = normalized.substring(schemeEnd + 3).substringBefore('/').trim()
    require(host.isNotEmpty()) { "无效上传地址" }
    return HttpOrigin("$scheme://$host", scheme, host, host.substringBefore(':'))
}

// Source-domain TOS hosts also get their "tos-d-x-" counterpart on the alternate domain.
internal fun tosUploadOrigins(uploadHost: String): List<String> {
    val origin = uploadHost.toOrigin()
    // Hosts that do not end with TosUploadSourceDomainSuffix yield just their own origin.
    if (!origin.hostname.endsWith(TosUploadSourceDomainSuffix)) {
        return listOf(origin.value)
    }
    val hostPrefix = origin.hostname.removeSuffix(TosUploadSourceDomainSuffix)
    // "tos-d-abc" becomes "tos-d-x-abc", while "tos-d-x-abc" or other prefixes are kept as they
    // are. In every case the source suffix is replaced by TosUploadDomainSuffix.
    val alternateHost = if (hostPrefix.startsWith(TosUploadHostPrefix) && !hostPrefix.startsWith(TosUploadHostXPrefix)) {
        TosUploadHostXPrefix + hostPrefix.removePrefix(TosUploadHostPrefix)
    } else {
        hostPrefix
    }
    // distinct keeps a single entry in case both origins turn out equal.
    return listOf(origin.value, "${origin.scheme}://$alternateHost$TosUploadDomainSuffix").distinct()
}

private fun signKey(secretAccessKey: String): ByteString = ("AWS4" + secretAccessKey).encodeUtf8()

internal fun signingKey(secretAccessKey: String, dateStamp: String): ByteString {
    // Chains HMAC-SHA256 over the date, region, service and terminator, each step keyed by the
    // result of the previous one. The first key is "AWS4" plus the secret.
    val dateKey = dateStamp.encodeUtf8().hmacSha256(signKey(secretAccessKey))
    val regionKey = ImageXRegion.encodeUtf8().hmacSha256(dateKey)
    val serviceKey = ImageXService.encodeUtf8().hmacSha256(regionKey)
    return ImageXSignTerminator.encodeUtf8().hmacSha256(serviceKey)
}

internal fun sha256Hex(value: String): String = value.encodeUtf8().sha256().hex()

internal fun canonicalQueryString(query: Map<String, String>): String =
    query.entries
        .sortedBy { it.key }
        .joinToString("&") { (key, value) -> awsUriEncode(key) + "=" + awsUriEncode(value) }

// Percent-encodes every byte except the unreserved characters A-Z, a-z, 0-9, '-', '_', '.', '~'.
private fun awsUriEncode(value: String): String {
    val builder = StringBuilder()
    for (byte in value.encodeToByteArray()) {
        // Encoding works on UTF-8 bytes. A space becomes "%20", and "é" becomes "%C3%A9" with
        // uppercase hex digits.
        val code = byte.toInt() and ByteMask
        val unreserved = code in 'A'.code..'Z'.code ||
            code in 'a'.code..'z'.code ||
            code in '0'.code..'9'.code ||
            code == '-'.code || code == '_'.code || code == '.'.code || code == '~'.code
        if (unreserved) {
            builder.append(code.toChar())
        } else {
            builder.append('%')
            builder.append(HexDigits[code ushr 4])
            builder.append(HexDigits[code and 0xF])
        }
    }
    return builder.toString()
}

internal fun awsDateTime(epochMillis: Long): String {
    // The time is converted in UTC, so the device time zone never changes the signed timestamp.
    val time = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(TimeZone.UTC)
    return buildString {
        append(time.year.padded(4))
        append(time.monthNumber.padded(2))
        append(time.dayOfMonth.padded(2))
        append('T')
        append(time.hour.padded(2))
        append(time.minute.padded(2))
        append(time.second.padded(2))
        append('Z')
    }
}

/**
 * Zero-pads on the left, so 7 with length 2 gives "07".
 */
private fun Int.padded(length: Int): String = toString().padStart(length, '0')

internal fun String.fileExtension(): String {
    // "photo.PNG" gives "PNG", while "photo" or "photo." gives DefaultImageExtension. The case is
    // kept as it is.
    val extension = substringAfterLast('.', "").trim()
    return if (extension.isBlank()) DefaultImageExtension else extension
}

/**
 * "png" becomes ".png", and ".png" is left unchanged.
 */
internal fun String.withLeadingDot(): String = if (startsWith('.')) this else ".$this"

/**
 * Trims the value and collapses inner whitespace runs to one space, so "  a   b " becomes "a b".
 */
internal fun String.normalizeHeaderValue(): String = Regex("\\s+").split(trim()).joinToString(" ")

internal fun String?.isNotBlankValue(): Boolean = !isNullOrBlank()

internal fun imageXErrorMessage(response: DataJsonValue.ObjectValue): String? {
    val error = response.objectValue("ResponseMetadata")?.objectValue("Error") ?: return null
    val message = error.stringValue("Message") ?: return null
    // Returns null unless ResponseMetadata.Error.Message is a string. Code "X" with Message "bad"
    // gives "X: bad", and without a Code only the message is returned.
    return error.stringValue("Code")?.let { code -> "$code: $message" } ?: message
}

/**
 * Non-string and blank entries are dropped, not kept as placeholders.
 */
internal fun DataJsonValue.ArrayValue.stringValues(): List<String> =
    values.mapNotNull { value ->
        (value as? DataJsonValue.StringValue)?.value?.takeIf { !it.isBlank() }
    }

/**
 * A missing or non-boolean field gives null, not false.
 */
internal fun DataJsonValue.ObjectValue.booleanValue(name: String): Boolean? =
    (fields[name] as? DataJsonValue.BooleanValue)?.value

internal fun String.jsonEscaped(): String {
    val builder = StringBuilder()
    for (char in this) {
        when (char) {
            '\u000C' -> builder.append("\\f")
            '\r' -> builder.append("\\r")
            '"' -> builder.append("\\\"")
            '\\' -> builder.append("\\\\")
            '\b' -> builder.append("\\b")
            '\t' -> builder.append("\\t")
            '\n' -> builder.append("\\n")
            else -> if (char < ' ') {
                builder.append("\\u")
                builder.append(char.code.toString(HexRadix).padStart(4, '0'))
            } else {
                builder.append(char)
            }
        }
    }
    return builder.toString()
}

internal fun crc32Hex(content: ByteArray): String {
    // The running value starts with all bits set. An empty array is inverted back to 0 and returns
    // "00000000".
    var crc = Crc32Initial
    for (byte in content) {
        // The table index is the low byte of the running CRC xored with the input byte. For input
        // 0x41 and a start of -1, the index is 0xBE.
        crc = (crc ushr Crc32Shift) xor Crc32Table[((byte.toInt() and ByteMask) xor crc) and ByteMask]
    }
    // Going through UInt gives an unsigned, lowercase, zero-padded 8-character value.
    return crc.inv().toUInt().toString(HexRadix).padStart(Crc32HexLength, '0')
}

internal fun randomImageXNonce(): String {
    val builder = StringBuilder(ImageXNonceLength)
    repeat(ImageXNonceLength) {
        // Each of the 16 characters is drawn independently from the 36-character alphabet.
        builder.append(ImageXNonceAlphabet[Random.nextInt(NonceRadix)])
    }
    return builder.toString()
}

/**
 * The JVM name keeps this extension from clashing with the top-level function of the same name,
 * since both compile to a static method taking one String. The same holds for the two functions
 * below.
 */
@JvmName("tosUploadOriginsOf")
internal fun String.tosUploadOrigins(): List<String> = tosUploadOrigins(this)

@JvmName("sha256HexOf")
internal fun String.sha256Hex(): String = sha256Hex(this)

@JvmName("imageXErrorMessageOf")
internal fun DataJsonValue.ObjectValue.imageXErrorMessage(): String? = imageXErrorMessage(this)
