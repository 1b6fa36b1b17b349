/*
 * Checks CoreUtils's helpers against the library behaviour each one mirrors: Kotlin collections
 * and ListBuilder, Compose packed units, offsets and text selection, OkHttp's formatDuration,
 * ConstraintLayout core's match-parent solving, and kotlin-reflect's type mapping and DFS. The
 * file-level Suppress lets the tests reach internal members such as ListBuilder.seal and
 * KTypeImpl. with(CoreUtils) makes CoreUtils's members and extensions take priority in each test
 * body.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.util

import androidx.compose.ui.geometry.*
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.core.LinearSystem
import androidx.constraintlayout.core.widgets.*
import app.data.Result
import kotlin.collections.builders.ListBuilder
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.utils.DFS
import org.junit.Assert.*
import org.junit.Test

/** CoreUtils's public calls against the real library behaviour they stand for. */
class CoreUtilsTest {

    @Test
    fun listsSearchScaleAndSelection() = with(CoreUtils) {
        assertEquals(listOf(7), list<Int>().apply { add(7) })
        assertEquals(emptyList<Int>(), normalizeList(emptyList<Int>()))
        // normalizeList's result for a non-empty list is read-only, so add throws.
        assertThrows(UnsupportedOperationException::class.java) { (normalizeList(listOf(1)) as MutableList).add(2) }
        assertEquals(listOf(emptyList<Int>(), emptyList(), listOf(4)), listOf(listOfNullable<Int>(null), listOf<Int>(), listOfNullable(4)))
        assertEquals(listOf(true, -1), listOf(emptyList<Int>().indices.isEmpty(), emptyList<Int>().lastIndex))
        // A miss returns -(insertion point)-1. An empty list gives -1. Searching 4 in [1,3,5]
        // gives insertion point 2, so -3. Searching 9 gives insertion point 3, so -4. null is
        // found at index 0 of [null,3].
        assertEquals(listOf(-1, 0, 1, -3, -4), listOf(arrayListOf<Int>().binarySearchList(3), arrayListOf(null, 3).binarySearchList(null),
            arrayListOf(1, 3, 5).binarySearchList(3), arrayListOf(1, 3, 5).binarySearchList(4), arrayListOf(1, 3, 5).binarySearchList(9)))
        val builder = ListBuilder<Int>().apply { add(1); seal() }
        assertThrows(UnsupportedOperationException::class.java) { builder.add(2) }
        // seal on a plain ArrayList, not a ListBuilder, throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { ArrayList<Int>().seal() }
        // For a 100x50 source and a 200x200 target the ratios are 2 and 4. Mode 1 takes the larger
        // (4.0) and mode 2 the smaller (2.0).
        assertEquals(listOf(4.0, 2.0), listOf(computeScale(100, 50, 200, 200, 1), computeScale(100, 50, 200, 200, 2)))
        // Mode 0 ends in a NullPointerException.
        assertThrows(NullPointerException::class.java) { computeScale(1, 1, 1, 1, 0) }
        val text = TextFieldValue("hello world", TextRange(11, 6))
        // The selection runs from 11 back to 6, so the selected text is "world" (6..11). The 3
        // characters before index 6 are "lo ", and none follow 11. A cursor at 6 gives "wor" after
        // it.
        assertEquals(listOf("world", "lo ", "", "wor"), listOf(text.selectedText().text, text.selectBefore(3).text,
            text.selectAfter(3).text, text.copy(selection = TextRange(6)).selectAfter(3).text))
    }

    @Test
    fun packingDurationsAndConstraints() = with(CoreUtils) {
        assertEquals(12.sp.packedValue, unitFromInt(12))
        assertEquals(1.5.sp.packedValue, unitFromDouble(1.5))
        // Unspecified counts as unitless, while 0 sp still carries its sp unit.
        assertEquals(listOf(true, false), listOf(isUnitless(TextUnit.Unspecified.packedValue), isUnitless(unitFromInt(0))))
        // centerOffset halves a packed size: 10x20 gives (5, 10).
        assertEquals(Offset(5f, 10f).packedValue, centerOffset(Size(10f, 20f).packedValue))
        assertEquals(Size(3f, -4f).packedValue, withFloatBits(3f, -4f))
        // OkHttp's internal formatDuration is the reference for zero, values around each rounding
        // boundary, and negative values.
        for (nanos in listOf(0L, 1_499L, 999_499L, 2_400_000L, 999_499_999L, 3_000_000_000L, -2_000L, -2_000_000L, -5_000_000_000L))
            assertEquals(okhttp3.internal.concurrent.formatDuration(nanos), CoreUtils.formatDuration(nanos))
        // Values round half up into a six-wide, right-aligned field. For example, 1_500 ns gives
        // (1_500+500)/1_000 = 2 µs, and 2_400_000 ns gives 2 ms.
        assertEquals(listOf("  2 µs", "  2 ms", "  3 s "), listOf(1_500L, 2_400_000L, 3_000_000_000L).map { formatDuration(it) })
        val container = ConstraintWidgetContainer(0, 0, 200, 100)
        val widget = ConstraintWidget().apply { horizontalDimensionBehaviour = MATCH; verticalDimensionBehaviour = MATCH; minHeight = 90 }
        widget.mTop.mMargin = 5
        widget.mBottom.mMargin = 30
        container.add(widget)
        widget.mLeft.mMargin = 10
        widget.mRight.mMargin = 20
        // In the 200x100 container, x is the left margin 10 and width is 200-10-20 = 170. y is 5,
        // and the height of 100-5-30 = 65 is raised to minHeight 90.
        applyMatchParent(container, LinearSystem(), widget)
        assertEquals(listOf(10, 170, 5, 90), listOf(widget.x, widget.width, widget.y, widget.height))
    }

    @Suppress("UNUSED_PARAMETER")
    private fun sample(a: Int, b: Int?, c: IntArray, d: Array<String>, e: String, f: Result.Success<String>, g: Map.Entry<Int, Int>) {}

    @Test
    fun namesTypesAndNeighbours() = with(CoreUtils) {
        val written = mutableListOf<String>()
        // Each parameter's type becomes its JVM descriptor. Int? boxes to Integer, arrays take a [
        // prefix, nested classes use $, and generic arguments are dropped. The writer callback
        // must run once per type, seven times in all.
        val mapped = ::sample.parameters.map {
            mapType((it.type as KTypeImpl).type, TypeMappingMode.DEFAULT) { type, _, _ -> written += "$type" }.toString()
        }
        assertEquals(listOf("I", "Ljava/lang/Integer;", "[I", "[Ljava/lang/String;", "Ljava/lang/String;",
            "Lapp/data/Result\$Success;", "Ljava/util/Map\$Entry;"), mapped)
        assertEquals(7, written.size)
        val success = (Result.Success::class as KClassImpl<*>).descriptor
        // The internal name uses slashes between packages and $ before the nested class.
        assertEquals("app/data/Result\$Success", computeInternalName(success, TypeMappingConfigurationImpl.INSTANCE))
        // Segments that are a keyword ("in") or not a plain identifier ("my-app") are backquoted.
        assertEquals("app.`in`.`my-app`.Foo", renderFqName(listOf("app", "in", "my-app", "Foo").map { Name.identifier(it) }))
        // CoreUtils supplies each descriptor's neighbours for DFS. Names are recorded before
        // children, so the supertypes come out in order Success, Result, Any.
        val walked = DFS.dfs(listOf(success), CoreUtils, object : DFS.AbstractNodeHandler<ClassDescriptor, List<String>>() {
            val seen = mutableListOf<String>()
            override fun beforeChildren(current: ClassDescriptor) = seen.add(current.name.asString())
            override fun result() = seen
        })
        assertEquals(listOf("Success", "Result", "Any"), walked)
    }

    private companion object {
        val MATCH = ConstraintWidget.DimensionBehaviour.MATCH_PARENT
    }
}
