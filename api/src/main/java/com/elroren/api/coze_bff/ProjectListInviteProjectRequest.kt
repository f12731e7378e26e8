/*
 * Request with no fields: toJson always emits an empty object, and fromJson ignores the input's
 * contents, returning null only when given null.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class ProjectListInviteProjectRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectListInviteProjectRequest? = json?.let { ProjectListInviteProjectRequest() }
    }
}
