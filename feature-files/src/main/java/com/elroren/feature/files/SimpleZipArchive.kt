/*
 * Reads a ZIP archive held entirely in memory. On construction it finds the
 * end-of-central-directory record and walks the central directory into a name-to-`ZipEntry` map.
 * Reading an entry then goes to its local header and either returns stored bytes or inflates raw
 * deflate data. The two sheet helpers build XLSX sheet lists on top of that map, one from the
 * workbook XML and its relationships, the other from worksheet file names alone.
 */
package com.elroren.feature.files

import kotlin.comparisons.compareBy

/** Largest output-to-input ratio that raw deflate data can reach. */
private const val MAX_DEFLATE_EXPANSION = 1032L

private class SimpleZipArchive(private val bytes: ByteArray) {
    /**
     * Parsed eagerly in the constructor. If a name appears twice, the later central-directory
     * record replaces the earlier one.
     */
    val entries: Map<String, ZipEntry> = parseEntries()

    /**
     * Returns null when the name is absent. A failed read decodes to an empty string, and text is
     * decoded as UTF-8.
     */
    fun textOrNull(name: String): String? =
        entries[name]?.let { entry -> readEntry(entry).decodeToString() }

    /**
     * Returns an empty list when `xl/workbook.xml` is missing. A sheet whose `r:id` has no
     * relationship target is dropped. A blank or missing name falls back to "Sheet" plus the id's
     * digits, so "rId3" becomes "Sheet3".
     */
    fun parseWorkbookSheets(): List<XlsxSheetEntry> {
        val workbookXml = textOrNull("xl/workbook.xml") ?: return emptyList()
        val relationshipsXml = textOrNull("xl/_rels/workbook.xml.rels")
        val relationships = relationshipsXml?.let(::parseWorkbookRelationships)
            ?: emptyMap<String, String>()
        // Only self-closing `<sheet .../>` elements match; `(?s)` lets their attributes span
        // lines.
        return Regex("""(?s)<sheet\b([^>]*)/>""").findAll(workbookXml)
            .mapNotNull { match ->
                val attributes = match.groupValues[1]
                val relationshipId = attributes.xmlAttribute("r:id") ?: return@mapNotNull null
                val targetPath = relationships[relationshipId] ?: return@mapNotNull null
                XlsxSheetEntry(
                    name = attributes.xmlAttribute("name")?.takeIf(String::isNotBlank)
                        ?: "Sheet${relationshipId.filter(Char::isDigit)}",
                    path = targetPath.toXlsxZipPath(),
                )
            }
            .toList()
    }

    /**
     * Sorts by the numeric suffix, so sheet2.xml comes before sheet10.xml. Non-numeric names go
     * last, and ties sort by path. Names come from sorted position, not from the workbook.
     */
    fun parseWorksheetEntries(): List<XlsxSheetEntry> =
        entries.keys
            .filter { path -> path.startsWith("xl/worksheets/sheet") && path.endsWith(".xml") }
            .sortedWith(
                compareBy(
                    { it.substringAfterLast("sheet").substringBefore(".xml").toIntOrNull() ?: Int.MAX_VALUE },
                    { it },
                ),
            )
            .mapIndexed { index, path -> XlsxSheetEntry(name = "Sheet${index + 1}", path = path) }

    /**
     * Reads the entry count at EOCD+10 and the directory start at EOCD+16. Each central header has
     * 46 fixed bytes. A bad signature or truncation ends parsing and keeps the entries read so
     * far.
     */
    private fun parseEntries(): Map<String, ZipEntry> {
        val eocdOffset = findEndOfCentralDirectory() ?: return emptyMap()
        val entryCount = bytes.u16(eocdOffset + 10)
        var offset = bytes.u32(eocdOffset + 16)
        val result = mutableMapOf<String, ZipEntry>()
        repeat(entryCount) {
            if (offset + 46 > bytes.size || bytes.u32(offset) != 0x02014B50) return result
            val method = bytes.u16(offset + 10)
            val compressedSize = bytes.u32(offset + 20)
            val uncompressedSize = bytes.u32(offset + 24)
            val nameLength = bytes.u16(offset + 28)
            val extraLength = bytes.u16(offset + 30)
            val commentLength = bytes.u16(offset + 32)
            val localHeaderOffset = bytes.u32(offset + 42)
            val nameStart = offset + 46
            val nameEnd = nameStart + nameLength
            if (nameEnd > bytes.size) return result
            val name = bytes.copyOfRange(nameStart, nameEnd).decodeToString()
            result[name] = ZipEntry(method, compressedSize, uncompressedSize, localHeaderOffset)
            // The next header follows this record's variable-length name, extra and comment
            // fields.
            offset = nameEnd + extraLength + commentLength
        }
        return result
    }

    /**
     * The local header's own name and extra lengths set where the data starts, since they may
     * differ from the central directory's.
     */
    private fun readEntry(entry: ZipEntry): ByteArray {
        val localOffset = entry.localHeaderOffset
        if (entry.compressedSize < 0 || entry.uncompressedSize < 0) return ByteArray(0)
        if (localOffset < 0 || localOffset + 30 > bytes.size || bytes.u32(localOffset) != 0x04034B50) return ByteArray(0)
        val nameLength = bytes.u16(localOffset + 26)
        val extraLength = bytes.u16(localOffset + 28)
        val dataStart = localOffset + 30 + nameLength + extraLength
        // Clamped to the archive end, so a truncated entry yields shorter data.
        val dataEnd = minOf(dataStart + entry.compressedSize, bytes.size)
        if (dataStart !in 0..dataEnd || dataEnd > bytes.size) return ByteArray(0)
        val compressed = bytes.copyOfRange(dataStart, dataEnd)
        return when (entry.method) {
            0 -> compressed
            // Refuses inflation past 1032 times the compressed size; for example, 100 compressed
            // bytes allow at most 103,200 declared bytes.
            8 ->
                if (entry.uncompressedSize.toLong() > compressed.size.toLong() * MAX_DEFLATE_EXPANSION) {
                    ByteArray(0)
                } else {
                    inflateRawDeflate(compressed, entry.uncompressedSize)
                }
            else -> ByteArray(0)
        }
    }

    /**
     * The 22-byte record may be followed by up to 0xFFFF comment bytes. Scanning backward from
     * size−22 returns the match nearest the end.
     */
    private fun findEndOfCentralDirectory(): Int? {
        val minOffset = (bytes.size - 0xFFFF - 22).coerceAtLeast(0)
        for (offset in bytes.size - 22 downTo minOffset) {
            if (bytes.u32(offset) == 0x06054B50) return offset
        }
        return null
    }
}
