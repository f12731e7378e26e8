/*
 * Records whether a snapshot was accepted, alongside the actual and expected account IDs.
 */
package com.elroren.feature.home

data class HomeCommerceSnapshotAcceptance(
    val accepted: Boolean,
    val actualAccountId: String,
    val expectedAccountId: String,
)
