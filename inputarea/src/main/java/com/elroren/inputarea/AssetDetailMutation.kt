package com.elroren.inputarea

/**
 * Describes an asset change, either Updated or Deleted, each identified by id and source.
 */
sealed interface AssetDetailMutation {
    val id: String
    val source: String

    /**
     * The name defaults to null when not given.
     */
    data class Updated(
        override val source: String,
        override val id: String,
        val name: String? = null,
    ) : AssetDetailMutation

    data class Deleted(
        override val source: String,
        override val id: String,
    ) : AssetDetailMutation
}
