/*
 * Converts a commerce subscription snapshot to and from a versioned JSON object kept in a single
 * key-value store entry, and lets a read succeed only for the account scope it was written for.
 * write stamps the schema version, a cache time and the scope fields, then nests the detail,
 * summary and credit balance objects, each written as explicit JSON null when absent. read parses
 * the entry, checks the version and scope, and rebuilds each part through the JsonObject readers
 * below. Those readers default optional fields and return null when a required field is missing.
 * Unreadable or wrong-version entries are removed, while a scope mismatch leaves the entry for the
 * next write to replace.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.CancellationException
import com.elroren.domain.commerce.CreditBalanceAmount
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.NextSubscriptionSummary
import com.elroren.domain.commerce.RenewalCreditInfo
import com.elroren.domain.commerce.RenewalCreditStatus
import com.elroren.domain.commerce.SubscriptionAutoRenewal
import com.elroren.domain.commerce.SubscriptionCancelType
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionCurrent
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionManagementChannel
import com.elroren.domain.commerce.SubscriptionPlanMatrixRight
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanRight
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionRenewCycle
import com.elroren.domain.commerce.SubscriptionSku
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.SubscriptionVersionTab
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * A null store turns both read and write into no-ops; currentTimeMillis is used only to stamp
 * cachedAtMillis on write.
 */
internal class CommerceSubscriptionSnapshotCache(
  private val store: CozeKeyValueStore?,
  private val currentTimeMillis: () -> Long,
) {
  /**
   * Returns null when there is no store, no entry or a scope mismatch, or when detail, summary and
   * credit balance all fail to decode; the scope passed in, not the stored fields, becomes the
   * snapshot's scope.
   */
  suspend fun read(scope: CommerceSnapshotScope): CommerceSubscriptionSnapshot? {
    val cache = store ?: return null
    return try {
      val raw = cache.getString(CacheKey) ?: return null
      // A parse error and a valid JSON value that is not an object both end up as null here, so
      // they take the same removal path as a wrong version.
      val json = runCatching { Json.parseToJsonElement(raw) as? JsonObject }
        .getOrNull()
      // A missing or non-numeric version reads as null and fails this check like any version other
      // than 2.
      if (json == null || json.longField("schemaVersion") != 2L) {
        cache.removeCorruptedSnapshot()
        return null
      }
      // A snapshot stored for another user, account, organization flag or enterprise is ignored
      // but not deleted, because it is still well formed.
      if (!json.matchesStableScope(scope)) {
        return null
      }
      // Each part is decoded on its own, so a broken detail object does not discard a readable
      // summary or credit balance.
      val snapshot = CommerceSubscriptionSnapshot(
        scope = scope,
        subscriptionDetail = json.objectValue("detail")?.toSubscriptionDetail(),
        subscriptionSummary = json.objectValue("summary")?.toSubscriptionSummary(),
        creditBalance = json.objectValue("creditBalance")?.toCreditBalanceSummary(),
      )
      // An entry whose three parts all decode to null counts as a miss rather than an empty
      // snapshot.
      snapshot.takeIf {
        it.subscriptionDetail != null ||
          it.subscriptionSummary != null ||
          it.creditBalance != null
      }
    } catch (cause: CancellationException) {
      // Coroutine cancellation is rethrown before the general handler, which would otherwise
      // delete the entry and swallow the signal.
      throw cause
    } catch (_: Exception) {
      // Any other failure while decoding is treated as a corrupt entry, and the entry is removed.
      cache.removeCorruptedSnapshot()
      null
    }
  }

  /**
   * Overwrites the single entry whatever scope it held before; store or encoding exceptions are
   * dropped, so caching does not fail the caller, while cancellation is still rethrown.
   */
  suspend fun write(snapshot: CommerceSubscriptionSnapshot) {
    val cache = store ?: return
    try {
      cache.putString(CacheKey, snapshot.toCacheJson(currentTimeMillis()).toString())
    } catch (cause: CancellationException) {
      throw cause
    } catch (_: Exception) {
    }
  }

  companion object {
    /**
     * Holds the same string as COMMERCE_SNAPSHOT_CACHE_KEY, so removeCorruptedSnapshot deletes the
     * entry that read and write use.
     */
    private const val CacheKey = "space-mobile.commerce-subscription-snapshot"
  }
}

private const val COMMERCE_SNAPSHOT_CACHE_KEY = "space-mobile.commerce-subscription-snapshot"

/**
 * Written into every entry by toCacheJson; read checks for the literal 2, the same number.
 */
private const val COMMERCE_SNAPSHOT_CACHE_SCHEMA_VERSION = 2

/**
 * Scope fields are stored flat beside the parts so read can reject another account's entry before
 * decoding anything; absent parts become JSON null, which the readers treat like a missing key.
 */
internal fun CommerceSubscriptionSnapshot.toCacheJson(cachedAtMillis: Long): JsonObject =
  buildJsonObject {
    put("schemaVersion", COMMERCE_SNAPSHOT_CACHE_SCHEMA_VERSION)
    put("cachedAtMillis", cachedAtMillis)
    put("userId", scope.userId)
    put("accountId", scope.accountId)
    put("isOrganization", scope.isOrganization)
    put("enterpriseId", scope.enterpriseId)
    putNullableObject("detail", subscriptionDetail?.toCacheJson())
    putNullableObject("summary", subscriptionSummary?.toCacheJson())
    putNullableObject("creditBalance", creditBalance?.toCacheJson())
  }

/**
 * Deletes the snapshot entry; any store exception other than cancellation is ignored.
 */
internal suspend fun CozeKeyValueStore.removeCorruptedSnapshot() {
  try {
    remove(COMMERCE_SNAPSHOT_CACHE_KEY)
  } catch (e: CancellationException) {
    throw e
  } catch (e: Exception) {
    // Removal is best effort; a failure leaves the entry in place.
  }
}

/**
 * All four scope fields must match. A missing or JSON-null enterpriseId is compared as an empty
 * string, so an entry without it still matches a scope whose enterpriseId is empty; the other
 * three fields are compared as read.
 */
internal fun JsonObject.matchesStableScope(scope: CommerceSnapshotScope): Boolean =
  stringField("userId") == scope.userId &&
    stringField("accountId") == scope.accountId &&
    booleanField("isOrganization") == scope.isOrganization &&
    (stringField("enterpriseId") ?: "") == scope.enterpriseId

/**
 * Rebuilds a detail only when its nested summary decodes. Every other field is optional:
 * unreadable list items, unknown tab keys and non-integer level keys are skipped one by one
 * instead of failing the whole detail.
 */
internal fun JsonObject.toSubscriptionDetail(): SubscriptionDetail? {
  val summary = objectValue("summary")?.toSubscriptionSummary() ?: return null
  val creditBalance = objectValue("creditBalance")?.toCreditBalanceSummary()
  val plans = arrayValue("plans")
    ?.mapNotNull { element -> element.asObject()?.toSubscriptionPlanOption() }
    .orEmpty()
  val teamPlans = arrayValue("teamPlans")
    ?.mapNotNull { element -> element.asObject()?.toSubscriptionPlanOption() }
    .orEmpty()
  // A missing level becomes 0, and a missing or unrecognized plan type becomes Single through
  // toPlanType; these values also feed the personal-tab fallback below.
  val currentLevel = intField("currentLevel") ?: 0
  val currentPlanType = stringField("currentPlanType").toPlanType()
  val currentBindSeatCount = intField("currentBindSeatCount")
  // Keys are tab wire values; an unknown key, or a value that is not a readable object, drops that
  // one entry.
  val currentByTabCache = objectValue("currentByTab")
    ?.mapNotNull { (key, value) ->
      val tab = SubscriptionVersionTab.fromWireValue(key) ?: return@mapNotNull null
      tab to (value.asObject()?.toSubscriptionCurrent() ?: return@mapNotNull null)
    }
    ?.toMap()
    .orEmpty()

  return SubscriptionDetail(
    summary = summary,
    creditBalance = creditBalance,
    currentLevel = currentLevel,
    currentPlanType = currentPlanType,
    currentBindSeatCount = currentBindSeatCount,
    // Without per-tab entries, the flat current fields become the personal tab.
    currentByTab = currentByTabCache.ifEmpty {
      // Example: a stored detail with currentLevel 3 and no currentByTab object yields one
      // Personal entry with level 3 and the flat plan type and seat count.
      mapOf(
        SubscriptionVersionTab.Personal to SubscriptionCurrent(
          level = currentLevel,
          planType = currentPlanType,
          bindSeatCount = currentBindSeatCount,
        )
      )
    },
    plans = plans,
    teamPlans = teamPlans,
    rootChannelByTab = objectValue("rootChannelByTab").orEmpty().mapNotNull { (key, value) ->
      val tab = SubscriptionVersionTab.fromWireValue(key) ?: return@mapNotNull null
      // Unknown tab keys are skipped, but a value that is missing, JSON null or an unrecognized
      // token still keeps the tab, mapped to Unknown.
      tab to value.asPrimitive()?.contentOrNull.toManagementChannel()
    }.toMap(),
    autoRenewal = objectValue("autoRenewal")?.toSubscriptionAutoRenewal(),
    userLevelTextSimple = objectValue("userLevelTextSimple")?.mapNotNull { (key, value) ->
      val level = key.toIntOrNull() ?: return@mapNotNull null
      // Level keys are the decimal strings written by toCacheJson, so "3" reads back as 3;
      // non-numeric keys and values that are JSON null or not primitives are skipped.
      level to (value.asPrimitive()?.contentOrNull ?: return@mapNotNull null)
    }?.toMap(),
    currentPlanSupportsBuyExtra = booleanField("currentPlanSupportsBuyExtra") ?: false,
    canPurchaseStorageExpansion = booleanField("canPurchaseStorageExpansion") ?: false,
    enableUpgradeLevels = arrayValue("enableUpgradeLevels")
      ?.mapNotNull { element -> element.asPrimitive()?.intOrNull },
  )
}

/**
 * Writes every detail field the reader above consumes. Tabs are keyed by wireValue so
 * SubscriptionVersionTab.fromWireValue can map them back, and nullable parts are written as
 * explicit JSON null.
 */
private fun SubscriptionDetail.toCacheJson(): JsonObject = buildJsonObject {
  put("summary", summary.toCacheJson())
  putNullableObject("creditBalance", creditBalance?.toCacheJson())
  put("currentLevel", currentLevel)
  // Plan types are stored by enum name, which toPlanType looks up by the same name.
  put("currentPlanType", currentPlanType.name)
  putNullableInt("currentBindSeatCount", currentBindSeatCount)
  putJsonObject("currentByTab") {
    currentByTab.forEach { (tab, current) -> put(tab.wireValue, current.toCacheJson()) }
  }
  put("plans", plans.toPlanArray())
  put("teamPlans", teamPlans.toPlanArray())
  putJsonObject("rootChannelByTab") {
    // Channels are stored as the hyphenated tokens from cacheToken, which toManagementChannel maps
    // back; Unknown writes "unknown" and reads back as Unknown through its fallback branch.
    rootChannelByTab.forEach { (tab, channel) -> put(tab.wireValue, channel.cacheToken()) }
  }
  putNullableObject("autoRenewal", autoRenewal?.toCacheJson())
  putNullableObject(
    "userLevelTextSimple",
    userLevelTextSimple?.let { levels ->
      buildJsonObject {
        // Integer level keys become strings because JSON object keys must be strings; the reader
        // restores them with toIntOrNull.
        levels.forEach { (level, text) -> put(level.toString(), text) }
      }
    },
  )
  put("currentPlanSupportsBuyExtra", currentPlanSupportsBuyExtra)
  put("canPurchaseStorageExpansion", canPurchaseStorageExpansion)
  // Null and empty stay distinct: null is written as JSON null and reads back as null, while an
  // empty list writes [] and reads back as an empty list.
  putNullableArray(
    "enableUpgradeLevels",
    enableUpgradeLevels?.let { levels ->
      buildJsonArray {
        levels.forEach { level -> add(JsonPrimitive(level)) }
      }
    },
  )
}

private fun CreditBalanceSummary.toCacheJson(): JsonObject = buildJsonObject {
  put("totalBalance", totalBalance)
  put("totalRemain", totalRemain)
  putNullableObject("totalRemainAmount", totalRemainAmount?.toCacheJson())
}

private fun CreditBalanceAmount.toCacheJson(): JsonObject = buildJsonObject {
  put("negative", negative)
  put("digits", digits)
}

/**
 * Both balance strings are required, and the whole summary is null if either is missing; a remain
 * amount without digits is dropped on its own while the summary survives.
 */
internal fun JsonObject.toCreditBalanceSummary(): CreditBalanceSummary? {
  return CreditBalanceSummary(
    totalBalance = stringField("totalBalance") ?: return@toCreditBalanceSummary null,
    totalRemain = stringField("totalRemain") ?: return@toCreditBalanceSummary null,
    totalRemainAmount = objectValue("totalRemainAmount")?.toCreditBalanceAmount(),
  )
}

/**
 * A missing negative flag reads as false.
 */
private fun JsonObject.toCreditBalanceAmount(): CreditBalanceAmount? {
  return CreditBalanceAmount(
    negative = booleanField("negative") ?: false,
    digits = stringField("digits") ?: return@toCreditBalanceAmount null,
  )
}

/**
 * level goes through putNullableInt, so an absent level reads back as null rather than as a
 * number.
 */
private fun SubscriptionSummary.toCacheJson(): JsonObject = buildJsonObject {
  put("planName", planName)
  put("statusText", statusText)
  put("renewalText", renewalText)
  putNullableObject("renewalCreditInfo", renewalCreditInfo?.toCacheJson())
  putNullableObject("nextSubscription", nextSubscription?.toCacheJson())
  putNullableInt("level", level)
  put("backgroundUrl", backgroundUrl)
  put("shortPlanName", shortPlanName)
  put("entranceLabel", entranceLabel)
  put("isFreePlan", isFreePlan)
  put("canUpgrade", canUpgrade)
  put("canBuyPoints", canBuyPoints)
}

/**
 * Only planName is required; missing texts become empty strings and missing flags become false, so
 * a partly written summary still decodes.
 */
internal fun JsonObject.toSubscriptionSummary(): SubscriptionSummary? {
  return SubscriptionSummary(
    planName = stringField("planName") ?: return@toSubscriptionSummary null,
    statusText = stringField("statusText").orEmpty(),
    renewalText = stringField("renewalText").orEmpty(),
    renewalCreditInfo = objectValue("renewalCreditInfo")?.toRenewalCreditInfo(),
    nextSubscription = objectValue("nextSubscription")?.toNextSubscriptionSummary(),
    level = intField("level"),
    backgroundUrl = stringField("backgroundUrl").orEmpty(),
    shortPlanName = stringField("shortPlanName").orEmpty(),
    entranceLabel = stringField("entranceLabel").orEmpty(),
    isFreePlan = booleanField("isFreePlan") ?: false,
    canUpgrade = booleanField("canUpgrade") ?: false,
    canBuyPoints = booleanField("canBuyPoints") ?: false,
  )
}

private fun RenewalCreditInfo.toCacheJson(): JsonObject = buildJsonObject {
  // Status is stored by enum name; the reader maps any name it cannot find, including a missing
  // one, to RenewalCreditStatus.Unknown.
  put("status", status.name)
  putNullableLong("creditAmount", creditAmount)
  putNullableLong("arrivalTimeSeconds", arrivalTimeSeconds)
}

/**
 * Never returns null, so a renewal credit object that is present always yields info, with a null
 * amount and time when those fields are absent.
 */
private fun JsonObject.toRenewalCreditInfo(): RenewalCreditInfo {
  val status = RenewalCreditStatus.entries.firstOrNull { it.name == stringField("status") }
    ?: RenewalCreditStatus.Unknown
  return RenewalCreditInfo(
    status = status,
    creditAmount = longField("creditAmount"),
    arrivalTimeSeconds = longField("arrivalTimeSeconds"),
  )
}

private fun NextSubscriptionSummary.toCacheJson(): JsonObject = buildJsonObject {
  put("planName", planName)
  putNullableInt("level", level)
  put("isAutoRenew", isAutoRenew)
  // A null cycle is written as JSON null; on read, an unrecognized cycle name also becomes null
  // rather than failing the summary.
  putNullableString("renewCycle", renewCycle?.name)
}

/**
 * planName is the only required field; auto renew defaults to false.
 */
private fun JsonObject.toNextSubscriptionSummary(): NextSubscriptionSummary? {
  return NextSubscriptionSummary(
    planName = stringField("planName") ?: return@toNextSubscriptionSummary null,
    level = intField("level"),
    isAutoRenew = booleanField("isAutoRenew") ?: false,
    renewCycle = stringField("renewCycle")
      ?.let { raw -> SubscriptionRenewCycle.entries.firstOrNull { it.name == raw } },
  )
}

private fun SubscriptionCurrent.toCacheJson(): JsonObject = buildJsonObject {
  put("level", level)
  put("planType", planType.name)
  putNullableInt("bindSeatCount", bindSeatCount)
}

/**
 * Always returns a value: level falls back to 0 and plan type to Single.
 */
private fun JsonObject.toSubscriptionCurrent(): SubscriptionCurrent {
  return SubscriptionCurrent(
    level = intField("level") ?: 0,
    planType = stringField("planType").toPlanType(),
    bindSeatCount = intField("bindSeatCount"),
  )
}

private fun SubscriptionAutoRenewal.toCacheJson(): JsonObject = buildJsonObject {
  put("planTitle", planTitle)
  put("nextRenewalDate", nextRenewalDate)
  put("nextRenewalAmount", nextRenewalAmount)
  putNullableLong("renewalCreditArrivalTimeSeconds", renewalCreditArrivalTimeSeconds)
  putNullableObject("cancellationTarget", cancellationTarget?.toCacheJson())
}

/**
 * planTitle is required; a cancellation target that fails to decode is left null while the renewal
 * itself is kept.
 */
private fun JsonObject.toSubscriptionAutoRenewal(): SubscriptionAutoRenewal? {
  return SubscriptionAutoRenewal(
    planTitle = stringField("planTitle") ?: return@toSubscriptionAutoRenewal null,
    nextRenewalDate = stringField("nextRenewalDate").orEmpty(),
    nextRenewalAmount = stringField("nextRenewalAmount").orEmpty(),
    renewalCreditArrivalTimeSeconds = longField("renewalCreditArrivalTimeSeconds"),
    cancellationTarget = objectValue("cancellationTarget")?.toSubscriptionCancellationTarget(),
  )
}

private fun SubscriptionCancellationTarget.toCacheJson(): JsonObject = buildJsonObject {
  put("subscribeId", subscribeId)
  put("type", type.name)
  put("accountId", accountId)
  put("isOrganization", isOrganization)
  put("enterpriseId", enterpriseId)
}

/**
 * subscribeId, a known cancel type name and accountId are all required; if any is missing, or the
 * type name is unrecognized, the target is null.
 */
private fun JsonObject.toSubscriptionCancellationTarget(): SubscriptionCancellationTarget? {
  return SubscriptionCancellationTarget(
    subscribeId = stringField("subscribeId") ?: return@toSubscriptionCancellationTarget null,
    type = stringField("type")?.let { raw ->
      SubscriptionCancelType.entries.firstOrNull { it.name == raw }
    } ?: return@toSubscriptionCancellationTarget null,
    accountId = stringField("accountId") ?: return@toSubscriptionCancellationTarget null,
    isOrganization = booleanField("isOrganization") ?: false,
    enterpriseId = stringField("enterpriseId").orEmpty(),
  )
}

/**
 * The skus, rights and matrix rights arrays are always written, even when empty.
 */
private fun SubscriptionPlanOption.toCacheJson(): JsonObject = buildJsonObject {
  put("level", level)
  put("name", name)
  put("remark", remark)
  put("packageTag", packageTag)
  put("monthlyPrice", monthlyPrice)
  put("monthlyOriginalPrice", monthlyOriginalPrice)
  put("monthlyNextPrice", monthlyNextPrice)
  put("annualPrice", annualPrice)
  put("annualOriginalPrice", annualOriginalPrice)
  put("annualPerMonthPrice", annualPerMonthPrice)
  put("singlePrice", singlePrice)
  putNullableDouble("annualDiscountPercent", annualDiscountPercent)
  putNullableDouble("monthlyFirstMonthDiscountPercent", monthlyFirstMonthDiscountPercent)
  put("annualDiscountText", annualDiscountText)
  put("monthlyDiscountText", monthlyDiscountText)
  put("packageAmount", packageAmount)
  put("supportBuyExtra", supportBuyExtra)
  put("compareTag", compareTag)
  putJsonArray("skus") {
    skus.forEach { add(it.toCacheJson()) }
  }
  putJsonArray("rights") {
    rights.forEach { add(it.toCacheJson()) }
  }
  putJsonArray("matrixRights") {
    matrixRights.forEach { add(it.toCacheJson()) }
  }
}

private fun List<SubscriptionPlanOption>.toPlanArray(): JsonArray = buildJsonArray {
  this@toPlanArray.forEach { option -> add(option.toCacheJson()) }
}

/**
 * level and name are required; each nested list entry that fails to decode is dropped without
 * affecting the option.
 */
private fun JsonObject.toSubscriptionPlanOption(): SubscriptionPlanOption? {
  return SubscriptionPlanOption(
    level = intField("level") ?: return@toSubscriptionPlanOption null,
    name = stringField("name") ?: return@toSubscriptionPlanOption null,
    remark = stringField("remark").orEmpty(),
    packageTag = stringField("packageTag").orEmpty(),
    monthlyPrice = stringField("monthlyPrice").orEmpty(),
    monthlyOriginalPrice = stringField("monthlyOriginalPrice").orEmpty(),
    monthlyNextPrice = stringField("monthlyNextPrice").orEmpty(),
    annualPrice = stringField("annualPrice").orEmpty(),
    annualOriginalPrice = stringField("annualOriginalPrice").orEmpty(),
    annualPerMonthPrice = stringField("annualPerMonthPrice").orEmpty(),
    singlePrice = stringField("singlePrice").orEmpty(),
    annualDiscountPercent = doubleField("annualDiscountPercent"),
    monthlyFirstMonthDiscountPercent = doubleField("monthlyFirstMonthDiscountPercent"),
    annualDiscountText = stringField("annualDiscountText").orEmpty(),
    monthlyDiscountText = stringField("monthlyDiscountText").orEmpty(),
    packageAmount = stringField("packageAmount").orEmpty(),
    supportBuyExtra = booleanField("supportBuyExtra") ?: false,
    compareTag = stringField("compareTag").orEmpty(),
    skus = arrayValue("skus")
      ?.mapNotNull { element -> element.asObject()?.toSubscriptionSku() }
      .orEmpty(),
    rights = arrayValue("rights")
      ?.mapNotNull { element -> element.asObject()?.toSubscriptionPlanRight() }
      .orEmpty(),
    matrixRights = arrayValue("matrixRights")
      ?.mapNotNull { element -> element.asObject()?.toSubscriptionPlanMatrixRight() }
      .orEmpty(),
  )
}

/**
 * changeType is copied to a local so the smart cast to Unknown below can read rawValue, which
 * Kotlin does not allow directly on a property declared in another module.
 */
private fun SubscriptionSku.toCacheJson(): JsonObject {
  val changeType = this.changeType
  return buildJsonObject {
    put("goodsId", goodsId)
    put("planType", planType.name)
    putNullableInt("bindSeatCount", bindSeatCount)
    put("pointsAmount", pointsAmount)
    put("price", price)
    put("originalPrice", originalPrice)
    put("nextPeriodPrice", nextPeriodPrice)
    put("annualRenewalPrice", annualRenewalPrice)
    put("perMonthPrice", perMonthPrice)
    putNullableDouble("discountPercent", discountPercent)
    put("discountText", discountText)
    put("recommended", recommended)
    put("platformProductId", platformProductId)
    put("changeType", changeType.cacheName())
    // Only Unknown carries a raw value, so it is stored next to the "unknown" name for the reader
    // to rebuild; Unknown(7) writes changeType "unknown" and changeTypeRaw 7, and reads back as
    // Unknown(7).
    if (changeType is SubscriptionChangeType.Unknown) {
      put("changeTypeRaw", changeType.rawValue)
    }
  }
}

/**
 * goodsId is required; a missing changeTypeRaw falls back to 0 for an Unknown change type.
 */
private fun JsonObject.toSubscriptionSku(): SubscriptionSku? {
  return SubscriptionSku(
    goodsId = stringField("goodsId") ?: return@toSubscriptionSku null,
    planType = stringField("planType").toPlanType(),
    bindSeatCount = intField("bindSeatCount"),
    pointsAmount = stringField("pointsAmount").orEmpty(),
    price = stringField("price").orEmpty(),
    originalPrice = stringField("originalPrice").orEmpty(),
    nextPeriodPrice = stringField("nextPeriodPrice").orEmpty(),
    annualRenewalPrice = stringField("annualRenewalPrice").orEmpty(),
    perMonthPrice = stringField("perMonthPrice").orEmpty(),
    discountPercent = doubleField("discountPercent"),
    discountText = stringField("discountText").orEmpty(),
    recommended = booleanField("recommended") ?: false,
    platformProductId = stringField("platformProductId").orEmpty(),
    changeType = stringField("changeType").toChangeType(intField("changeTypeRaw") ?: 0),
  )
}

private fun SubscriptionPlanRight.toCacheJson(): JsonObject = buildJsonObject {
  put("code", code)
  put("overview", overview)
  put("groupName", groupName)
  put("nested", nested)
  put("icon", icon)
}

/**
 * overview is required, while code may be empty.
 */
private fun JsonObject.toSubscriptionPlanRight(): SubscriptionPlanRight? {
  return SubscriptionPlanRight(
    code = stringField("code").orEmpty(),
    overview = stringField("overview") ?: return@toSubscriptionPlanRight null,
    groupName = stringField("groupName").orEmpty(),
    nested = booleanField("nested") ?: false,
    icon = stringField("icon").orEmpty(),
  )
}

private fun SubscriptionPlanMatrixRight.toCacheJson(): JsonObject = buildJsonObject {
  put("rootGroupCode", rootGroupCode)
  put("groupCode", groupCode)
  put("code", code)
  put("name", name)
  put("showType", showType)
  put("showValue", showValue)
}

/**
 * name is the only required field.
 */
private fun JsonObject.toSubscriptionPlanMatrixRight(): SubscriptionPlanMatrixRight? {
  return SubscriptionPlanMatrixRight(
    rootGroupCode = stringField("rootGroupCode").orEmpty(),
    groupCode = stringField("groupCode").orEmpty(),
    code = stringField("code").orEmpty(),
    name = stringField("name") ?: return@toSubscriptionPlanMatrixRight null,
    showType = stringField("showType").orEmpty(),
    showValue = stringField("showValue").orEmpty(),
  )
}

/**
 * Writes JSON null instead of leaving the key out; objectValue and arrayValue then return null
 * because JsonNull is neither an object nor an array, so both forms read the same.
 */
private fun JsonObjectBuilder.putNullableObject(name: String, value: JsonObject?) {
  put(name, value ?: JsonNull)
}

private fun JsonObjectBuilder.putNullableArray(name: String, value: JsonArray?) {
  put(name, value ?: JsonNull)
}

/**
 * For these primitive helpers the readers see a JsonNull primitive, whose contentOrNull is null
 * and whose numeric and boolean parses fail, so a null value reads back as null.
 */
private fun JsonObjectBuilder.putNullableString(name: String, value: String?) {
  put(name, value?.let { JsonPrimitive(it) } ?: JsonNull)
}

private fun JsonObjectBuilder.putNullableInt(name: String, value: Int?) {
  put(name, value?.let { JsonPrimitive(it) } ?: JsonNull)
}

private fun JsonObjectBuilder.putNullableLong(name: String, value: Long?) {
  put(name, value?.let { JsonPrimitive(it) } ?: JsonNull)
}

private fun JsonObjectBuilder.putNullableDouble(name: String, value: Double?) {
  put(name, value?.let { JsonPrimitive(it) } ?: JsonNull)
}

/**
 * contentOrNull returns the text of any primitive, so a stored number would read back as its
 * decimal text; a missing key, JSON null, an object or an array all yield null.
 */
private fun JsonObject.stringField(name: String): String? =
  this[name].asPrimitive()?.contentOrNull

/**
 * A primitive whose content is not a valid Int, such as a value beyond Int range, yields null just
 * like a missing key.
 */
internal fun JsonObject.intField(name: String): Int? =
  this[name].asPrimitive()?.intOrNull

private fun JsonObject.longField(name: String): Long? =
  this[name].asPrimitive()?.longOrNull

private fun JsonObject.doubleField(name: String): Double? =
  this[name].asPrimitive()?.doubleOrNull

private fun JsonObject.booleanField(name: String): Boolean? =
  this[name].asPrimitive()?.booleanOrNull

internal fun JsonObject.objectValue(name: String): JsonObject? =
  this[name] as? JsonObject

private fun JsonObject.arrayValue(name: String): JsonArray? =
  this[name] as? JsonArray

/**
 * Takes a nullable element so the result of a missing-key map lookup can be passed straight in.
 */
private fun JsonElement?.asPrimitive(): JsonPrimitive? = this as? JsonPrimitive

private fun JsonElement?.asObject(): JsonObject? = this as? JsonObject

/**
 * Looks the name up among the enum entries and falls back to Single for a null or unrecognized
 * name through the overload below.
 */
private fun String?.toPlanType(): SubscriptionPlanType =
  SubscriptionPlanType.entries.firstOrNull { it.name == this }.toPlanType()

private fun SubscriptionPlanType?.toPlanType(): SubscriptionPlanType =
  this ?: SubscriptionPlanType.Single

/**
 * Accepts both the hyphenated tokens written by cacheToken and the enum-style names; anything
 * else, including null, maps to Unknown.
 */
private fun String?.toManagementChannel(): SubscriptionManagementChannel =
  when (this) {
    "native-pay", "NativePay" -> SubscriptionManagementChannel.NativePay
    "apple-pay", "ApplePay" -> SubscriptionManagementChannel.ApplePay
    "lark-crm", "LarkCrm" -> SubscriptionManagementChannel.LarkCrm
    "redemption", "Redemption" -> SubscriptionManagementChannel.Redemption
    "other", "Other" -> SubscriptionManagementChannel.Other
    else -> SubscriptionManagementChannel.Unknown
  }

private fun SubscriptionManagementChannel.cacheToken(): String =
  when (this) {
    SubscriptionManagementChannel.NativePay -> "native-pay"
    SubscriptionManagementChannel.ApplePay -> "apple-pay"
    SubscriptionManagementChannel.LarkCrm -> "lark-crm"
    SubscriptionManagementChannel.Redemption -> "redemption"
    SubscriptionManagementChannel.Other -> "other"
    SubscriptionManagementChannel.Unknown -> "unknown"
  }

/**
 * These lowercase names are read back by toChangeType; every Unknown shares "unknown" whatever its
 * raw value, so the raw value is stored in a separate field.
 */
private fun SubscriptionChangeType.cacheName(): String =
  when (this) {
    SubscriptionChangeType.New -> "new"
    SubscriptionChangeType.Upgrade -> "upgrade"
    SubscriptionChangeType.Downgrade -> "downgrade"
    SubscriptionChangeType.Modify -> "modify"
    is SubscriptionChangeType.Unknown -> "unknown"
  }

/**
 * Any name other than the four known ones, including null, becomes Unknown carrying the given raw
 * value.
 */
private fun String?.toChangeType(rawValue: Int): SubscriptionChangeType =
  when (this) {
    "new" -> SubscriptionChangeType.New
    "upgrade" -> SubscriptionChangeType.Upgrade
    "downgrade" -> SubscriptionChangeType.Downgrade
    "modify" -> SubscriptionChangeType.Modify
    else -> SubscriptionChangeType.Unknown(rawValue)
  }
