/*
 * Pairs a project type key with its display label.
 */
package com.elroren.inputarea

data class ProjectTypeTagData(
    val typeKey: String,
    val label: String,
)
