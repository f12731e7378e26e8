/*
 * Holds the two phone flow variants, Passport and Volcano, as plain constants.
 */
package com.elroren.feature.auth

/**
 * 手机号流程标识
 */
enum class AuthPhoneFlow {
    Passport,
    Volcano,
}
