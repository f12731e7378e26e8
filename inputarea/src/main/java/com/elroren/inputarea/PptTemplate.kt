/*
 * Holds one PPT template's data, plus a display label derived from its pptType.
 */
package com.elroren.inputarea

data class PptTemplate(
    val id: String,
    val name: String,
    val description: String,
    val coverUrl: String,
    val images: List<String>,
    val pptType: String,
    val styleDescription: String,
) {
    /**
     * Only the exact pptType "image" picks the first label; any other value picks the second.
     */
    val typeLabel: String
        get() = if (pptType == "image") "\u56fe\u7247 PPT" else "\u4f20\u7edf PPT"
}
