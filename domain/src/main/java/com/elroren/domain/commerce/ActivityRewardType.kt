/*
 * Lists three activity reward kinds: new user, daily login, unknown.
 */
package com.elroren.domain.commerce

enum class ActivityRewardType {
    NewUser,
    DailyLogin,
    Unknown;
}
