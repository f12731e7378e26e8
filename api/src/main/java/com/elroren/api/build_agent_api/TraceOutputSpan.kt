package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

// Detailed span entity
data class TraceOutputSpan(
    // Trace ID.
    val traceId: String? = null,
    // Span ID.
    val spanId: String? = null,
    // Parent span ID.
    val parentId: String? = null,
    // Span name.
    val spanName: String? = null,
    // Span type.
    val spanType: String? = null,
    val type: String? = null,
    // Start time.
    val startedAt: String? = null,
    // Duration of the span.
    val duration: String? = null,
    // Status
    val status: String? = null,
    // Status code.
    val statusCode: Double? = null,
    // Input of the span.
    val input: String? = null,
    // Output of the span.
    val output: String? = null,
    // Logical deletion date.
    val logicDeleteDate: String? = null,
    // Service name.
    val serviceName: String? = null,
    val logid: String? = null,
    // Built-in tags, split by value type.
    val systemTagsString: Map<String, BamValue>? = null,
    val systemTagsLong: Map<String, BamValue>? = null,
    val systemTagsDouble: Map<String, BamValue>? = null,
    // Custom tags, split by value type.
    val tagsString: Map<String, BamValue>? = null,
    val tagsLong: Map<String, BamValue>? = null,
    val tagsDouble: Map<String, BamValue>? = null,
    val tagsBool: Map<String, BamValue>? = null,
    val tagsBytes: Map<String, BamValue>? = null,
    // Call type.
    val callType: String? = null,
    val customTags: Map<String, BamValue>? = null,
    val attrTos: TraceAttrTos? = null,
    val systemTags: Map<String, BamValue>? = null,
) : BamJsonSerializable
{
    // Builds the JSON object by pairing each of the 27 properties with a snake_case key, in
    // declaration order, passing every value through bamValueOrNull. The keys are the same strings
    // that fromJson reads, so a span written here and read back fills the same properties. For
    // example, statusCode is written under "status_code" and read back from "status_code" through
    // readDouble. Renaming a key on only one side breaks that round trip for the field. startedAt
    // and duration go out as the strings they hold and are not parsed as times.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trace_id" to bamValueOrNull(traceId),
        "span_id" to bamValueOrNull(spanId),
        "parent_id" to bamValueOrNull(parentId),
        "span_name" to bamValueOrNull(spanName),
        "span_type" to bamValueOrNull(spanType),
        "type" to bamValueOrNull(type),
        "started_at" to bamValueOrNull(startedAt),
        "duration" to bamValueOrNull(duration),
        "status" to bamValueOrNull(status),
        "status_code" to bamValueOrNull(statusCode),
        "input" to bamValueOrNull(input),
        "output" to bamValueOrNull(output),
        "logic_delete_date" to bamValueOrNull(logicDeleteDate),
        "service_name" to bamValueOrNull(serviceName),
        "logid" to bamValueOrNull(logid),
        "system_tags_string" to bamValueOrNull(systemTagsString),
        "system_tags_long" to bamValueOrNull(systemTagsLong),
        "system_tags_double" to bamValueOrNull(systemTagsDouble),
        "tags_string" to bamValueOrNull(tagsString),
        "tags_long" to bamValueOrNull(tagsLong),
        "tags_double" to bamValueOrNull(tagsDouble),
        "tags_bool" to bamValueOrNull(tagsBool),
        "tags_bytes" to bamValueOrNull(tagsBytes),
        "call_type" to bamValueOrNull(callType),
        "custom_tags" to bamValueOrNull(customTags),
        "attr_tos" to bamValueOrNull(attrTos),
        "system_tags" to bamValueOrNull(systemTags),
    )

    // The decoder sits in the companion so callers can turn a parsed object into a span with
    // TraceOutputSpan.fromJson, before any instance exists.
    companion object {
        // Reverses toJson by looking up each snake_case key in json.fields and handing the entry
        // to a reader that matches the property's type. Text fields use readString, statusCode is
        // the only field read with readDouble, and the eight typed tag maps plus customTags and
        // systemTags use readJsonObject. Those maps keep their BamValue entries as given and do
        // not convert them by the value type in their names. attrTos is the only nested entity:
        // readObject hands the entry to TraceAttrTos.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): TraceOutputSpan? {
            // A null object returns a null span instead of a span with every field empty, which
            // lets callers pass through an optional nested object unchanged.
            if (json == null) return null
            // Map lookups on json.fields give null for any key the object lacks, so an absent key
            // reaches its reader as null. Named arguments tie each key to its property no matter
            // the order, and keys in the object that are not listed here are ignored.
            return TraceOutputSpan(
                traceId = readString(json.fields["trace_id"]),
                spanId = readString(json.fields["span_id"]),
                parentId = readString(json.fields["parent_id"]),
                spanName = readString(json.fields["span_name"]),
                spanType = readString(json.fields["span_type"]),
                type = readString(json.fields["type"]),
                startedAt = readString(json.fields["started_at"]),
                duration = readString(json.fields["duration"]),
                status = readString(json.fields["status"]),
                statusCode = readDouble(json.fields["status_code"]),
                input = readString(json.fields["input"]),
                output = readString(json.fields["output"]),
                logicDeleteDate = readString(json.fields["logic_delete_date"]),
                serviceName = readString(json.fields["service_name"]),
                logid = readString(json.fields["logid"]),
                systemTagsString = readJsonObject(json.fields["system_tags_string"]),
                systemTagsLong = readJsonObject(json.fields["system_tags_long"]),
                systemTagsDouble = readJsonObject(json.fields["system_tags_double"]),
                tagsString = readJsonObject(json.fields["tags_string"]),
                tagsLong = readJsonObject(json.fields["tags_long"]),
                tagsDouble = readJsonObject(json.fields["tags_double"]),
                tagsBool = readJsonObject(json.fields["tags_bool"]),
                tagsBytes = readJsonObject(json.fields["tags_bytes"]),
                callType = readString(json.fields["call_type"]),
                customTags = readJsonObject(json.fields["custom_tags"]),
                attrTos = readObject(json.fields["attr_tos"]) { TraceAttrTos.fromJson(it) },
                systemTags = readJsonObject(json.fields["system_tags"]),
            )
        }
    }
}
