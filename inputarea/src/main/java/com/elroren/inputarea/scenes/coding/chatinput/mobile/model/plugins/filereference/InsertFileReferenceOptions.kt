/*
 * Options for inserting a file reference: one nullable insertion position, which defaults to null.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import com.elroren.inputarea.InsertSegmentPosition

data class InsertFileReferenceOptions(
    val position: InsertSegmentPosition? = null,
)
