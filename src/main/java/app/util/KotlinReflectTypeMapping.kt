/*
 * Gives CoreUtils.mapType handles into kotlin-reflect's internal type machinery. These are a
 * singleton factory fetched by reflection and cached lazily, the empty type attributes, and the
 * continuation constructor picked out of a suspend function's runtime type. Two thin wrappers
 * cover list appending and function-type creation. The cached factory is the only state kept.
 */
package app.util

import kotlin.reflect.jvm.internal.impl.builtins.FunctionTypesKt
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.SuspendFunctionTypesKt
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactory
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor

/**
 * The pieces of kotlin-reflect's type mapping that CoreUtils.mapType needs but that kotlin-reflect keeps to itself:
 * its JvmType factory (a private object), the continuation type constructor that a suspend function type gets
 * (a private descriptor), TypeAttributes.Empty (its companion field is shadowed by the companion class name), and two
 * call shapes that CoreUtils.mapType uses (a list with one element appended, a function type with unnamed parameters).
 */
object KotlinReflectTypeMapping {

    /** kotlin-reflect's own JvmTypeFactoryImpl.INSTANCE, the factory its signature mapping uses. */
    @Suppress("UNCHECKED_CAST")
    val jvmTypeFactory: JvmTypeFactory<JvmType> by lazy {
        // If the class or field cannot be found, reading jvmTypeFactory throws, and by lazy tries
        // again on the next read because no value was stored.
        val instance = Class.forName("kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactoryImpl")
            .getDeclaredField("INSTANCE")
        // isAccessible lifts the language access check, so get works whatever the field's
        // visibility.
        instance.isAccessible = true
        // INSTANCE is static, so get takes null as its receiver.
        instance.get(null) as JvmTypeFactory<JvmType>
    }

    /** TypeAttributes.Empty. */
    val emptyTypeAttributes: TypeAttributes
        get() {
            // The explicit type on the local makes TypeAttributes.Companion be read as a value, so
            // its empty property can be called.
            val companion: TypeAttributes.Companion = TypeAttributes.Companion
            return companion.empty
        }

    /**
     * The type constructor of the Continuation parameter that kotlin-reflect appends when it turns a suspend function
     * type into its runtime function type: the argument before the return type.
     */
    fun continuationTypeConstructor(suspendFunctionType: KotlinType): TypeConstructor {
        // For a suspend (Int) -> String, the runtime argument list is Int, the continuation, then
        // the return type, so with size 3 index 1 is taken.
        val arguments =
            SuspendFunctionTypesKt.transformSuspendFunctionToRuntimeFunctionType(suspendFunctionType).arguments
        // Needs at least two arguments, which the appended continuation and the return type
        // supply.
        return arguments[arguments.size - 2].type.constructor
    }

    /** [list] followed by [element]. */
    fun <T> listWithAppended(list: Collection<T>, element: T): List<T> = list + element

    /** A function type whose parameters carry no names. */
    fun createUnnamedFunctionType(
        builtIns: KotlinBuiltIns,
        annotations: Annotations,
        receiverType: KotlinType?,
        contextReceiverTypes: List<KotlinType>,
        parameterTypes: List<KotlinType>,
        returnType: KotlinType,
        suspendFunction: Boolean
    ): SimpleType = FunctionTypesKt.createFunctionType(
        builtIns, annotations, receiverType, contextReceiverTypes, parameterTypes, null, returnType, suspendFunction
    )
}
