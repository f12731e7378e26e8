/*
 * Groups a file reference with the input model and the position where it is inserted.
 */
package com.elroren.inputarea

internal data class FileReferenceInsertPayload(
    val file: FileReferenceSegmentData,
    val model: InputAreaModel,
    val position: InsertSegmentPosition,
)
