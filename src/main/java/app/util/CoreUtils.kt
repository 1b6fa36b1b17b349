package app.util

import android.content.Context
import androidx.compose.ui.platform.k1_2
import be.v_2
import f2.y_2
import gg.a0_2
import gg.c1_2
import gg.d0_2
import gg.m1_2
import gg.x0_2
import if_.u_2
import java.lang.Float.floatToRawIntBits
import java.util.logging.Logger
import n0.o_2
import od.x_2
import r0.b0_2
import r0.l0_2
import re.e0_2
import re.v0_2
import re.w0_2
import rf.n_2

object CoreUtils : ng.a_2.c_2<re.e_2> {
    @JvmField
    val flags = BooleanArray(3)

    @JvmField
    val CONDITION_FALSE = q6.e_2("CONDITION_FALSE", 1)

    /**
     * 创建一个可变长度的 ArrayList。
     */
    fun <T> list(vararg ts: T): ArrayList<T> {
        if (ts.isEmpty()) {
            return ArrayList()
        }
        return ArrayList(od.j_2(ts, true))
    }

    /**
     * 封装一个不可修改的单元素列表。
     */
    fun <T> singletonList(t: T): MutableList<T> {
        return java.util.Collections.singletonList(t)
    }
    @Suppress("UNCHECKED_CAST")
    fun <T> listOfNullable(t: T?): List<T> {
        return if (t != null) {
            singletonList(t)
        } else {
            x_2.p as List<T>
        }
    }

    /**
     * 规范化列表。
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> normalizeList(list: List<T>): List<T> {
        return when (list.size) {
            0 -> x_2.p as List<T>
            1 -> singletonList(list[0])
            else -> list
        }
    }

    /**
     * 创建一个列表。
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> listOf(vararg elements: T): List<T> {
        return if (elements.isNotEmpty()) od.m_2.K(elements) else x_2.p as List<T>
    }
    /**
     * Returns the indices of this collection.
     */
    val <T> Collection<T>.indices: he.f_2
        get() = he.f_2(0, size - 1)
    val <T> List<T>.lastIndex: Int
        get() = this.size - 1

    fun <T> arrayListOf(vararg elements: T): ArrayList<T> = if (elements.isEmpty()) ArrayList() else ArrayList(od.j_2(elements, true))

    /**
     * 使用二分查找在升序排列的列表中搜索指定的 [element]。
     *
     * @return 如果成功则返回索引；如果失败，则返回 `-(插入点 + 1)`。
     * 插入点定义为 [element] 在该列表中的位置，即该列表中比指定的 [element] 大的第一个元素的索引。
     * 注意，如果该列表中的所有元素都小于指定的 [element]，则为 `size`。
     */
    fun ArrayList<out Comparable<*>?>.binarySearchList(element: Comparable<*>?): Int {
        val toIndex = size
        checkRangeIndexes(this.size, 0, toIndex)
        var low = 0
        var high = toIndex - 1
        while (low <= high) {
            val mid = (low + high).ushr(1) // divide by two
            val midVal = get(mid)
            val cmp = gg.c_2.f(midVal, element)
            if (cmp < 0) // this[mid] < key
                low = mid + 1
            else if (cmp > 0) // this[mid] > key
                high = mid - 1
            else
                return mid // key found
        }
        return -(low + 1)  // key not found
    }
    fun pd.a_2.seal(): pd.a_2 {
        if (this.t != null) {
            throw IllegalStateException()
        }
        this.f()
        this.s = true
        return this
    }

    /**
     * 根据 [scale] 计算宽高缩放比例中的较大值或较小值。
     */
    fun computeScale(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: Int): Double {
        val widthPercent = dstWidth.toDouble() / srcWidth
        val heightPercent = dstHeight.toDouble() / srcHeight
        if (scale == 0) {
            throw NullPointerException()
        }

        // scale 为从 1 开始的序号：1 取较大值，2 取较小值
        return when (scale - 1) {
            0 -> Math.max(widthPercent, heightPercent)
            1 -> Math.min(widthPercent, heightPercent)
            else -> throw nd.g_2()
        }
    }

    fun l2.e0_2.selectedText(): f2.b_2 {
        return this.a.subSequence(y_2.f(this.b), y_2.e(this.b))
    }
    fun l2.e0_2.selectAfter(length: Int): f2.b_2 {
        return this.a.subSequence(y_2.e(this.b), Math.min(y_2.e(this.b) + length, this.a.p.length))
    }
    fun l2.e0_2.selectBefore(length: Int): f2.b_2 {
        return this.a.subSequence(Math.max(0, y_2.f(this.b) - length), y_2.f(this.b))
    }

    fun ye.b_2.recordScopeName(from: ye.c_2?, scopeOwner: e0_2, name: pf.e_2) {
        // 仅读取作用域所属包名与名称，不做记录
        scopeOwner.d().b()
        name.d()
    }

    fun Context.getAmsPreference(key: String): String =
        getSharedPreferences("AMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(key, "0").toString()

    fun centerOffset(size: Long): Long = gg.c_2.b(i1.f_2.d(size) / 2.0f, i1.f_2.b(size) / 2.0f)
    fun withFloatBits(right: Float, bottom: Float): Long {
        val floatBitsRight = floatToRawIntBits(right)
        val floatToRawIntBits = floatToRawIntBits(bottom)
        return (floatBitsRight.toLong() shl 32) or (floatToRawIntBits.toLong() and 4294967295L)
    }

    /**
     * 将类型标记写入高位，浮点值的位写入低 32 位。
     */
    fun packUnit(type: Long, value: Float): Long {
        return type or (java.lang.Float.floatToIntBits(value).toLong() and 0xffffffffL)
    }

    fun checkRangeIndexes(size: Int, fromIndex: Int, toIndex: Int) {
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
        }
        if (fromIndex < 0) {
            throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than zero.")
        }
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }

    fun ye.b_2.recordClassScopeName(from: ye.c_2?, scopeOwner: re.e_2, name: pf.e_2) {
    }

    /**
     * 以显式的 composer 调用记住刷新状态，并在每次组合后同步刷新参数。
     */
    fun rememberRefreshState(refreshing: Boolean, onRefresh: ae.a_2, composer: r0.j_2): o_2 {
        composer.e(-174977512)
        val refreshThreshold = n0.a_2.a
        val refreshingOffset = n0.a_2.b
        if (refreshThreshold.compareTo(0f) <= 0) {
            throw IllegalArgumentException("The refresh trigger must be greater than zero!")
        }
        composer.e(773894976)
        composer.e(-492369756)
        var scope = composer.f()
        val empty = r0.j_2.a_2.a
        if (scope === empty) {
            val effectScope = b0_2(l0_2.d(composer))
            composer.A(effectScope)
            scope = effectScope
        }
        composer.C()
        val coroutineScope = (scope as b0_2).p
        composer.C()
        val onRefreshState = db.e_2.j(onRefresh, composer)
        val thresholdPx = v_2()
        val refreshingOffsetPx = v_2()
        val density = composer.r(k1_2.e_4) as t2.c_2
        thresholdPx.p = density.w0(refreshThreshold)
        refreshingOffsetPx.p = density.w0(refreshingOffset)
        composer.e(1157296644)
        val changed = composer.F(coroutineScope)
        var remembered = composer.f()
        if (changed || remembered === empty) {
            remembered = o_2(coroutineScope, onRefreshState, refreshingOffsetPx.p, thresholdPx.p)
            composer.A(remembered)
        }
        composer.C()
        val state = remembered as o_2
        composer.E(n0.p_2(state, refreshing, thresholdPx, refreshingOffsetPx))
        composer.C()
        return state
    }

    fun pf.e_2.render(): String {
        val asString = d()
        // 关键字或含有非标识符字符的名称需要用反引号转义
        val shouldBeEscaped = n_2.a.contains(asString) ||
            asString.any { !Character.isLetterOrDigit(it) && it != '_' }
        return if (shouldBeEscaped) "`" + d() + "`" else d()
    }

    fun renderFqName(names: List<pf.e_2>): String {
        val builder = StringBuilder()
        for (name in names) {
            if (builder.length > 0) {
                builder.append(".")
            }
            builder.append(name.render())
        }
        return builder.toString()
    }

    fun throwIndexOverflow() {
        throw ArithmeticException("Index overflow has happened.")
    }

    fun logTask(task: eh.a_2, queue: eh.c_2, message: String?) {
        val logger: Logger = eh.d_2.i
        val formatted = String.format("%-22s", message)
        logger.fine(queue.b + " " + formatted + ": " + task.a)
    }

    /**
     * 处理父容器方向上填满父布局的控件，直接写入左右（上下）边界的约束。
     */
    fun applyMatchParent(container: a3.f_2, system: y2.d_2, widget: a3.e_2) {
        widget.p = -1
        widget.q = -1
        val horizontalBehaviour = container.V[0]
        val behaviours = widget.V
        if (horizontalBehaviour != 2 && behaviours[0] == 4) {
            val left = widget.K
            val leftMargin = left.g
            val width = container.r()
            val right = widget.M
            val rightEdge = width - right.g
            left.i = system.k(left)
            right.i = system.k(right)
            system.d(left.i, leftMargin)
            system.d(right.i, rightEdge)
            widget.p = 2
            widget.b0 = leftMargin
            widget.X = rightEdge - leftMargin
            val minWidth = widget.e0
            if (widget.X < minWidth) {
                widget.X = minWidth
            }
        }
        if (container.V[1] != 2 && behaviours[1] == 4) {
            val top = widget.L
            val topMargin = top.g
            val height = container.l()
            val bottom = widget.N
            val bottomEdge = height - bottom.g
            top.i = system.k(top)
            bottom.i = system.k(bottom)
            system.d(top.i, topMargin)
            system.d(bottom.i, bottomEdge)
            if (widget.d0 > 0 || widget.j0 == 8) {
                val baseline = widget.O
                baseline.i = system.k(baseline)
                system.d(baseline.i, widget.d0 + topMargin)
            }
            widget.q = 2
            widget.c0 = topMargin
            widget.Y = bottomEdge - topMargin
            val minHeight = widget.f0
            if (widget.Y < minHeight) {
                widget.Y = minHeight
            }
        }
    }

    /**
     * 计算类的 JVM 内部名称，嵌套类以 `$` 连接。
     */
    fun computeInternalName(klass: re.e_2, typeMappingConfiguration: u_2): String {
        typeMappingConfiguration.a(klass)
        val container = klass.b_5()
        val name = klass.name.let { if (it == null || it.q) pf.g_2.c else it }
        val identifier = name.g()
        if (container is e0_2) {
            val fqName = container.d()
            return if (!fqName.d()) qg.j_2.U(fqName.b(), '.', '/') + "/" + identifier else identifier
        }
        val containerClass = container as? re.e_2
            ?: throw IllegalArgumentException("Unexpected container: $container for $klass")
        typeMappingConfiguration.b(containerClass)
        return computeInternalName(containerClass, typeMappingConfiguration) + "\$" + identifier
    }

    fun hasAllBits(value: Int, mask: Int): Boolean {
        return (value and mask) == mask
    }

    /**
     * 将纳秒格式化为宽度为 6 的 s / ms / µs 文本。
     */
    fun formatDuration(nanos: Long): String {
        val text = when {
            nanos <= -999500000L -> "${(nanos - 500000000) / 1000000000} s "
            nanos <= -999500L -> "${(nanos - 500000) / 1000000} ms"
            nanos <= 0L -> "${(nanos - 500) / 1000} \u00b5s"
            nanos < 999500L -> "${(nanos + 500) / 1000} \u00b5s"
            nanos < 999500000L -> "${(nanos + 500000) / 1000000} ms"
            else -> "${(nanos + 500000000) / 1000000000} s "
        }
        return String.format("%6s", text)
    }

    fun me.e_2.arity(): Int {
        return j().size
    }

    fun unitFromDouble(value: Double): Long {
        return packUnit(4294967296L, value.toFloat())
    }

    fun unitFromInt(value: Int): Long {
        return packUnit(4294967296L, value.toFloat())
    }

    fun isUnitless(packed: Long): Boolean {
        return (packed and 0xff00000000L) == 0L
    }

    /**
     * 将 Kotlin 类型映射为 JVM 类型，并通过 [writeGenericType] 写出泛型信息。
     */
    @Suppress("UNCHECKED_CAST")
    fun mapType(kotlinType: gg.c0_2, mode: if_.v_2, writeGenericType: ae.q_2): Any {
        val factory = a1.b_2.d
        val configuration = af.b_2.b
        if (androidx.appcompat.widget.o_2.A(kotlinType)) {
            // suspend 函数类型：追加续体参数，返回类型改为可空的 Any
            androidx.appcompat.widget.o_2.A(kotlinType)
            val builtIns = h.b_2.o(kotlinType)
            val annotations = kotlinType.annotations
            val receiverType = androidx.appcompat.widget.o_2.u(kotlinType)
            val contextReceiverTypes = androidx.appcompat.widget.o_2.q(kotlinType)
            val valueParameters = androidx.appcompat.widget.o_2.v(kotlinType) as Iterable<c1_2>
            val parameterTypes = ArrayList<gg.c0_2>(od.p_2.K(valueParameters))
            for (projection in valueParameters) {
                parameterTypes.add(projection.type)
            }
            val attributes = x0_2.r
            val continuationConstructor = oe.o_2.a.j()
            androidx.appcompat.widget.o_2.z(kotlinType)
            val returnType = od.u_2.i0(kotlinType.S0()).type
            val parameters = od.u_2.o0(
                parameterTypes,
                d0_2.f(attributes, continuationConstructor, singletonList(h.b_2.h(returnType)), false, null)
            )
            val nullableAnyType = h.b_2.o(kotlinType).p()
            return mapType(
                androidx.appcompat.widget.o_2.k(
                    builtIns, annotations, receiverType, contextReceiverTypes, parameters, nullableAnyType, false
                ).b1_3(kotlinType.V0()),
                mode,
                writeGenericType
            )
        }
        val typeMarker = hg.a_2.a_3.m0(a1.b_2.c, kotlinType)
        var mapped: if_.m_2?
        if (hg.a_2.a_3.I(typeMarker)) {
            val primitiveType = hg.a_2.a_3.u(typeMarker)
            if (primitiveType != null) {
                val primitive = factory.s0(primitiveType)
                mapped = primitive
                val isNullable = hg.a_2.a_3.S(kotlinType) || hg.a_2.a_3.D(kotlinType, ze.d0_2.p)
                if (isNullable) {
                    val wrapper = primitive.i
                    if (wrapper != null) {
                        mapped = if_.m_2.b_2(xf.b_2.c(wrapper.l()).e())
                    }
                }
            } else {
                val arrayElementType = hg.a_2.a_3.t(typeMarker)
                if (arrayElementType != null) {
                    val jvmPrimitive = xf.c_2.D.get(arrayElementType) as xf.c_2?
                    if (jvmPrimitive == null) {
                        xf.c_2.a(4)
                        throw NullPointerException()
                    }
                    mapped = a1.b_2.q0(StringBuilder("[").append(jvmPrimitive.g()).toString())
                } else if (hg.a_2.a_3.Y(typeMarker)) {
                    val fqName = hg.a_2.a_3.q(typeMarker)
                    val classId = qe.c_2.g(fqName)
                    if (classId != null) {
                        if (!mode.g) {
                            // 可变集合的映射不在此处处理
                            val isMutable = (qe.c_2.n as Iterable<qe.c_2.a_2>).any { it.a == classId }
                            mapped = if (isMutable) null else factory.r0(xf.b_2.b(classId).e())
                        } else {
                            mapped = factory.r0(xf.b_2.b(classId).e())
                        }
                    } else {
                        mapped = null
                    }
                } else {
                    mapped = null
                }
            }
        } else {
            mapped = null
        }
        if (mapped != null) {
            if (mode.a && mapped is if_.m_2.c_2) {
                val wrapper = mapped.i
                if (wrapper != null) {
                    mapped = if_.m_2.b_2(xf.b_2.c(wrapper.l()).e())
                }
            }
            writeGenericType.e(kotlinType, mapped, mode)
            return mapped
        }
        val constructor = kotlinType.U0()
        if (constructor is a0_2) {
            val alternative = constructor.a
            if (alternative == null) {
                configuration.d(constructor.b)
                throw NullPointerException()
            }
            return mapType(h.b_2.F(alternative), mode, writeGenericType)
        }
        val descriptor = constructor.o()
            ?: throw UnsupportedOperationException("no descriptor for type constructor of $kotlinType")
        if (ig.i_2.f(descriptor)) {
            val errorType = factory.r0("error/NonExistentClass")
            descriptor as re.e_2
            return errorType
        }
        val isClass = descriptor is re.e_2
        val isSuperTypeMode = mode.c
        if (isClass && oe.j_2.z(kotlinType)) {
            if (kotlinType.S0().size != 1) {
                throw UnsupportedOperationException("arrays must have one type argument")
            }
            val memberProjection = kotlinType.S0()[0] as c1_2
            val memberType = memberProjection.type
            val arrayElement: Any
            if (memberProjection.a() == m1_2.IN_VARIANCE) {
                arrayElement = factory.r0("java/lang/Object")
            } else {
                val variance = memberProjection.a()
                val elementMode: if_.v_2
                if (!isSuperTypeMode) {
                    elementMode = when (variance.ordinal) {
                        0 -> mode.i ?: mode
                        1 -> mode.h ?: mode
                        else -> mode.f ?: mode
                    }
                } else {
                    elementMode = mode
                }
                arrayElement = mapType(memberType, elementMode, writeGenericType)
            }
            return a1.b_2.q0("[" + factory.G0(arrayElement))
        }
        if (isClass) {
            if (sf.i_2.b(descriptor) && !mode.b) {
                val expandedType = gg.c_2.g(kotlinType, HashSet<Any?>()) as gg.c0_2?
                if (expandedType != null) {
                    return mapType(
                        expandedType,
                        if_.v_2(mode.a, true, mode.c, mode.d, mode.e, mode.f, mode.g, mode.h, mode.i, false, 512),
                        writeGenericType
                    )
                }
            }
            val classType = if (isSuperTypeMode && oe.j_2.c(descriptor as re.e_2, oe.n_2.a_2.P)) {
                factory.t0()
            } else {
                var classDescriptor = descriptor as re.e_2
                // 枚举项映射为其所在的枚举类
                if (classDescriptor.w() == 4) {
                    classDescriptor = classDescriptor.b_5() as re.e_2
                }
                factory.r0(computeInternalName(classDescriptor.a(), configuration))
            }
            writeGenericType.e(kotlinType, classType, mode)
            return classType
        }
        if (descriptor is w0_2) {
            val upperBound = h.b_2.r(descriptor)
            return mapType(if (kotlinType.V0()) h.b_2.y(upperBound) else upperBound, mode, ng.b_2.b_4)
        }
        if (descriptor !is v0_2 || !mode.j) {
            throw UnsupportedOperationException("Unknown type $kotlinType")
        }
        return mapType(descriptor.Y(), mode, writeGenericType)
    }

    override fun a(current: re.e_2): Iterable<re.e_2> {
        val supertypes = current.j().m()
        val classes = pg.u_2.i0(od.u_2.T(supertypes), df.v_2.p)
        return pg.q_2(classes)
    }
}
