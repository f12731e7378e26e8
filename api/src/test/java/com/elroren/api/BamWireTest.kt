/*
 * Checks BamJsonCodec and the read helpers together: a value tree built with bamObject is encoded,
 * inspected as text and decoded back, a decoded object is read field by field, and byte arrays are
 * read back both directly and after a trip through text. Readers must return null, not throw, for
 * missing, null or wrongly typed fields.
 */
package com.elroren.api

import com.elroren.api.adapter.BamJsonCodec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BamWireTest {
    private val codec = BamJsonCodec()

    @Test
    fun jsonRoundTripKeepsEveryValue() {
        val value = bamObject(
            "text" to bamValueOrNull("a\"b\n"),
            "ratio" to bamValueOrNull(1.5),
            "count" to bamValueOrNull(3.0),
            "id" to bamInt64NumberOrNull("9007199254740993"),
            "on" to bamValueOrNull(true),
            "none" to bamValueOrNull<String>(null),
            "list" to bamValueOrNull(listOf("x", 2.0)),
            "nested" to bamObject("k" to bamValueOrNull("v")),
        )

        val text = codec.encode(value)

        // The first argument is the failure message, so a miss prints the whole text; 3.0 must be
        // written as 3, the id must keep every digit, and a null field must be written rather than
        // dropped.
        assertTrue(text, "\"count\":3," in text && "\"id\":9007199254740993," in text && "\"none\":null" in text)
        assertEquals(value, codec.decode(text))
        // With int64AsString the same id is written as a quoted string instead.
        assertTrue("\"id\":\"9007199254740993\"" in codec.encode(value, int64AsString = true))
    }

    @Test
    fun readersGiveNullForMissingOrWronglyTypedFields() {
        val json = codec.decodeObject(
            """{"s":"x","n":42,"b":true,"o":{"k":1},"l":["a",1,"b"],"id":"12","bad":"x1"}""",
        ).fields

        assertEquals("x", readString(json["s"]))
        assertEquals(42.0, json["n"].readDouble())
        assertEquals("42", readInt64(json["n"]))
        assertEquals("12", json["id"].readInt64())
        assertEquals(true, readBoolean(json["b"]))
        assertEquals(mapOf("k" to BamValue.NumberValue(1.0)), readJsonObject(json["o"]))
        assertEquals(1.0, readObject(json["o"]) { readDouble(it.fields["k"]) })
        // Elements the block maps to null are dropped: the 1 gives null from readString, so only
        // "a" and "b" remain.
        assertEquals(listOf("a", "b"), readList(json["l"]) { it.readString() })

        // An absent key (the map lookup gives null) and an explicit NullValue both read as null,
        // and readList gives null for them, not an empty list.
        for (missing in listOf(json["absent"], BamValue.NullValue)) {
            assertNull(readString(missing))
            assertNull(readList(missing) { it })
        }
        assertNull(readString(json["n"]))
        assertNull(readDouble(json["s"]))
        // A string with non-digit characters is not read as an int64, though "12" above is.
        assertNull(readInt64(json["bad"]))
        assertNull(readBoolean(json["s"]))
        assertNull(readObject(json["l"]) { it })
        assertNull(readList(json["o"]) { it })
    }

    @Test
    fun bytesComeBackFromTheirWireForm() {
        val bytes = byteArrayOf(0, -1, 127)

        assertArrayEquals(bytes, readBinary(bamValueOrNull(bytes)))
        assertArrayEquals(bytes, readBinary(codec.decode(codec.encode(bamValueOrNull(bytes)!!))))
        // readBinary also accepts a plain string value holding the bytes in their wire text form.
        assertArrayEquals(bytes, readBinary(BamValue.StringValue("AP9/")))
    }
}
