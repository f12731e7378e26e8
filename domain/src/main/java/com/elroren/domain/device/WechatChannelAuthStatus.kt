/*
 * Three authorization states for a WeChat channel link: pending, connected and expired.
 */
package com.elroren.domain.device

enum class WechatChannelAuthStatus {
    Pending,
    Connected,
    Expired
}
