/*
 * Enumerates the three kinds of deploy target.
 */
package com.elroren.domain.coding

enum class CodingDeployTarget {
    Default,
    WechatMini,
    DouyinMini,
}
