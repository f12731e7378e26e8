/*
 * Describes a change of a default domain prefix as the host before and after, each in a display
 * and a canonical form, and converts these four strings to and from a BamValue object under
 * snake_case keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PublicDeployUpdateDefaultDomainPrefixData(
    public val oldDomainHostDisplay: String? = null,
    public val oldDomainHostCanonical: String? = null,
    public val newDomainHostDisplay: String? = null,
    public val newDomainHostCanonical: String? = null,
) : BamJsonSerializable {
    /**
     * Keys written here must match the ones fromJson reads below; renaming one side alone would
     * make fromJson look up a key toJson never writes.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "old_domain_host_display" to bamValueOrNull(oldDomainHostDisplay),
        "old_domain_host_canonical" to bamValueOrNull(oldDomainHostCanonical),
        "new_domain_host_display" to bamValueOrNull(newDomainHostDisplay),
        "new_domain_host_canonical" to bamValueOrNull(newDomainHostCanonical),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployUpdateDefaultDomainPrefixData? {
            if (json == null) return null
            // Returns null only for a null input; each of the four keys is looked up separately
            // and passed to readString.
            return PublicDeployUpdateDefaultDomainPrefixData(
                oldDomainHostDisplay = readString(json.fields["old_domain_host_display"]),
                oldDomainHostCanonical = readString(json.fields["old_domain_host_canonical"]),
                newDomainHostDisplay = readString(json.fields["new_domain_host_display"]),
                newDomainHostCanonical = readString(json.fields["new_domain_host_canonical"]),
            )
        }
    }
}
