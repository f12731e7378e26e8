/*
 * Decides how the Claw image viewer behaves under each action policy, picks which route items can
 * be shown, and turns the item list into one string and back. The encoder writes a count followed
 * by seven length-prefixed fields per item. The decoder reads these back and accepts the first
 * layout that parses. clawImageRouteSelection filters the decoded items and moves the requested
 * position into the filtered list. previewAspectRatio turns the stored width and height into a
 * layout ratio.
 */
package com.elroren.feature.settings

internal fun shouldUseClawChatImagePreview(
    actionPolicy: ClawImageActionPolicy,
    operation: String
): Boolean {
    // Editor never uses the chat preview. Other policies use it only when no operation is given,
    // and a whitespace-only operation counts as none.
    return actionPolicy != ClawImageActionPolicy.Editor && operation.isBlank()
}

internal fun ClawImageActionPolicy.usesFileSystemImagePreviewChrome(): Boolean {
    return this == ClawImageActionPolicy.CloudDrive || this == ClawImageActionPolicy.WorkspaceFiles
}

internal fun shouldShowFileSystemImageAiWatermark(
    actionPolicy: ClawImageActionPolicy,
    item: ClawImageRouteItem
): Boolean {
    // Only CloudDrive and WorkspaceFiles show the watermark, and only for items flagged as
    // AI-generated.
    return actionPolicy.usesFileSystemImagePreviewChrome() && item.isAiGenerated
}

internal fun ClawImageActionPolicy.withAgentChatlogShareAccess(
    allowAgentChatlogShare: Boolean
): ClawImageEffectiveActionPolicy {
    return ClawImageEffectiveActionPolicy(
        this,
        allowAgentChatlogShare
    )
}

fun clawImageRouteSelection(
    routeItems: List<ClawImageRouteItem>,
    requestedIndex: Int,
    actionPolicy: ClawImageActionPolicy
): ClawImageRouteSelection? {
    // coerceIn throws on an empty range, so the empty check must come first.
    if (routeItems.isEmpty()) return null
    val safeIndex = requestedIndex.coerceIn(routeItems.indices)
    // SessionShare keeps only items with a fileUri, while other policies keep items with an
    // imageUrl or a fileUri. withIndex keeps the original positions so the clamped request can be
    // found afterwards.
    val available = routeItems.withIndex().filter { (_, item) ->
        when (actionPolicy) {
            ClawImageActionPolicy.SessionShare -> item.fileUri.isNotBlank()
            else -> item.imageUrl.isNotBlank() || item.fileUri.isNotBlank()
        }
    }
    // Example: take items A (both fields blank), B (fileUri only) and C (imageUrl only) with
    // requestedIndex 9. The index clamps to 2, B and C are kept, and the selection is 1. Under
    // SessionShare, C is dropped and the result is null.
    val selectedIndex = available.indexOfFirst { it.index == safeIndex }
    if (selectedIndex < 0) return null
    return ClawImageRouteSelection(available.map { it.value }, selectedIndex)
}

fun encodeClawImageRouteItems(items: List<ClawImageRouteItem>): String {
    return buildString {
        // The count comes first so the decoder knows how many groups to read. Example: one item
        // with imageUrl "a", all other strings empty, not AI and sized 0x0 encodes as
        // 1:11:a0:0:0:5:false1:01:0.
        appendLengthPrefixed(items.size.toString())
        items.forEach { item ->
            appendLengthPrefixed(item.imageUrl)
            appendLengthPrefixed(item.fileUri)
            appendLengthPrefixed(item.fileUrl)
            appendLengthPrefixed(item.fileName)
            appendLengthPrefixed(item.isAiGenerated.toString())
            appendLengthPrefixed(item.width.toString())
            appendLengthPrefixed(item.height.toString())
        }
    }
}

// Tries the 7-field layout first, then falls back to the older 5- and 4-field layouts.
fun decodeClawImageRouteItems(value: String): List<ClawImageRouteItem> {
    return decodeClawImageRouteItems(value, fieldsPerItem = 7)
        ?: decodeClawImageRouteItems(value, fieldsPerItem = 5)
        ?: decodeClawImageRouteItems(value, fieldsPerItem = 4)
        ?: emptyList()
}

private fun decodeClawImageRouteItems(
    value: String,
    fieldsPerItem: Int
): List<ClawImageRouteItem>? {
    // A blank value decodes to an empty list under every layout, so the first attempt returns it.
    if (value.isBlank()) return emptyList()
    val reader = LengthPrefixedReader(value)
    // A missing, non-numeric or negative count rejects this layout, so the caller tries the next
    // one.
    val count = reader.read()?.toIntOrNull()?.takeIf { it >= 0 } ?: return null
    // The built list is kept only if reader.isComplete holds after the last item, so leftover text
    // rejects this layout.
    return buildList {
        repeat(count) {
            // repeat and buildList are inline, so these returns leave the whole function. One
            // unreadable field therefore rejects the layout.
            val imageUrl = reader.read() ?: return null
            val fileUri = reader.read() ?: return null
            val fileUrl = reader.read() ?: return null
            val fileName = reader.read() ?: return null
            val isAiGenerated = if (fieldsPerItem >= 5) {
                reader.read()?.toBooleanStrictOrNull() ?: return null
            } else {
                false
            }
            val width = if (fieldsPerItem >= 7) {
                // Negative sizes are clamped to 0, which previewAspectRatio treats as unknown.
                reader.read()?.toIntOrNull()?.coerceAtLeast(0) ?: return null
            } else {
                0
            }
            val height = if (fieldsPerItem >= 7) {
                reader.read()?.toIntOrNull()?.coerceAtLeast(0) ?: return null
            } else {
                0
            }
            add(
                ClawImageRouteItem(
                    imageUrl = imageUrl,
                    fileUri = fileUri,
                    fileUrl = fileUrl,
                    fileName = fileName,
                    isAiGenerated = isAiGenerated,
                    width = width,
                    height = height
                )
            )
        }
    }.takeIf { reader.isComplete }
}

internal fun ClawImageRouteItem.previewAspectRatio(): Float? {
    return previewAspectRatio(width, height)
}

internal fun previewAspectRatio(width: Int, height: Int): Float? {
    // Example: 1920 by 1080 gives about 1.78. A zero or negative side gives null, as it does for
    // items from the older layouts.
    return if (width > 0 && height > 0) {
        width.toFloat() / height.toFloat()
    } else {
        null
    }
}

// Writes "<length>:<value>" so values may contain any character.
private fun StringBuilder.appendLengthPrefixed(value: String) {
    append(value.length)
    append(':')
    append(value)
}
