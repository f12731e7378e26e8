/*
 * Names the two account kinds a selection can choose between.
 */
package com.elroren.domain.auth

enum class AccountSelectionType {
    Volcano,
    Passport,
}
