/*
 * Describes a file reference to insert and where, with the position defaulting to the cursor.
 */
package com.elroren.inputarea

data class FileReferenceInsertActionPayload(
    val file: FileReferenceSegmentData,
    val position: InsertSegmentPosition = InsertSegmentPosition.Cursor,
)
