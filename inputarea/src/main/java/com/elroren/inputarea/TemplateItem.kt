/*
 * Describes one template: its cover, optional video, query, materials and file references; only id
 * must be given.
 */
package com.elroren.inputarea

data class TemplateItem(
    val id: String,
    val title: String = "视频灵感",
    val description: String? = null,
    val userQuery: String? = null,
    val coverUrl: String = "",
    val videoUrl: String? = null,
    val materials: String? = null,
    val usageCount: String? = null,
    val referenceInfo: List<TemplateFileReference> = emptyList(),
    val templateName: String = "",
)
