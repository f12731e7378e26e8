/*
 * Validates, trims and formats phone numbers against a dial code, and supplies a sectioned,
 * searchable list of dial codes. Each function first normalizes its country code with
 * normalizePhoneCountryCode and compares the result with DEFAULT_PHONE_COUNTRY_CODE. A match
 * selects the strict mainland rule of exactly 11 digits; any other code selects a looser rule of 4
 * to 20 digits. buildE164PhoneAddress joins a normalized code to trimmed local digits,
 * formatPhoneAddress spaces such an address for display, and filterPhoneCountries narrows
 * phoneCountrySections by name or code.
 */
package com.elroren.domain.auth

/**
 * Upper digit count for non-default codes: sanitizePhoneNumberInput truncates to it, and
 * isValidPhoneNumber accepts it as an inclusive maximum.
 */
private const val INTERNATIONAL_PHONE_MAX_LENGTH = 20
/**
 * Inclusive lower bound for non-default codes, enforced only by isValidPhoneNumber;
 * sanitizePhoneNumberInput never pads or rejects short input.
 */
private const val INTERNATIONAL_PHONE_MIN_LENGTH = 4
/**
 * Exact digit count for the default code; formatPhoneAddress also relies on it to split the number
 * into groups of 3, 4 and 4.
 */
private const val CHINA_PHONE_LENGTH = 11

/**
 * Keeps only digits and adds a single "+", so "86", " +86" and "(86)" all become "+86". Input with
 * no digits, such as "" or "+", falls back to the default code, so the result always starts with
 * "+". Leading zeros are kept, so "0086" becomes "+0086" and does not equal the default.
 */
fun normalizePhoneCountryCode(value: String): String {
    val digits = value.filter(Char::isDigit)
    return if (digits.isEmpty()) DEFAULT_PHONE_COUNTRY_CODE else "+$digits"
}

/**
 * Because blank codes normalize to the default, an empty country code also yields the 11-digit
 * limit.
 */
fun phoneNumberMaxLength(countryCode: String): Int {
    return if (normalizePhoneCountryCode(countryCode) == DEFAULT_PHONE_COUNTRY_CODE) {
        CHINA_PHONE_LENGTH
    } else {
        INTERNATIONAL_PHONE_MAX_LENGTH
    }
}

/**
 * Filters first and truncates second, so separators don't count toward the limit. For example,
 * "+86" with "138-0013-8000-99" gives 13 digits, and take(11) keeps "13800138000". Short input
 * comes back unchanged.
 */
fun sanitizePhoneNumberInput(countryCode: String, input: String): String {
    return input
        .filter(Char::isDigit)
        .take(phoneNumberMaxLength(countryCode))
}

/**
 * Takes raw input rather than sanitizing it.
 */
fun isValidPhoneNumber(countryCode: String, localNumber: String): Boolean {
    // Any space or dash makes the check fail. An empty string passes this step, because all() is
    // true for no characters, and is then rejected by the length checks below.
    if (!localNumber.all(Char::isDigit)) {
        return false
    }
    // The default rule requires 11 digits, a leading '1' and a second digit from 2 to 9. For
    // example, "13800138000" passes and "11800138000" fails. The length test runs first and &&
    // short-circuits, so both index lookups always find a character.
    return if (normalizePhoneCountryCode(countryCode) == DEFAULT_PHONE_COUNTRY_CODE) {
        localNumber.length == CHINA_PHONE_LENGTH &&
            localNumber.firstOrNull() == '1' &&
            localNumber.getOrNull(1) in '2'..'9'
    } else {
        // "4 until 21" is the inclusive range 4..20, matching the limit used for truncation.
        localNumber.length in INTERNATIONAL_PHONE_MIN_LENGTH until INTERNATIONAL_PHONE_MAX_LENGTH + 1
    }
}

/**
 * Normalizing here lets the same prefix drive both the output and the length limit. For example,
 * ("86", "138 0013 8000") gives "+8613800138000". The result is not checked against the minimum
 * length or the mainland prefix rule, so callers need isValidPhoneNumber for that.
 */
fun buildE164PhoneAddress(countryCode: String, localNumber: String): String {
    val normalizedCode = normalizePhoneCountryCode(countryCode)
    return normalizedCode + sanitizePhoneNumberInput(normalizedCode, localNumber)
}

/**
 * Formats only default-code addresses whose remainder is exactly 11 characters; every other value
 * is returned as given.
 */
fun formatPhoneAddress(value: String): String {
    // removePrefix returns the string unchanged when the prefix is absent.
    val withoutPrefix = value.removePrefix(DEFAULT_PHONE_COUNTRY_CODE)
    // The startsWith test matters because, without it, any 11-character string lacking "+86" would
    // still be formatted with a "+86" label. For example, "+8613800138000" becomes "+86 138 0013
    // 8000".
    return if (
        value.startsWith(DEFAULT_PHONE_COUNTRY_CODE) &&
        withoutPrefix.length == CHINA_PHONE_LENGTH
    ) {
        "+86 ${withoutPrefix.take(3)} ${withoutPrefix.substring(3, 7)} ${withoutPrefix.substring(7)}"
    } else {
        value
    }
}

/**
 * Matches a country when its lowercased name contains the query, or when its code, with any "+"
 * removed, contains the query digits. For example, "85" matches 852, 853, 855 and 856, and so does
 * "+85". Section titles are never searched.
 */
fun filterPhoneCountries(query: String): List<PhoneCountrySection> {
    val normalizedQuery = query.trim().lowercase()
    // A blank or whitespace-only query returns the shared list object itself rather than a
    // filtered copy.
    if (normalizedQuery.isEmpty()) {
        return phoneCountrySections
    }

    // A query of just "+" becomes empty here, and every code contains "", so every country
    // matches.
    val numericQuery = normalizedQuery.removePrefix("+")
    // copy keeps each section's title and replaces only its countries. The trailing filter drops
    // sections left empty, so a result never contains a section with no entries.
    return phoneCountrySections
        .map { section ->
            section.copy(
                countries = section.countries.filter { country ->
                    country.name.lowercase().contains(normalizedQuery) ||
                        country.code.removePrefix("+").contains(numericQuery)
                },
            )
        }
        .filter { it.countries.isNotEmpty() }
}

/**
 * Every function compares this value with normalized codes, so it must stay in the "+digits" form
 * that normalizePhoneCountryCode produces. Otherwise no code would ever match and the mainland
 * rules would never apply.
 */
const val DEFAULT_PHONE_COUNTRY_CODE = "+86"

/**
 * Sections appear in the listed order. Some entries occur twice: the four codes under "#" reappear
 * under "Z", "374" appears under "A" and "Y", and "230" under "F" and "M". Because filtering
 * treats each section separately, one search can return the same code in two sections.
 */
val phoneCountrySections = listOf(
    PhoneCountrySection(
        "#",
        listOf(
            PhoneCountry("86", "中国大陆"),
            PhoneCountry("852", "中国香港"),
            PhoneCountry("853", "中国澳门"),
            PhoneCountry("886", "中国台湾"),
        ),
    ),
    PhoneCountrySection(
        "A",
        listOf(
            PhoneCountry("93", "阿富汗"), PhoneCountry("54", "阿根廷"), PhoneCountry("353", "爱尔兰"),
            PhoneCountry("355", "阿尔巴尼亚"), PhoneCountry("213", "阿尔及利亚"), PhoneCountry("376", "安道尔"),
            PhoneCountry("244", "安哥拉"), PhoneCountry("1264", "安圭拉"), PhoneCountry("1268", "安提瓜和巴布达"),
            PhoneCountry("971", "阿拉伯联合酋长国"), PhoneCountry("374", "亚美尼亚"), PhoneCountry("297", "阿鲁巴"),
            PhoneCountry("61", "澳大利亚/圣诞岛/科科斯（基林）群岛"), PhoneCountry("43", "奥地利"), PhoneCountry("994", "阿塞拜疆"),
            PhoneCountry("968", "阿曼"),
        ),
    ),
    PhoneCountrySection(
        "B",
        listOf(
            PhoneCountry("32", "比利时"), PhoneCountry("55", "巴西"), PhoneCountry("354", "冰岛"),
            PhoneCountry("48", "波兰"), PhoneCountry("1242", "巴哈马"), PhoneCountry("973", "巴林"),
            PhoneCountry("507", "巴拿马"), PhoneCountry("675", "巴布亚新几内亚"), PhoneCountry("595", "巴拉圭"),
            PhoneCountry("51", "秘鲁"), PhoneCountry("92", "巴基斯坦"), PhoneCountry("1246", "巴巴多斯"),
            PhoneCountry("375", "白俄罗斯"), PhoneCountry("501", "伯利兹"), PhoneCountry("229", "贝宁"),
            PhoneCountry("1441", "百慕大"), PhoneCountry("975", "不丹"), PhoneCountry("591", "玻利维亚"),
            PhoneCountry("387", "波黑"), PhoneCountry("267", "博茨瓦纳"), PhoneCountry("359", "保加利亚"),
            PhoneCountry("226", "布基纳法索"), PhoneCountry("257", "布隆迪"),
        ),
    ),
    PhoneCountrySection(
        "C",
        listOf(
            PhoneCountry("240", "赤道几内亚"), PhoneCountry("850", "朝鲜"),
        ),
    ),
    PhoneCountrySection(
        "D",
        listOf(
            PhoneCountry("49", "德国"), PhoneCountry("45", "丹麦"), PhoneCountry("228", "多哥"),
            PhoneCountry("246", "迪戈加西亚岛"), PhoneCountry("1767", "多米尼克"), PhoneCountry("1809", "多米尼加/波多黎各"),
        ),
    ),
    PhoneCountrySection(
        "E",
        listOf(
            PhoneCountry("20", "埃及"), PhoneCountry("251", "埃塞俄比亚"), PhoneCountry("291", "厄立特里亚"),
            PhoneCountry("593", "厄瓜多尔"),
        ),
    ),
    PhoneCountrySection(
        "F",
        listOf(
            PhoneCountry("33", "法国"), PhoneCountry("63", "菲律宾"), PhoneCountry("379", "梵蒂冈"),
            PhoneCountry("230", "毛里求斯"), PhoneCountry("298", "法罗群岛"), PhoneCountry("262", "法属印度洋的部门和领土"),
            PhoneCountry("358", "芬兰"), PhoneCountry("594", "法属圭亚那"), PhoneCountry("689", "法属波利尼西亚"),
            PhoneCountry("500", "福克兰群岛（马尔维纳斯）"), PhoneCountry("679", "斐济"),
        ),
    ),
    PhoneCountrySection(
        "G",
        listOf(
            PhoneCountry("870", "国际海事卫星组织"), PhoneCountry("53", "古巴"), PhoneCountry("57", "哥伦比亚"),
            PhoneCountry("299", "格陵兰"), PhoneCountry("1473", "格林纳达"), PhoneCountry("590", "瓜德罗普"),
            PhoneCountry("1671", "关岛"), PhoneCountry("592", "圭亚那"), PhoneCountry("241", "加蓬"),
            PhoneCountry("220", "冈比亚"), PhoneCountry("995", "格鲁吉亚"), PhoneCountry("242", "刚果（布）"),
            PhoneCountry("243", "刚果（金）"), PhoneCountry("506", "哥斯达黎加"),
        ),
    ),
    PhoneCountrySection(
        "H",
        listOf(
            PhoneCountry("31", "荷兰"), PhoneCountry("82", "韩国（代表）"), PhoneCountry("509", "海地"),
            PhoneCountry("504", "洪都拉斯"), PhoneCountry("599", "荷属安的列斯"),
        ),
    ),
    PhoneCountrySection(
        "J",
        listOf(
            PhoneCountry("1", "加拿大"), PhoneCountry("233", "加纳"), PhoneCountry("420", "捷克"),
            PhoneCountry("855", "柬埔寨"), PhoneCountry("253", "吉布提"), PhoneCountry("224", "几内亚"),
            PhoneCountry("245", "几内亚比绍"), PhoneCountry("686", "基里巴斯"), PhoneCountry("996", "吉尔吉斯斯坦"),
            PhoneCountry("263", "津巴布韦"),
        ),
    ),
    PhoneCountrySection(
        "K",
        listOf(
            PhoneCountry("974", "卡塔尔"), PhoneCountry("225", "科特迪瓦"), PhoneCountry("237", "喀麦隆"),
            PhoneCountry("269", "科摩罗/马约特"), PhoneCountry("385", "克罗地亚"), PhoneCountry("682", "库克群岛"),
            PhoneCountry("254", "肯尼亚"), PhoneCountry("965", "科威特"), PhoneCountry("1345", "开曼群岛"),
        ),
    ),
    PhoneCountrySection(
        "L",
        listOf(
            PhoneCountry("40", "罗马尼亚"), PhoneCountry("250", "卢旺达"), PhoneCountry("856", "老挝"),
            PhoneCountry("371", "拉脱维亚"), PhoneCountry("961", "黎巴嫩"), PhoneCountry("266", "莱索托"),
            PhoneCountry("231", "利比里亚"), PhoneCountry("218", "利比亚"), PhoneCountry("423", "列支敦士登"),
            PhoneCountry("370", "立陶宛"), PhoneCountry("352", "卢森堡"),
        ),
    ),
    PhoneCountrySection(
        "M",
        listOf(
            PhoneCountry("261", "马达加斯加"), PhoneCountry("265", "马拉维"), PhoneCountry("60", "马来西亚"),
            PhoneCountry("960", "马尔代夫"), PhoneCountry("223", "马里"), PhoneCountry("356", "马耳他"),
            PhoneCountry("692", "马绍尔群岛"), PhoneCountry("596", "马提尼克"), PhoneCountry("222", "毛里塔尼亚"),
            PhoneCountry("230", "毛里求斯"), PhoneCountry("52", "墨西哥"), PhoneCountry("691", "密克罗尼西亚"),
            PhoneCountry("373", "摩尔多瓦"), PhoneCountry("377", "摩纳哥"), PhoneCountry("976", "蒙古"),
            PhoneCountry("1664", "蒙特塞拉特"), PhoneCountry("212", "摩洛哥"), PhoneCountry("258", "莫桑比克"),
            PhoneCountry("95", "缅甸"), PhoneCountry("1340", "美属维尔京群岛"),
        ),
    ),
    PhoneCountrySection(
        "N",
        listOf(
            PhoneCountry("47", "挪威/斯瓦尔巴岛和扬马延岛"), PhoneCountry("27", "南非"), PhoneCountry("211", "南苏丹"),
            PhoneCountry("264", "纳米尼亚"), PhoneCountry("674", "瑙鲁"), PhoneCountry("977", "尼泊尔"),
            PhoneCountry("505", "尼加拉瓜"), PhoneCountry("227", "尼日尔"), PhoneCountry("234", "尼日利亚"),
            PhoneCountry("683", "纽埃"), PhoneCountry("672", "南极洲"), PhoneCountry("389", "前南马其顿"),
        ),
    ),
    PhoneCountrySection(
        "P",
        listOf(
            PhoneCountry("351", "葡萄牙"), PhoneCountry("680", "帕劳"),
        ),
    ),
    PhoneCountrySection(
        "R",
        listOf(
            PhoneCountry("81", "日本"), PhoneCountry("46", "瑞典"), PhoneCountry("41", "瑞士"),
        ),
    ),
    PhoneCountrySection(
        "S",
        listOf(
            PhoneCountry("94", "斯里兰卡"), PhoneCountry("249", "苏丹"), PhoneCountry("597", "苏里南"),
            PhoneCountry("421", "斯洛伐克"), PhoneCountry("386", "斯洛文尼亚"), PhoneCountry("677", "所罗门群岛"),
            PhoneCountry("252", "索马里"), PhoneCountry("357", "塞浦路斯"), PhoneCountry("503", "萨尔瓦多"),
            PhoneCountry("290", "圣赫勒拿"), PhoneCountry("1869", "圣基茨和尼维斯"), PhoneCountry("1758", "圣卢西亚"),
            PhoneCountry("508", "圣皮埃尔和密克隆"), PhoneCountry("1784", "圣文森特和格林纳丁斯"), PhoneCountry("685", "萨摩亚"),
            PhoneCountry("378", "圣马力诺"), PhoneCountry("239", "圣多美和普林西比"), PhoneCountry("966", "沙特阿拉伯"),
            PhoneCountry("221", "塞内加尔"), PhoneCountry("381", "塞尔维亚和黑山"), PhoneCountry("248", "塞舌尔"),
            PhoneCountry("232", "塞拉利昂"),
        ),
    ),
    PhoneCountrySection(
        "T",
        listOf(
            PhoneCountry("66", "泰国"), PhoneCountry("90", "土耳其"), PhoneCountry("690", "托克劳"),
            PhoneCountry("992", "塔吉克斯坦"), PhoneCountry("255", "坦桑尼亚"), PhoneCountry("676", "汤加"),
            PhoneCountry("1868", "特立尼达和多巴哥"), PhoneCountry("216", "突尼斯"), PhoneCountry("993", "土库曼斯坦"),
            PhoneCountry("1649", "特克斯和凯科斯群岛"), PhoneCountry("688", "图瓦卢"),
        ),
    ),
    PhoneCountrySection(
        "W",
        listOf(
            PhoneCountry("256", "乌干达"), PhoneCountry("380", "乌克兰"), PhoneCountry("673", "文莱"),
            PhoneCountry("502", "危地马拉"), PhoneCountry("598", "乌拉圭"), PhoneCountry("998", "乌兹别克斯坦"),
            PhoneCountry("678", "瓦努阿图"), PhoneCountry("58", "委内瑞拉"), PhoneCountry("681", "瓦利斯和富图纳"),
        ),
    ),
    PhoneCountrySection(
        "X",
        listOf(
            PhoneCountry("34", "西班牙"), PhoneCountry("64", "新西兰"), PhoneCountry("65", "新加坡"),
            PhoneCountry("30", "希腊"), PhoneCountry("36", "匈牙利"), PhoneCountry("687", "新喀里多尼亚"),
            PhoneCountry("963", "叙利亚"),
        ),
    ),
    PhoneCountrySection(
        "Y",
        listOf(
            PhoneCountry("44", "英国"), PhoneCountry("39", "意大利"), PhoneCountry("91", "印度"),
            PhoneCountry("84", "越南"), PhoneCountry("62", "印度尼西亚"), PhoneCountry("98", "伊朗伊斯兰共和国"),
            PhoneCountry("962", "约旦"), PhoneCountry("972", "以色列"), PhoneCountry("1876", "牙买加"),
            PhoneCountry("967", "也门"), PhoneCountry("964", "伊拉克"), PhoneCountry("374", "亚美尼亚"),
            PhoneCountry("1284", "英属维尔京群岛"),
        ),
    ),
    PhoneCountrySection(
        "Z",
        listOf(
            PhoneCountry("86", "中国大陆"), PhoneCountry("852", "中国香港"), PhoneCountry("853", "中国澳门"),
            PhoneCountry("886", "中国台湾"), PhoneCountry("56", "智利"), PhoneCountry("236", "中非"),
            PhoneCountry("235", "乍得"), PhoneCountry("350", "直布罗陀"), PhoneCountry("260", "赞比亚"),
        ),
    ),
)
