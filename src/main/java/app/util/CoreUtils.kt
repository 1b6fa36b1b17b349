@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.util

import android.content.Context
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.material.pullrefresh.PullRefreshDefaults
import androidx.compose.material.pullrefresh.PullRefreshState
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.ExpandedTypeUtilsKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfiguration
import androidx.compose.runtime.Composer
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.createCompositionCoroutineScope
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.renderer.KeywordStringsGenerated
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.core.LinearSystem
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import kotlin.collections.builders.ListBuilder
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.calls.Caller
import kotlin.reflect.jvm.internal.impl.builtins.FunctionTypesKt
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupTracker
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.SpecialNames
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.reflect.jvm.internal.impl.utils.FunctionsKt
import kotlinx.coroutines.internal.Symbol
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import java.lang.Float.floatToRawIntBits
import java.util.logging.Logger

object CoreUtils : DFS.Neighbors<ClassDescriptor> {
    @JvmField
    val flags = BooleanArray(3)

    @JvmField
    val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

    /**
     * 创建一个可变长度的 ArrayList。
     */
    fun <T> list(vararg ts: T): ArrayList<T> {
        if (ts.isEmpty()) {
            return ArrayList()
        }
        return kotlin.collections.arrayListOf(*ts)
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
            emptyList()
        }
    }

    /**
     * 规范化列表。
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> normalizeList(list: List<T>): List<T> {
        return when (list.size) {
            0 -> emptyList()
            1 -> singletonList(list[0])
            else -> list
        }
    }

    /**
     * 创建一个列表。
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> listOf(vararg elements: T): List<T> {
        return if (elements.isNotEmpty()) elements.asList() else emptyList()
    }
    /**
     * Returns the indices of this collection.
     */
    val <T> Collection<T>.indices: IntRange
        get() = IntRange(0, size - 1)
    val <T> List<T>.lastIndex: Int
        get() = this.size - 1

    fun <T> arrayListOf(vararg elements: T): ArrayList<T> = if (elements.isEmpty()) ArrayList() else kotlin.collections.arrayListOf(*elements)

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
            val cmp = compareValues(midVal, element)
            if (cmp < 0) // this[mid] < key
                low = mid + 1
            else if (cmp > 0) // this[mid] > key
                high = mid - 1
            else
                return mid // key found
        }
        return -(low + 1)  // key not found
    }
    fun <E> MutableList<E>.seal(): MutableList<E> {
        if (this !is ListBuilder<*>) {
            throw IllegalStateException()
        }
        // build() checks that the builder is still mutable, then marks it read-only
        (this as ListBuilder<E>).build()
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
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun TextFieldValue.selectedText(): AnnotatedString {
        return this.annotatedString.subSequence(this.selection.min, this.selection.max)
    }
    fun TextFieldValue.selectAfter(length: Int): AnnotatedString {
        return this.annotatedString.subSequence(this.selection.max, Math.min(this.selection.max + length, this.annotatedString.text.length))
    }
    fun TextFieldValue.selectBefore(length: Int): AnnotatedString {
        return this.annotatedString.subSequence(Math.max(0, this.selection.min - length), this.selection.min)
    }

    fun LookupTracker.recordScopeName(from: LookupLocation?, scopeOwner: PackageFragmentDescriptor, name: Name) {
        // 仅读取作用域所属包名与名称，不做记录
        scopeOwner.fqName.asString()
        name.asString()
    }

    fun Context.getAmsPreference(key: String): String =
        getSharedPreferences("AMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(key, "0").toString()

    fun centerOffset(size: Long): Long = Offset(Size(size).width / 2.0f, Size(size).height / 2.0f).packedValue
    fun withFloatBits(right: Float, bottom: Float): Long {
        val floatBitsRight = floatToRawIntBits(right)
        val floatBitsBottom = floatToRawIntBits(bottom)
        return (floatBitsRight.toLong() shl 32) or (floatBitsBottom.toLong() and 4294967295L)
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

    fun LookupTracker.recordClassScopeName(from: LookupLocation?, scopeOwner: ClassDescriptor, name: Name) {
    }

    /**
     * 以显式的 composer 调用记住刷新状态，并在每次组合后同步刷新参数。
     */
    fun rememberRefreshState(refreshing: Boolean, onRefresh: () -> Unit, composer: Composer): PullRefreshState {
        composer.startReplaceableGroup(-174977512)
        val refreshThreshold = PullRefreshDefaults.RefreshThreshold.value
        val refreshingOffset = PullRefreshDefaults.RefreshingOffset.value
        if (refreshThreshold.compareTo(0f) <= 0) {
            throw IllegalArgumentException("The refresh trigger must be greater than zero!")
        }
        composer.startReplaceableGroup(773894976)
        composer.startReplaceableGroup(-492369756)
        var scope = composer.rememberedValue()
        val empty = Composer.Empty
        if (scope === empty) {
            val effectScope = CompositionScopedCoroutineScopeCanceller(createCompositionCoroutineScope(EmptyCoroutineContext, composer))
            composer.updateRememberedValue(effectScope)
            scope = effectScope
        }
        composer.endReplaceableGroup()
        val coroutineScope = (scope as CompositionScopedCoroutineScopeCanceller).coroutineScope
        composer.endReplaceableGroup()
        val onRefreshState = rememberUpdatedStateWithComposer(onRefresh, composer)
        val thresholdPx = Ref.FloatRef()
        val refreshingOffsetPx = Ref.FloatRef()
        val density = composer.consume(LocalDensity)
        thresholdPx.element = with(density) { refreshThreshold.dp.toPx() }
        refreshingOffsetPx.element = with(density) { refreshingOffset.dp.toPx() }
        composer.startReplaceableGroup(1157296644)
        val changed = composer.changed(coroutineScope)
        var remembered = composer.rememberedValue()
        if (changed || remembered === empty) {
            remembered = PullRefreshState(coroutineScope, onRefreshState, refreshingOffsetPx.element, thresholdPx.element)
            composer.updateRememberedValue(remembered)
        }
        composer.endReplaceableGroup()
        val state = remembered as PullRefreshState
        composer.recordSideEffect { state.setRefreshing(refreshing); state.setThreshold(thresholdPx.element); state.setRefreshingOffset(refreshingOffsetPx.element) }
        composer.endReplaceableGroup()
        return state
    }

    fun Name.render(): String {
        val asString = asString()
        // 关键字或含有非标识符字符的名称需要用反引号转义
        val shouldBeEscaped = KeywordStringsGenerated.KEYWORDS.contains(asString) ||
            asString.any { !Character.isLetterOrDigit(it) && it != '_' }
        return if (shouldBeEscaped) "`" + asString() + "`" else asString()
    }

    fun renderFqName(names: List<Name>): String {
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

    fun logTask(task: Task, queue: TaskQueue, message: String?) {
        val logger: Logger = TaskRunner.logger
        val formatted = String.format("%-22s", message)
        logger.fine(queue.name + " " + formatted + ": " + task.name)
    }

    /**
     * 处理父容器方向上填满父布局的控件，直接写入左右（上下）边界的约束。
     */
    fun applyMatchParent(container: ConstraintWidgetContainer, system: LinearSystem, widget: ConstraintWidget) {
        widget.mHorizontalResolution = ConstraintWidget.UNKNOWN
        widget.mVerticalResolution = ConstraintWidget.UNKNOWN
        val horizontalBehaviour = container.mListDimensionBehaviors[0]
        val behaviours = widget.mListDimensionBehaviors
        if (horizontalBehaviour != DimensionBehaviour.WRAP_CONTENT && behaviours[0] == DimensionBehaviour.MATCH_PARENT) {
            val left = widget.mLeft
            val leftMargin = left.mMargin
            val width = container.width
            val right = widget.mRight
            val rightEdge = width - right.mMargin
            system.createObjectVariable(left)
            system.createObjectVariable(right)
            system.addEquality(left.solverVariable, leftMargin)
            system.addEquality(right.solverVariable, rightEdge)
            widget.mHorizontalResolution = 2
            widget.x = leftMargin
            widget.width = rightEdge - leftMargin
            val minWidth = widget.minWidth
            if (widget.width < minWidth) {
                widget.width = minWidth
            }
        }
        if (container.mListDimensionBehaviors[1] != DimensionBehaviour.WRAP_CONTENT && behaviours[1] == DimensionBehaviour.MATCH_PARENT) {
            val top = widget.mTop
            val topMargin = top.mMargin
            val height = container.height
            val bottom = widget.mBottom
            val bottomEdge = height - bottom.mMargin
            system.createObjectVariable(top)
            system.createObjectVariable(bottom)
            system.addEquality(top.solverVariable, topMargin)
            system.addEquality(bottom.solverVariable, bottomEdge)
            if (widget.baselineDistance > 0 || widget.visibility == ConstraintWidget.GONE) {
                val baseline = widget.mBaseline
                system.createObjectVariable(baseline)
                system.addEquality(baseline.solverVariable, widget.baselineDistance + topMargin)
            }
            widget.mVerticalResolution = 2
            widget.y = topMargin
            widget.height = bottomEdge - topMargin
            val minHeight = widget.minHeight
            if (widget.height < minHeight) {
                widget.height = minHeight
            }
        }
    }

    /**
     * 计算类的 JVM 内部名称，嵌套类以 `$` 连接。
     */
    fun computeInternalName(klass: ClassDescriptor, typeMappingConfiguration: TypeMappingConfiguration<*>): String {
        typeMappingConfiguration.getPredefinedFullInternalNameForClass(klass)
        val container = klass.containingDeclaration
        val name = klass.name.let { if (it == null || it.isSpecial) SpecialNames.SAFE_IDENTIFIER_FOR_NO_NAME else it }
        val identifier = name.identifier
        if (container is PackageFragmentDescriptor) {
            val fqName = container.fqName
            return if (!fqName.isRoot) fqName.asString().replace('.', '/') + "/" + identifier else identifier
        }
        val containerClass = container as? ClassDescriptor
            ?: throw IllegalArgumentException("Unexpected container: $container for $klass")
        typeMappingConfiguration.getPredefinedInternalNameForClass(containerClass)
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

    internal fun Caller<*>.arity(): Int {
        return parameterTypes.size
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
    fun mapType(kotlinType: KotlinType, mode: TypeMappingMode, writeGenericType: (KotlinType, Any, TypeMappingMode) -> Unit): Any {
        val factory = KotlinReflectTypeMapping.jvmTypeFactory
        val configuration = TypeMappingConfigurationImpl.INSTANCE
        if (FunctionTypesKt.isSuspendFunctionType(kotlinType)) {
            // suspend 函数类型：追加续体参数，返回类型改为可空的 Any
            FunctionTypesKt.isSuspendFunctionType(kotlinType)
            val builtIns = TypeUtilsKt.getBuiltIns(kotlinType)
            val annotations = kotlinType.annotations
            val receiverType = FunctionTypesKt.getReceiverTypeFromFunctionType(kotlinType)
            val contextReceiverTypes = FunctionTypesKt.getContextReceiverTypesFromFunctionType(kotlinType)
            val valueParameters = FunctionTypesKt.getValueParameterTypesFromFunctionType(kotlinType)
            val parameterTypes = ArrayList<KotlinType>(valueParameters.collectionSizeOrDefault(10))
            for (projection in valueParameters) {
                parameterTypes.add(projection.type)
            }
            val attributes = KotlinReflectTypeMapping.emptyTypeAttributes
            val continuationConstructor = KotlinReflectTypeMapping.continuationTypeConstructor(kotlinType)
            FunctionTypesKt.getReturnTypeFromFunctionType(kotlinType)
            val returnType = kotlinType.arguments.last().type
            val parameters = KotlinReflectTypeMapping.listWithAppended(
                parameterTypes,
                KotlinTypeFactory.simpleType(attributes, continuationConstructor, singletonList(TypeUtilsKt.asTypeProjection(returnType)), false, null)
            )
            val nullableAnyType = TypeUtilsKt.getBuiltIns(kotlinType).nullableAnyType
            return mapType(
                KotlinReflectTypeMapping.createUnnamedFunctionType(
                    builtIns, annotations, receiverType, contextReceiverTypes, parameters, nullableAnyType, false
                ).makeNullableAsSpecified(kotlinType.isMarkedNullable),
                mode,
                writeGenericType
            )
        }
        val typeMarker = SimpleClassicTypeSystemContext.INSTANCE.typeConstructor(kotlinType as KotlinTypeMarker)
        var mapped: JvmType?
        if (SimpleClassicTypeSystemContext.INSTANCE.isClassTypeConstructor(typeMarker)) {
            val primitiveType = SimpleClassicTypeSystemContext.INSTANCE.getPrimitiveType(typeMarker)
            if (primitiveType != null) {
                val primitive = factory.createPrimitiveType(primitiveType)
                mapped = primitive
                val isNullable = SimpleClassicTypeSystemContext.INSTANCE.isNullableType(kotlinType) || SimpleClassicTypeSystemContext.INSTANCE.hasAnnotation(kotlinType, JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)
                if (isNullable) {
                    val wrapper = (primitive as JvmType.Primitive).jvmPrimitiveType
                    if (wrapper != null) {
                        mapped = JvmType.Object(JvmClassName.byFqNameWithoutInnerClasses(wrapper.wrapperFqName).internalName)
                    }
                }
            } else {
                val arrayElementType = SimpleClassicTypeSystemContext.INSTANCE.getPrimitiveArrayType(typeMarker)
                if (arrayElementType != null) {
                    val jvmPrimitive: JvmPrimitiveType? = JvmPrimitiveType.get(arrayElementType)
                    if (jvmPrimitive == null) {
                        throw IllegalStateException("@NotNull method JvmPrimitiveType.get must not return null")
                    }
                    mapped = factory.createFromString(StringBuilder("[").append(jvmPrimitive.desc).toString())
                } else if (SimpleClassicTypeSystemContext.INSTANCE.isUnderKotlinPackage(typeMarker)) {
                    val fqName = SimpleClassicTypeSystemContext.INSTANCE.getClassFqNameUnsafe(typeMarker)
                    val classId = JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(fqName!!)
                    if (classId != null) {
                        if (!mode.kotlinCollectionsToJavaCollections) {
                            // 可变集合的映射不在此处处理
                            val isMutable = JavaToKotlinClassMap.INSTANCE.mutabilityMappings.any { it.javaClass == classId }
                            mapped = if (isMutable) null else factory.createObjectType(JvmClassName.byClassId(classId).internalName)
                        } else {
                            mapped = factory.createObjectType(JvmClassName.byClassId(classId).internalName)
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
            if (mode.needPrimitiveBoxing && mapped is JvmType.Primitive) {
                val wrapper = mapped.jvmPrimitiveType
                if (wrapper != null) {
                    mapped = JvmType.Object(JvmClassName.byFqNameWithoutInnerClasses(wrapper.wrapperFqName).internalName)
                }
            }
            writeGenericType(kotlinType, mapped, mode)
            return mapped
        }
        val constructor = kotlinType.constructor
        if (constructor is IntersectionTypeConstructor) {
            val alternative = constructor.alternativeType
            if (alternative == null) {
                configuration.commonSupertype(constructor.supertypes)
                throw NullPointerException()
            }
            return mapType(TypeUtilsKt.replaceArgumentsWithStarProjections(alternative), mode, writeGenericType)
        }
        val descriptor = constructor.declarationDescriptor
            ?: throw UnsupportedOperationException("no descriptor for type constructor of $kotlinType")
        if (ErrorUtils.isError(descriptor)) {
            val errorType = factory.createObjectType("error/NonExistentClass")
            configuration.processErrorType(kotlinType, descriptor as ClassDescriptor)
            return errorType
        }
        val isClass = descriptor is ClassDescriptor
        val isForAnnotationParameter = mode.isForAnnotationParameter
        if (isClass && KotlinBuiltIns.isArray(kotlinType)) {
            if (kotlinType.arguments.size != 1) {
                throw UnsupportedOperationException("arrays must have one type argument")
            }
            val memberProjection = kotlinType.arguments[0]
            val memberType = memberProjection.type
            val arrayElement: Any
            if (memberProjection.projectionKind == Variance.IN_VARIANCE) {
                arrayElement = factory.createObjectType("java/lang/Object")
            } else {
                val variance = memberProjection.projectionKind
                val elementMode: TypeMappingMode
                if (!isForAnnotationParameter) {
                    elementMode = when (variance.ordinal) {
                        0 -> mode.toGenericArgumentMode(variance, true)
                        1 -> mode.toGenericArgumentMode(variance, true)
                        else -> mode.toGenericArgumentMode(variance, true)
                    }
                } else {
                    elementMode = mode
                }
                arrayElement = mapType(memberType, elementMode, writeGenericType)
            }
            return factory.createFromString("[" + factory.toString(arrayElement as JvmType))
        }
        if (isClass) {
            if (InlineClassesUtilsKt.isInlineClass(descriptor) && !mode.needInlineClassWrapping) {
                val expandedType = ExpandedTypeUtilsKt.computeExpandedTypeForInlineClass(SimpleClassicTypeSystemContext.INSTANCE, kotlinType) as KotlinType?
                if (expandedType != null) {
                    return mapType(
                        expandedType,
                        mode.wrapInlineClassesMode(),
                        writeGenericType
                    )
                }
            }
            val classType = if (isForAnnotationParameter && KotlinBuiltIns.isKClass(descriptor as ClassDescriptor)) {
                factory.javaLangClassType
            } else {
                var classDescriptor = descriptor as ClassDescriptor
                // 枚举项映射为其所在的枚举类
                if (classDescriptor.kind == ClassKind.ENUM_ENTRY) {
                    classDescriptor = classDescriptor.containingDeclaration as ClassDescriptor
                }
                factory.createObjectType(computeInternalName(classDescriptor.original, configuration))
            }
            writeGenericType(kotlinType, classType, mode)
            return classType
        }
        if (descriptor is TypeParameterDescriptor) {
            val upperBound = TypeUtilsKt.getRepresentativeUpperBound(descriptor)
            return mapType(if (kotlinType.isMarkedNullable) TypeUtilsKt.makeNullable(upperBound) else upperBound, mode, FunctionsKt.getDO_NOTHING_3())
        }
        if (descriptor !is TypeAliasDescriptor || !mode.mapTypeAliases) {
            throw UnsupportedOperationException("Unknown type $kotlinType")
        }
        return mapType(descriptor.expandedType, mode, writeGenericType)
    }

    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        val supertypes = current.typeConstructor.supertypes
        val classes = supertypes.asSequence().mapNotNull { it.constructor.declarationDescriptor as? ClassDescriptor }
        return classes.asIterable()
    }
}
