/*
 * Adapts a report-building step to Kotlin's one-argument function type for Java callers. It keeps
 * the frames, extras, error, location and tags, and when invoked with a JsonObjectBuilder passes
 * them all with that builder to SlardarKmpClient.buildErrorReport.
 */
package com.elroren.runtime.stability;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObjectBuilder;

public final class SlardarReportInvoker implements Function1<JsonObjectBuilder, Object> {
  public final JsonArray frames;
  public final LinkedHashMap extras;
  public final StabilityCommand.ReportError error;
  public final StabilityStackLocation location;
  public final LinkedHashMap tags;

  public SlardarReportInvoker(
      JsonArray frames,
      LinkedHashMap extras,
      StabilityCommand.ReportError error,
      StabilityStackLocation location,
      LinkedHashMap tags) {
    this.frames = frames;
    this.extras = extras;
    this.error = error;
    this.location = location;
    this.tags = tags;
  }

  @Override
  public Object invoke(JsonObjectBuilder payload) {
    SlardarKmpClient.buildErrorReport(frames, extras, error, location, tags, payload);
    // Returns Unit to satisfy the Kotlin function contract; the result of buildErrorReport is not
    // used.
    return kotlin.Unit.INSTANCE;
  }
}
