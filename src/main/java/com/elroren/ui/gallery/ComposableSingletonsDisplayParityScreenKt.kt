/*
 * Holds one pre-built composable lambda per field for the display parity screen. Each field is
 * created once by composableLambdaInstance when the object is first accessed, and the same
 * instance is then reused on every composition. Callers read a field and pass it as slot content.
 * Because the instance is the same object each time, Compose sees an equal parameter and need not
 * treat the content as changed. The fields differ only in parameter shape: plain (Composer, Int)
 * content, LazyItemScope item content, one FlowRowScope block, String-first content, and (Int,
 * DisplayRow) row content. No initializer reads another field, so the declaration order carries no
 * meaning.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by the display parity screen.
internal object `ComposableSingletons$DisplayParityScreenKt` {

    /**
     * The first argument to composableLambdaInstance is the group key, and it equals the number in
     * the field name, for example -813793458 here. Renaming the field does not change the key. The
     * false flag marks the lambda as untracked, which fits an instance that is never updated after
     * creation. The cast is needed because the call returns a ComposableLambda, and it succeeds
     * because that type implements function interfaces of each arity used in this object.
     */
    internal val `lambda$-813793458`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-813793458, false, { appBar: LazyItemScope, composer: Composer, appBarItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    /**
     * For every (Composer, Int) field, the Int is the change bitmask of the Compose calling
     * convention, whatever the parameter is named. Here it is named count, but callers supply
     * change flags, not a quantity.
     */
    internal val `lambda$-304699498`: (Composer, Int) -> Unit = composableLambdaInstance(-304699498, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * The LazyItemScope receiver means this value fits item content inside a lazy list. A caller
     * passes the item scope it was given first, then its composer, then the change flags.
     */
    internal val `lambda$1110900101`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1110900101, false, { action: LazyItemScope, composer: Composer, actionItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$961371287`: (Composer, Int) -> Unit = composableLambdaInstance(961371287, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Same three-argument item shape as the other LazyItemScope fields. Only the key and the field
     * name distinguish it from them.
     */
    internal val `lambda$-1917996410`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1917996410, false, { progress: LazyItemScope, composer: Composer, progressItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    /**
     * This field has no receiver, so it fits a slot typed as plain composable content rather than
     * a lazy item.
     */
    internal val `lambda$-2067525224`: (Composer, Int) -> Unit = composableLambdaInstance(-2067525224, false, { loading: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-651925625`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-651925625, false, { ring: LazyItemScope, composer: Composer, ringItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$-801454439`: (Composer, Int) -> Unit = composableLambdaInstance(-801454439, false, { ring: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Another LazyItemScope item block with its own key. Its initializer runs together with all
     * the others the first time any field of the object is read.
     */
    internal val `lambda$614145160`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(614145160, false, { toggle: LazyItemScope, composer: Composer, toggleItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$464616346`: (Composer, Int) -> Unit = composableLambdaInstance(464616346, false, { toggle: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1880215945`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1880215945, false, { segmented: LazyItemScope, composer: Composer, segmentedItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$1730687131`: (Composer, Int) -> Unit = composableLambdaInstance(1730687131, false, { segmented: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * The parameter names do not affect the type or the key. Only the declared function type and
     * the number passed to composableLambdaInstance matter to callers.
     */
    internal val `lambda$-1148680566`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1148680566, false, { checkbox: LazyItemScope, composer: Composer, checboxItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$-1298209380`: (Composer, Int) -> Unit = composableLambdaInstance(-1298209380, false, { checkbox: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$117390219`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(117390219, false, { radio: LazyItemScope, composer: Composer, radioItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$-32138595`: (Composer, Int) -> Unit = composableLambdaInstance(-32138595, false, { radio: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1383461004`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1383461004, false, { badge: LazyItemScope, composer: Composer, badgeItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$1233932190`: (Composer, Int) -> Unit = composableLambdaInstance(1233932190, false, { badge: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-1645435507`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1645435507, false, { tag: LazyItemScope, composer: Composer, tagItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$-1034455850`: (Composer, Int) -> Unit = composableLambdaInstance(-1034455850, false, { tag: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-100541241`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-100541241, false, { avatar: LazyItemScope, composer: Composer, avatarItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$231614935`: (Composer, Int) -> Unit = composableLambdaInstance(231614935, false, { avatar: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1165529544`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1165529544, false, { avatarGroup: LazyItemScope, composer: Composer, avatarGroupItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$1497685720`: (Composer, Int) -> Unit = composableLambdaInstance(1497685720, false, { avatarGroup: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-1863366967`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1863366967, false, { navItem: LazyItemScope, composer: Composer, navItemItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$-1531210791`: (Composer, Int) -> Unit = composableLambdaInstance(-1531210791, false, { navItem: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * This field shares parameter names and shape with `lambda$1880215945`, yet it uses key
     * -597296182. The two are therefore distinct objects that Compose identifies separately, and a
     * caller must choose the intended one by field name.
     */
    internal val `lambda$-597296182`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-597296182, false, { segmented: LazyItemScope, composer: Composer, segmentedItem: Int ->  }) as (LazyItemScope, Composer, Int) -> Unit


    internal val `lambda$2083510923`: (Composer, Int) -> Unit = composableLambdaInstance(2083510923, false, { segmented: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Starts a run of receiver-less (Composer, Int) fields, each usable wherever a composable
     * content slot of that type is expected.
     */
    internal val `lambda$715422361`: (Composer, Int) -> Unit = composableLambdaInstance(715422361, false, { iconButton: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Three consecutive fields share the button parameter name and the (Composer, Int) shape. Only
     * the key and the field name tell them apart.
     */
    internal val `lambda$-1514865422`: (Composer, Int) -> Unit = composableLambdaInstance(-1514865422, false, { button: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1885510848`: (Composer, Int) -> Unit = composableLambdaInstance(1885510848, false, { button: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-1571375806`: (Composer, Int) -> Unit = composableLambdaInstance(-1571375806, false, { button: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * This field and the one after it have the same shape and parameter name but keys 452123745
     * and -1819344000. Each stays a separate shared instance.
     */
    internal val `lambda$452123745`: (Composer, Int) -> Unit = composableLambdaInstance(452123745, false, { progressCircular: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-1819344000`: (Composer, Int) -> Unit = composableLambdaInstance(-1819344000, false, { progressCircular: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1696494224`: (Composer, Int) -> Unit = composableLambdaInstance(1696494224, false, { loadingDots: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Here a String argument comes before the Composer, so a caller invokes this value as
     * block(value, composer, changed). Despite its name, the first parameter is an ordinary String
     * and not a click handler.
     */
    internal val `lambda$-631916436`: (String, Composer, Int) -> Unit = composableLambdaInstance(-631916436, false, { onClick: String, text: Composer, count: Int ->  }) as (String, Composer, Int) -> Unit


    /**
     * Same String-first shape as the field above, with its own key.
     */
    internal val `lambda$18988181`: (String, Composer, Int) -> Unit = composableLambdaInstance(18988181, false, { onClick: String, text: Composer, count: Int ->  }) as (String, Composer, Int) -> Unit


    /**
     * The last of the three String-first fields. Any caller holding a (String, Composer, Int) slot
     * can take any of the three.
     */
    internal val `lambda$1357751604`: (String, Composer, Int) -> Unit = composableLambdaInstance(1357751604, false, { onClick: String, text: Composer, count: Int ->  }) as (String, Composer, Int) -> Unit


    internal val `lambda$544521442`: (Composer, Int) -> Unit = composableLambdaInstance(544521442, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-1389676104`: (Composer, Int) -> Unit = composableLambdaInstance(-1389676104, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-540693607`: (Composer, Int) -> Unit = composableLambdaInstance(-540693607, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$416303855`: (Composer, Int) -> Unit = composableLambdaInstance(416303855, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-1014719590`: (Composer, Int) -> Unit = composableLambdaInstance(-1014719590, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$307402834`: (Composer, Int) -> Unit = composableLambdaInstance(307402834, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * This field and the next three form a run of single-purpose (Composer, Int) blocks. Each is
     * interchangeable by type with the others, so the field name is what selects the content.
     */
    internal val `lambda$-2099620855`: (Composer, Int) -> Unit = composableLambdaInstance(-2099620855, false, { sliderField: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$899838018`: (Composer, Int) -> Unit = composableLambdaInstance(899838018, false, { numberField: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-57722128`: (Composer, Int) -> Unit = composableLambdaInstance(-57722128, false, { dropdownField: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-531748111`: (Composer, Int) -> Unit = composableLambdaInstance(-531748111, false, { form: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * The index is passed first and the row second, followed by the composer and change flags.
     * This order matches an indexed per-row callback. Exactly three fields in this object have
     * this (Int, DisplayRow, Composer, Int) shape.
     */
    internal val `lambda$-1750025567`: (Int, DisplayRow, Composer, Int) -> Unit = composableLambdaInstance(-1750025567, false, { index: Int, row: DisplayRow, composer: Composer, rowItem: Int ->  }) as (Int, DisplayRow, Composer, Int) -> Unit


    internal val `lambda$-1108849351`: (Composer, Int) -> Unit = composableLambdaInstance(-1108849351, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Second row-shaped field. Its key -729920502 keeps it separate from the other two row
     * callbacks.
     */
    internal val `lambda$-729920502`: (Int, DisplayRow, Composer, Int) -> Unit = composableLambdaInstance(-729920502, false, { index: Int, row: DisplayRow, composer: Composer, rowItem: Int ->  }) as (Int, DisplayRow, Composer, Int) -> Unit


    internal val `lambda$1260099746`: (Composer, Int) -> Unit = composableLambdaInstance(1260099746, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-1746763107`: (Composer, Int) -> Unit = composableLambdaInstance(-1746763107, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Third and last row-shaped field, with the same argument order as the other two.
     */
    internal val `lambda$1626507497`: (Int, DisplayRow, Composer, Int) -> Unit = composableLambdaInstance(1626507497, false, { index: Int, row: DisplayRow, composer: Composer, rowItem: Int ->  }) as (Int, DisplayRow, Composer, Int) -> Unit


    internal val `lambda$-678439551`: (Composer, Int) -> Unit = composableLambdaInstance(-678439551, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$629838757`: (Composer, Int) -> Unit = composableLambdaInstance(629838757, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$902970943`: (Composer, Int) -> Unit = composableLambdaInstance(902970943, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1038495848`: (Composer, Int) -> Unit = composableLambdaInstance(1038495848, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1507792934`: (Composer, Int) -> Unit = composableLambdaInstance(1507792934, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$551832039`: (Composer, Int) -> Unit = composableLambdaInstance(551832039, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1517394856`: (Composer, Int) -> Unit = composableLambdaInstance(1517394856, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Title blocks such as this one are plain (Composer, Int) content, so they fit any slot of
     * that type, not only a title slot.
     */
    internal val `lambda$-606109270`: (Composer, Int) -> Unit = composableLambdaInstance(-606109270, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * The only field whose receiver is FlowRowScope. It is the one value here that can serve
     * directly as the content of a FlowRow.
     */
    internal val `lambda$1972811937`: (FlowRowScope, Composer, Int) -> Unit = composableLambdaInstance(1972811937, false, { group: FlowRowScope, composer: Composer, groupItem: Int ->  }) as (FlowRowScope, Composer, Int) -> Unit


    internal val `lambda$-93437110`: (Composer, Int) -> Unit = composableLambdaInstance(-93437110, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1263778963`: (Composer, Int) -> Unit = composableLambdaInstance(1263778963, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$2146735690`: (Composer, Int) -> Unit = composableLambdaInstance(2146735690, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$1966574807`: (Composer, Int) -> Unit = composableLambdaInstance(1966574807, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * A button-named (Composer, Int) block placed among title and text blocks. Its shape is
     * identical to theirs, so the compiler cannot catch a mix-up between them.
     */
    internal val `lambda$-802043597`: (Composer, Int) -> Unit = composableLambdaInstance(-802043597, false, { button: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-657633902`: (Composer, Int) -> Unit = composableLambdaInstance(-657633902, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-513224207`: (Composer, Int) -> Unit = composableLambdaInstance(-513224207, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-368814512`: (Composer, Int) -> Unit = composableLambdaInstance(-368814512, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Another text block with its own key. Like every field here, it is built once and never
     * reassigned, since each is a val.
     */
    internal val `lambda$1380632402`: (Composer, Int) -> Unit = composableLambdaInstance(1380632402, false, { text: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-573993813`: (Composer, Int) -> Unit = composableLambdaInstance(-573993813, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-1750753709`: (Composer, Int) -> Unit = composableLambdaInstance(-1750753709, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    internal val `lambda$-224404817`: (Composer, Int) -> Unit = composableLambdaInstance(-224404817, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


    /**
     * Like every field here, this one is internal, so only code in the same module can read it. A
     * reference from another module fails to compile.
     */
    internal val `lambda$-79995122`: (Composer, Int) -> Unit = composableLambdaInstance(-79995122, false, { title: Composer, count: Int ->  }) as (Composer, Int) -> Unit


}
