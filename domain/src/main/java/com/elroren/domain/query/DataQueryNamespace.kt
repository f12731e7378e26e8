/*
 * Typed query key whose name must contain a non-blank character and prints as itself.
 */
package com.elroren.domain.query

class DataQueryNamespace<Data : Any>(
    val name: String,
) {
    init {
        require(name.isNotBlank()) { "Query namespace must not be blank" }
    }

    override fun toString(): String = name
}
