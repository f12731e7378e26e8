/*
 * Enumerates ten login actions: phone, account, enterprise and one-key entry, plus third-party
 * requests split between the Passport and Volcano flows.
 */
package com.elroren.feature.auth

enum class AuthPendingAgreementAction {
    OpenPhoneLogin,
    OpenPhoneLoginDirect,
    OpenVolcanoPhoneLogin,
    OpenAccountLogin,
    OpenEnterpriseLogin,
    LoginWithOneKey,
    RequestPassportDouyinLogin,
    RequestPassportFeishuLogin,
    RequestVolcanoDouyinLogin,
    RequestVolcanoFeishuLogin,
}
