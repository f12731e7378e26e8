/*
 * Lists the enterprise setting keys, each bound to a fixed string wire value. A wire value is
 * parsed back into a key by comparing its wire text against each entry in declaration order.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiEnterpriseSettingKey(
    override val wireValue: BamValue,
) : BamWireEnum {
    JoinEnterpriseShareLinkExpirationTime(BamValue.StringValue("JoinEnterpriseShareLinkExpirationTime")),
    /**
     * The wire text here is SSO in capitals rather than the entry name, so both serialized
     * payloads and parsing use SSO.
     */
    Sso(BamValue.StringValue("SSO")),
    ForbidGuestJoinEnterprise(BamValue.StringValue("ForbidGuestJoinEnterprise")),
    ForbidMemberJoinOtherEnterprise(BamValue.StringValue("ForbidMemberJoinOtherEnterprise")),
    ReplaceEnterpriseLogo(BamValue.StringValue("ReplaceEnterpriseLogo")),
    ForbidCustomPeopleManagement(BamValue.StringValue("ForbidCustomPeopleManagement")),
    ForbidCozeStorePluginAccess(BamValue.StringValue("ForbidCozeStorePluginAccess")),
    EnterpriseMemberListingSkillCozeStore(BamValue.StringValue("EnterpriseMemberListingSkillCozeStore")),
    ListingSkillEnterpriseStoreAudit(BamValue.StringValue("ListingSkillEnterpriseStoreAudit")),
    ;

    companion object {
        fun fromJson(value: BamValue?): OpenapiEnterpriseSettingKey? = OpenapiEnterpriseSettingKey.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
