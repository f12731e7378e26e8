/*
 * Scopes a credit usage view can take, each with a display label.
 */
package com.elroren.domain.commerce

enum class CreditUsageScope(val label: String) {
    Personal("个人用量"),
    /**
     * Has the same label as Personal, so the label alone cannot tell these two scopes apart.
     */
    EnterprisePersonalCard("个人用量"),
    Enterprise("企业总用量"),
    EnterpriseMember("成员维度"),
    EnterpriseProject("项目维度"),
    EnterpriseOrganization("组织维度")
}
