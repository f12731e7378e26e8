/*
 * Pairs a list of join applications with an integer total that is stored apart from the list's
 * size.
 */
package com.elroren.domain.device

data class ProjectJoinApplyPage(
    val items: List<ProjectJoinApply>,
    val total: Int
)
