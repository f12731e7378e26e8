/*
 * Holds one reference card attached to a conversation submission; every field is nullable and
 * defaults to null.
 */
package com.elroren.inputarea

data class ClawConversationReferenceCard(
    val sourcePluginName: String? = null,
    val kind: String? = null,
    val title: String? = null,
    val resourceUri: String? = null,
    val content: String? = null,
    val locator: String? = null,
    val metadata: String? = null,
)
