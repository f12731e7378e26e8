package com.elroren.data.report

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.stringValue
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import kotlin.random.Random

private const val BinaryContentType = "application/octet-stream"
private const val ByteMask = 0xFF
private const val Crc32HexLength = 8
/**
 * Starts with all 32 bits set, as CRC-32 requires; the result is inverted again at the end.
 */
private const val Crc32Initial = -1
private const val Crc32Polynomial = 0xEDB88320.toInt()
private const val Crc32Shift = 8
private const val DefaultImageExtension = "jpg"
private const val HexDigits = "0123456789ABCDEF"
private const val HexRadix = 16
private const val ImageXNonceAlphabet = "0123456789abcdefghijklmnopqrstuvwxyz"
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
    // Eight shifts, one per bit of the byte, with the polynomial xored in whenever a set low bit
    // falls off.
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
        // Input without a scheme defaults to https.
        normalized = "https://$normalized"
    }
    val schemeEnd = normalized.indexOf("://")
    require(schemeEnd > 0) { "无效上传地址" }
    val scheme = normalized.substring(0, schemeEnd)
    // Path is dropped but any port stays in host; hostname is the part before the port.
    val host = normalized.substring(schemeEnd + 3).substringBefore('/').trim()
    require(host.isNotEmpty()) { "无效上传地址" }
    return HttpOrigin("$scheme://$host", scheme, host, host.substringBefore(':'))
}

// Source-domain TOS hosts also get their "tos-d-x-" counterpart on the alternate domain.
internal fun tosUploadOrigins(uploadHost: String): List<String> {
    val origin = uploadHost.toOrigin()
    if (!origin.hostname.endsWith(TosUploadSourceDomainSuffix)) {
        return listOf(origin.value)
    }
    val hostPrefix = origin.hostname.removeSuffix(TosUploadSourceDomainSuffix)
    // For example "tos-d-abc.bytedancevod.com" also yields "tos-d-x-abc.snssdk.com"; a host
    // already starting with "tos-d-x-" keeps its prefix unchanged.
    val alternateHost = if (hostPrefix.startsWith(TosUploadHostPrefix) && !hostPrefix.startsWith(TosUploadHostXPrefix)) {
        TosUploadHostXPrefix + hostPrefix.removePrefix(TosUploadHostPrefix)
    } else {
        hostPrefix
    }
    return listOf(origin.value, "${origin.scheme}://$alternateHost$TosUploadDomainSuffix").distinct()
}

private fun signKey(secretAccessKey: String): ByteString = ("AWS4" + secretAccessKey).encodeUtf8()

internal fun signingKey(secretAccessKey: String, dateStamp: String): ByteString {
    // Each HMAC keys the next step: date, region, service, then the terminator, so the date stamp
    // must match the request date.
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
        // Masking turns signed bytes into 0..255, so multi-byte UTF-8 is encoded byte by byte, for
        // example "é" becomes "%C3%A9".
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
    // Always UTC, for example epoch 0 gives "19700101T000000Z".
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

private fun Int.padded(length: Int): String = toString().padStart(length, '0')

internal fun String.fileExtension(): String {
    // "a.png" gives "png"; no dot, or nothing after it, falls back to "jpg".
    val extension = substringAfterLast('.', "").trim()
    return if (extension.isBlank()) DefaultImageExtension else extension
}

internal fun String.withLeadingDot(): String = if (startsWith('.')) this else ".$this"

/**
 * Runs of whitespace collapse to one space, so "a \t b" becomes "a b".
 */
internal fun String.normalizeHeaderValue(): String = Regex("\\s+").split(trim()).joinToString(" ")

internal fun String?.isNotBlankValue(): Boolean = !isNullOrBlank()

internal fun imageXErrorMessage(response: DataJsonValue.ObjectValue): String? {
    val error = response.objectValue("ResponseMetadata")?.objectValue("Error") ?: return null
    val message = error.stringValue("Message") ?: return null
    // Gives "Code: Message" when a code is present, just the message otherwise, and null without a
    // message.
    return error.stringValue("Code")?.let { code -> "$code: $message" } ?: message
}

internal fun DataJsonValue.ArrayValue.stringValues(): List<String> =
    values.mapNotNull { value ->
        (value as? DataJsonValue.StringValue)?.value?.takeIf { !it.isBlank() }
    }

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
    var crc = Crc32Initial
    for (byte in content) {
        // Table index is the low byte of the running CRC xor the input byte; masking first keeps
        // negative Kotlin bytes in range 0..255.
        crc = (crc ushr Crc32Shift) xor Crc32Table[((byte.toInt() and ByteMask) xor crc) and ByteMask]
    }
    // Inverting the final value and reading it as unsigned gives 8 lowercase hex digits, for
    // example "123456789" gives "cbf43926".
    return crc.inv().toUInt().toString(HexRadix).padStart(Crc32HexLength, '0')
}

internal fun randomImageXNonce(): String {
    val builder = StringBuilder(ImageXNonceLength)
    repeat(ImageXNonceLength) {
        builder.append(ImageXNonceAlphabet[Random.nextInt(NonceRadix)])
    }
    return builder.toString()
}
