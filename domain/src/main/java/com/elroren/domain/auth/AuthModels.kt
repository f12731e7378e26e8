/*
 * Defines the default list of account-unregister notices and a root-user check for UserInfo.
 */
package com.elroren.domain.auth

import com.elroren.domain.settings.UnregisterNoticeItem

/**
 * Items 1, 5 and 6 pass only one string, while items 2 to 4 add a second, longer string.
 */
val defaultAccountUnregisterNotices = listOf(
    UnregisterNoticeItem("1.通过账号安全验证"),
    UnregisterNoticeItem(
        "2.账号财产已结清，交易已完成",
        "账号下所有关联业务的资产及预期收益（包括扣子web端的模板收益）和权益（包括扣子web端的订阅套餐）等均已结清、退款、清空或自愿放弃，所有交易已完成或已自愿放弃，账号绑定的支付账户已注销。"
    ),
    UnregisterNoticeItem(
        "3.账号的授权和绑定关系已解除",
        "账号已解除与其他账号（包括各个渠道发布授权、知识库信息源授权等）及第三方产品、平台的授权或绑定关系，通过本账号接入的扣子相关服务（包括扣子app和扣子web）等中没有未完成或存在争议的内容。"
    ),
    UnregisterNoticeItem(
        "4.账号注销后的违规信息管理及使用",
        "允许注销的违规账号注销后，我们可留存手机号、实名信息用于同一手机号、实名认证信息重新注册、实名认证账号的管理（包括但不限于限制频次等）。原账号下的违规行为及/或相应处置措施会延续至你注册的新账号，在新账号发生违法违规行为时，我们可按照法律法规、平台规则，对你的违规行为进行合并处理，对你或新账号采取限制全部或部分功能等处置措施。"
    ),
    UnregisterNoticeItem("5.账号无任何纠纷，包括但不限于投诉或举报，服务均已完成或已自愿放弃。"),
    UnregisterNoticeItem("6.如果你曾基于本账号，在扣子的关联版本（扣子或扣子web端等）开通自动续费服务，你必须确保已取消自动续费服务。"),
)

/**
 * A known userRole decides alone; only an Unknown role falls back to mapping the wire userType, so
 * Unknown plus a type mapping to Root gives true.
 */
val UserInfo.isRootUser: Boolean
    get() = userRole == AuthUserType.Root || (userRole == AuthUserType.Unknown && AuthUserType.fromWireUserType(userType) == AuthUserType.Root)
