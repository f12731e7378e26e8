/*
 * Segment data pairing a referenced material's id with its name.
 */
package com.elroren.inputarea

data class MaterialReferenceSegmentData(
    val materialId: String,
    val name: String,
)
