/*
 * Describes one failed campaign action: its type, scene, template, code and optional cause.
 */
package com.elroren.launcher

data class CampaignActionFailure(
    val actionType: String,
    val scene: String,
    val templateId: String,
    val code: String,
    val error: Throwable? = null,
)
