/*
 * Input to updateProjectShare that pairs public visibility with a validity choice.
 */
package com.elroren.domain.coding

data class CodingProjectShareMutation(
    val isPublic: Boolean,
    val validity: CodingProjectShareValidity,
)
