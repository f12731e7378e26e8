/*
 * Lists eleven picture styles, split into characters and scenes, each tied to a numeric wire value
 * from 1 to 11 in declaration order. It also resolves an incoming Bam value back to its style.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * wireValue is stored as a NumberValue, even though each entry's comment shows the value as a
 * string.
 */
enum class PlaygroundPicStyle(override val wireValue: BamValue) : BamWireEnum {
    /** "1" */
    CharactersAnime(BamValue.NumberValue(1.0)),

    /** "2" */
    CharactersRealistic(BamValue.NumberValue(2.0)),

    /** "3" */
    CharactersCGThickPainting(BamValue.NumberValue(3.0)),

    /** "4" */
    CharactersJapaneseShowa(BamValue.NumberValue(4.0)),

    /** "5" */
    CharactersAmericanComics(BamValue.NumberValue(5.0)),

    /** "6" */
    CharactersChineseWatercolor(BamValue.NumberValue(6.0)),

    /** "7" */
    ScenesScienceFiction(BamValue.NumberValue(7.0)),

    /** "8" */
    ScenesRealistic(BamValue.NumberValue(8.0)),

    /** "9" */
    ScenesChinesePainting(BamValue.NumberValue(9.0)),

    /** "10" */
    ScenesCartoonIllustrations(BamValue.NumberValue(10.0)),

    /** "11" */
    ScenesCartoon3D(BamValue.NumberValue(11.0));

    /**
     * fromJson scans entries in declaration order and returns the first match, or null when none
     * matches. For example, a value whose wire text equals that of NumberValue(5.0) yields
     * CharactersAmericanComics.
     */
    companion object {
        // Matches on the textual wire form, so numeric and string encodings of the same value agree
        fun fromJson(value: BamValue?): PlaygroundPicStyle? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
