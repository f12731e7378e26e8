package com.elroren.feature.files

// Little-endian reads, UTF-16LE names and the few XML attribute and relationship reads that the
// zip (xlsx) and OLE compound file readers use, written from those callers.

internal fun ByteArray.u16(offset: Int): Int =
    (this[offset].toInt() and 0xFF) or ((this[offset + 1].toInt() and 0xFF) shl 8)

internal fun ByteArray.i32(offset: Int): Int =
    u16(offset) or (u16(offset + 2) shl 16)

/** The four bytes as Int: the callers' sizes and offsets stay below 2 GiB. */
internal fun ByteArray.u32(offset: Int): Int = i32(offset)

@JvmName("u16Of")
internal fun u16(bytes: ByteArray, offset: Int): Int = bytes.u16(offset)

@JvmName("i32Of")
internal fun i32(bytes: ByteArray, offset: Int): Int = bytes.i32(offset)

@JvmName("u32Of")
internal fun u32(bytes: ByteArray, offset: Int): Int = bytes.u32(offset)

internal fun decodeUtf16Le(bytes: ByteArray): String = String(bytes, Charsets.UTF_16LE)

/** The value of attribute [name] in an XML tag's attribute text, entities decoded; null when absent. */
internal fun String.xmlAttribute(name: String): String? =
    Regex("""(?:^|\s)${Regex.escape(name)}\s*=\s*(?:"([^"]*)"|'([^']*)')""").find(this)
        ?.let { match -> match.groupValues[1].ifEmpty { match.groupValues[2] } }
        ?.replace("&quot;", "\"")?.replace("&apos;", "'")?.replace("&lt;", "<")?.replace("&gt;", ">")
        ?.replace("&amp;", "&")

/** A workbook's relationships: each Relationship's Id and its Target. */
internal fun parseWorkbookRelationships(xml: String): Map<String, String> =
    Regex("""(?s)<Relationship\b([^>]*?)/?>""").findAll(xml)
        .mapNotNull { match ->
            val attributes = match.groupValues[1]
            val id = attributes.xmlAttribute("Id") ?: return@mapNotNull null
            val target = attributes.xmlAttribute("Target") ?: return@mapNotNull null
            id to target
        }
        .toMap()

/** A workbook relationship target as a path in the zip: absolute ones from the root, others under xl/. */
internal fun String.toXlsxZipPath(): String =
    if (startsWith("/")) removePrefix("/") else "xl/" + removePrefix("./")
