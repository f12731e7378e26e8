/*
 * Names the user roles and maps wire codes onto them: 1 gives Root, 2 gives Basic, and null or any
 * other value gives Unknown.
 */
package com.elroren.domain.auth

enum class AuthUserType {
    Root,
    Basic,
    Unknown;

    companion object {
        fun fromWireUserType(value: Int?): AuthUserType =
            when (value) {
                1 -> Root
                2 -> Basic
                else -> Unknown
            }
    }
}
