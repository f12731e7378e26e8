/*
 * Enumerates seven screen positions, from landing through account and Volcano verification steps.
 */
package com.elroren.feature.auth

/**
 * 登录页当前展示位
 */
enum class AuthStep {
    Landing,
    OneKeyLogin,
    PhoneLogin,
    AccountLogin,
    AccountSelect,
    VolcanoVerificationSelect,
    VolcanoVerificationCode,
}
