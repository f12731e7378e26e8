/*
 * Carries a request that sets landing-page configuration: a config type, an operation type, and
 * eight optional lists of landing entries (two product lists, logos, topics, developer voices,
 * customer cases, partners and solutions). toJson maps each property to a snake_case key through
 * bamValueOrNull. fromJson reverses that mapping and rebuilds each list element by element with
 * the matching type's own fromJson, so the two methods must use the same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Every property defaults to null, so a request can carry only the fields one operation needs;
 * topTemplates and templates share the AdminApiLandingProduct element type.
 */
data class AdminApiSetLandingConfigRequest(
    val configType: AdminApiLandingConfigType? = null,
    val opType: AdminApiSetLandingConfigOpType? = null,
    val topTemplates: List<AdminApiLandingProduct>? = null,
    val templates: List<AdminApiLandingProduct>? = null,
    val customerLogos: List<AdminApiLandingLogo>? = null,
    val topics: List<AdminApiLandingProductTopic>? = null,
    val developerVoices: List<AdminApiDeveloperVoice>? = null,
    val customerCases: List<AdminApiCustomerCase>? = null,
    val partners: List<AdminApiLandingPartner>? = null,
    val solutions: List<AdminApiLandingSolution>? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay identical to the ones read in fromJson, or a round trip through JSON
     * drops that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "config_type" to bamValueOrNull(configType),
        "op_type" to bamValueOrNull(opType),
        "top_templates" to bamValueOrNull(topTemplates),
        "templates" to bamValueOrNull(templates),
        "customer_logos" to bamValueOrNull(customerLogos),
        "topics" to bamValueOrNull(topics),
        "developer_voices" to bamValueOrNull(developerVoices),
        "customer_cases" to bamValueOrNull(customerCases),
        "partners" to bamValueOrNull(partners),
        "solutions" to bamValueOrNull(solutions),
    )

    companion object {
        // Returns null for a null object. Otherwise each scalar goes to its type's fromJson, and
        // each list goes through readList with readObject applied per element; for example, a
        // "partners" array of two objects is parsed into two AdminApiLandingPartner values by that
        // type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetLandingConfigRequest? {
            if (json == null) return null
            return AdminApiSetLandingConfigRequest(
                configType = AdminApiLandingConfigType.fromJson(json.fields["config_type"]),
                opType = AdminApiSetLandingConfigOpType.fromJson(json.fields["op_type"]),
                topTemplates = readList(json.fields["top_templates"]) { readObject(it, AdminApiLandingProduct.Companion::fromJson) },
                templates = readList(json.fields["templates"]) { readObject(it, AdminApiLandingProduct.Companion::fromJson) },
                customerLogos = readList(json.fields["customer_logos"]) { readObject(it, AdminApiLandingLogo.Companion::fromJson) },
                topics = readList(json.fields["topics"]) { readObject(it, AdminApiLandingProductTopic.Companion::fromJson) },
                developerVoices = readList(json.fields["developer_voices"]) { readObject(it, AdminApiDeveloperVoice.Companion::fromJson) },
                customerCases = readList(json.fields["customer_cases"]) { readObject(it, AdminApiCustomerCase.Companion::fromJson) },
                partners = readList(json.fields["partners"]) { readObject(it, AdminApiLandingPartner.Companion::fromJson) },
                solutions = readList(json.fields["solutions"]) { readObject(it, AdminApiLandingSolution.Companion::fromJson) },
            )
        }
    }
}
