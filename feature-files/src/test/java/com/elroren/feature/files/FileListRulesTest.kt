/*
 * Tests two file-list rules by their results. updateDocumentFavorite sets the favourite flag
 * through a nested group tree, and cloudDriveUploadCommerceComponent chooses "subscription",
 * "volume" or no entrance from a DriveQuota and three flags.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveCapacityLimit
import com.elroren.domain.file.DriveQuota
import com.elroren.domain.file.DriveQuotaStatus
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileDocumentKind
import com.elroren.domain.file.FileGroupItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FileListRulesTest {
    /**
     * Every document starts with favorite false, so any true after an update came from the call
     * under test.
     */
    private fun document(id: String, uri: String) = FileDocumentItem(
        id = id, name = "$id.md", uri = uri, url = "", kind = FileDocumentKind.Doc,
        sizeBytes = 1L, timeMillis = null, favorite = false,
    )

    @Test
    fun favouriteMarksEveryCopyMatchedByIdOrUriThroughNestedFolders() {
        // The nested "copy" shares a's uri but not its id, so it can only be reached by uri
        // matching.
        val groups = listOf(
            FileGroupItem(
                id = "root", title = "主对话", fileCount = 2, sizeBytes = 2L,
                documents = listOf(document("a", "uri-a"), document("b", "uri-b")),
                childGroups = listOf(
                    FileGroupItem(id = "sub", title = "sub", fileCount = 1, sizeBytes = 1L, documents = listOf(document("copy", "uri-a"))),
                ),
            ),
        )

        val updated = updateDocumentFavorite(groups, documentId = "a", fileUri = "uri-a", isFavorite = true)

        // Of the root documents only a turns true; b matches neither the id nor the uri.
        assertEquals(listOf(true, false), updated.single().documents.map { it.favorite })
        assertEquals(true, updated.single().childGroups.single().documents.single().favorite)
        // A blank uri matches by id only.
        val byIdOnly = updateDocumentFavorite(groups, documentId = "b", fileUri = "", isFavorite = true)
        // The copy shares neither b's id nor any uri with this call, so it stays false.
        assertEquals(false, byIdOnly.single().childGroups.single().documents.single().favorite)
    }

    @Test
    fun uploadCommerceEntranceFollowsQuotaStatusAndCapacityLimit() {
        val full = DriveQuota(usedBytes = 10L, totalBytes = 10L, usagePercent = 100.0, basicQuotaBytes = 10L, expandedQuotaBytes = 0L)
        val normal = full.copy(usedBytes = 0L, status = DriveQuotaStatus.Normal)
        // Used 12 against a quota of 10 puts this quota past its capacity limit.
        val limitReached = full.copy(capacityLimit = DriveCapacityLimit(quota = 10.0, used = 12.0, isUnlimited = false))

        // Subscription wins over buying volume; a quota that is not full or in grace offers nothing.
        assertEquals("subscription", cloudDriveUploadCommerceComponent(full, true, false, true))
        // Only the first flag changes from the line above, and the answer moves from subscription
        // to volume.
        assertEquals("volume", cloudDriveUploadCommerceComponent(full, false, false, true))
        assertNull(cloudDriveUploadCommerceComponent(normal, true, true, true))
        // At the capacity limit only the limit upgrade counts and volume can no longer be bought.
        assertEquals("subscription", cloudDriveUploadCommerceComponent(limitReached, false, true, true))
        // At the limit, flags (false, true, true) give subscription but (true, false, true) give
        // null.
        assertNull(cloudDriveUploadCommerceComponent(limitReached, true, false, true))
    }
}
