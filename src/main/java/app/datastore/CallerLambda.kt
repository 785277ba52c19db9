/*
 * Packs many small deferred computations into one Producer class, selected by an index rather than
 * one class per computation. Each instance keeps a single captured object and a case number.
 * compute() casts the capture to the type that case expects and returns that case's result, so a
 * capture of the wrong type fails at the cast. The cases range from file bookkeeping and
 * preferences-file checks to annotation argument maps, scope name sets and reflection caller
 * selection. Both fields are read-only, so no case stores anything back into the instance.
 */
package app.datastore

import app.activities.ScreenInfo
import app.annotated.AnnotatedModel
import app.annotations.ParameterKeys
import app.annotations.RetentionDescriptor
import app.annotations.TargetDescriptor
import app.annotations.TargetMapper
import app.builtins.BuiltinNames
import app.callers.AnnotationCaller
import app.callers.BoundConstructorCaller
import app.callers.BoundInstanceCaller
import app.callers.BoundObjectStaticCaller
import app.callers.BoundStaticCaller
import app.callers.CallableInvoker
import app.callers.ConstructorCaller
import app.callers.MethodCaller
import app.catalog.AnnotationSignature
import app.catalog.CallableFunction
import app.catalog.ClassContainer
import app.catalog.ClassReferences
import app.catalog.ConstructorSignature
import app.catalog.EventRequestFactory
import app.catalog.EventRequestHandle
import app.catalog.FunctionSignature
import app.catalog.JavaConstructorSignature
import app.catalog.JavaMethodSignature
import app.catalog.MemberPropertyGetter
import app.catalog.MemberPropertyReference
import app.catalog.ParameterModel
import app.catalog.PropertyReference
import app.catalog.PropertyReferenceGetter
import app.catalog.ReflectSupport
import app.catalog.ReflectedType
import app.catalog.SignatureMapper
import app.catalog.Wildcard
import app.collect.CollectionOps
import app.collect.SetOps
import app.constants.EnumConstant
import app.deserialized.DeserializedClassModel
import app.deserialized.ProtoScope
import app.deserialized.ScopeNames
import app.descriptorimpl.ConstructorModel
import app.descriptorimpl.PropertyModel
import app.descriptorimpl.SimpleFunctionModel
import app.descriptorimpl.ValueParameterModel
import app.descriptors.DeclarationModel
import app.descriptors.TypeDescriptorModel
import app.descriptors.VisibilityRules
import app.fragments.FragmentOwner
import app.functions.Producer
import app.holders.HolderCallback
import app.holders.HolderOwner
import app.hosts.ScreenHost
import app.inline.InlineChecks
import app.inline.ValueClassChecks
import app.javaargs.ArrayArgument
import app.javaargs.EnumArgument
import app.javacontext.JavaComponents
import app.javamodel.MemberSource
import app.journal.Journal
import app.kinds.RetentionKind
import app.lambdas.BaseLambda
import app.lazyjava.JavaScopeHolder
import app.lazyjava.PackageScopeOwner
import app.lookup.ScopeQueries
import app.members.MemberModel
import app.names.Identifier
import app.names.QualifiedId
import app.numbers.PackedTriple
import app.reflect.ReflectionTask
import app.reflecterrors.CallerComputationError
import app.render.IntegerHashFunction
import app.resolve.NativeTypes
import app.resolve.ResolveComponents
import app.scopes.DeclarationScope
import app.support.CallerSupport
import app.tasks.DeferredAction
import app.typeargs.LazyTypeList
import app.typeparams.TypeParameterModel
import app.types.ErrorTypes
import app.types.NativeIoBridge
import app.types.SupertypeList
import app.types.TypeConstructorModel
import app.types.TypeFactory
import app.types.TypeModel
import app.util.Utils
import app.windowext.ExtensionsChecker
import com.amplitude.android.internal.locators.ComposeViewTargetLocator
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.math.BigInteger
import java.util.Arrays
import java.util.Collections
import unnamed.LocatorScanner

/**
 * capture is the sole input for every case and caseIndex selects which case compute() runs; both
 * are fixed at construction.
 */
public class CallerLambda(
    @JvmField public val capture: Any?,
    @JvmField public val caseIndex: Int,
) : BaseLambda(0), Producer {

    /**
     * Wraps another producer as case 10, which copies the Iterable that producer computes; the
     * source must also be a BaseLambda or this cast fails before the object is built.
     */
    public constructor(source: Producer) : this(source as BaseLambda, 10)

    /**
     * Dispatches on caseIndex; several cases return Unit, null or throw instead of producing a
     * value, so callers must treat the result according to the case.
     */
    public override fun compute(): Any? {
        return when (caseIndex) {
            // Drops the captured file's absolute path from MutexMap.activeFiles.
            0 -> {
                val lock = MutexMap.lock
                val file = capture as File
                // The removal runs under MutexMap.lock so it cannot interleave with other code
                // synchronized on the same lock that reads or updates the map.
                synchronized(lock) {
                    MutexMap.activeFiles.remove(file.absolutePath)
                }
                Unit
            }

            1 -> {
                (capture as DeferredAction).perform()
                Unit
            }

            // Resolves the file lazily through the captured task, then requires the preferences
            // extension.
            2 -> {
                val file = (capture as ReflectionTask).compute() as File
                // extension is the text after the last dot, so "settings.preferences_pb" passes,
                // while "settings.pb" or a name with no dot at all throws.
                if (file.extension != "preferences_pb") {
                    val message = "File extension for file: " + file +
                        " does not match required extension for Preferences file: preferences_pb"
                    throw IllegalStateException(message)
                }
                // The absolute form is returned, so a relative path from the task is resolved
                // against the working directory.
                file.absoluteFile
            }

            // Probes the window extensions API through the checker's own class loader.
            3 -> {
                val checker = capture as ExtensionsChecker
                // A missing class or method is not caught here: ClassNotFoundException or
                // NoSuchMethodException propagates to the caller instead of yielding false.
                val extensionsClass = checker.extensionsClassLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                val getWindowExtensionsMethod = extensionsClass.getDeclaredMethod("getWindowExtensions")
                val windowExtensionsClass = checker.extensionsClassLoader.loadClass("androidx.window.extensions.WindowExtensions")
                // True only when getWindowExtensions is public and returns exactly the
                // WindowExtensions class loaded by the same loader; a subclass as the return type
                // counts as false.
                getWindowExtensionsMethod.returnType == windowExtensionsClass &&
                    Modifier.isPublic(getWindowExtensionsMethod.modifiers)
            }

            4 -> {
                // For first = 1, second = 2, third = 3, the value is 1 shifted left 64, plus 2
                // shifted left 32, plus 3, which is 18446744082299486211.
                val packedTriple = capture as PackedTriple
                // The three parts are joined 32 bits apart.
                BigInteger.valueOf(packedTriple.first.toLong())
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(packedTriple.second.toLong()))
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(packedTriple.third.toLong()))
            }

            5 -> {
                // The cast still checks the capture type, but this case always throws, whatever
                // the fragment's state.
                capture as FragmentOwner
                throw IllegalStateException("Can't access ViewModels from detached fragment")
            }

            // Builds the argument map for a retention annotation.
            6 -> {
                val argument = (capture as RetentionDescriptor).argument
                val enumArgument = if (argument is EnumArgument) argument else null
                // The enum entry's name is looked up in TargetMapper.retentionByName; an unknown
                // name gives null, as does any argument that is not an enum.
                val retention = if (enumArgument != null) {
                    (TargetMapper.retentionByName as Map<*, *>)[Identifier.of(enumArgument.entry.name).text()] as RetentionKind?
                } else {
                    null
                }
                // A found kind becomes an EnumConstant of the built-in retention enum, using the
                // kind's name as the entry name.
                val constant = if (retention != null) {
                    val enumClassId = QualifiedId.topLevel(BuiltinNames.retentionEnum)
                    val entryName = Identifier.of(retention.name)
                    EnumConstant(enumClassId, entryName)
                } else {
                    null
                }
                val result = if (constant != null) Collections.singletonMap(ParameterKeys.retention, constant) else null
                // Yields a one-entry map keyed by ParameterKeys.retention, or an empty map when no
                // kind was found, never null.
                result ?: emptyMap<Any, Any>()
            }

            // Builds the target argument map: an array argument maps all its elements, an enum
            // argument is passed through cOm1 first, and any other argument kind gives an empty
            // map.
            7 -> {
                val argument = (capture as TargetDescriptor).argument
                val targets = if (argument is ArrayArgument) {
                    TargetMapper.mapTargets(argument.elements())
                } else if (argument is EnumArgument) {
                    TargetMapper.mapTargets(android.support.v4.media.session.OooO00o_2.cOm1(argument))
                } else {
                    null
                }
                val result = if (targets != null) Collections.singletonMap(ParameterKeys.target, targets) else null
                result ?: emptyMap<Any, Any>()
            }

            // byId must be a LinkedHashMap for the cast to hold, and its keys are walked in
            // insertion order, which the resulting list keeps.
            8 -> {
                ((capture as DeclarationScope).registry.byId as LinkedHashMap<*, *>).keys.filter {
                    val id = it as QualifiedId
                    // Keeps only ids whose package's parent is the root and that are absent from
                    // NativeTypes.excluded; survivors are reduced to short names, and equal short
                    // names from different packages both stay in the list.
                    id.packageId.parent().isRoot() && !NativeTypes.excluded.contains(id)
                }.map {
                    (it as QualifiedId).shortName()
                }
            }

            // Gathers the names this class model is linked with, from inherited members and from
            // its own proto entries.
            9 -> {
                val bubble = capture as RichTextBubble
                // A HashSet, so a name reached through several supertypes or proto entries is held
                // once.
                val associatedDeclarations = HashSet<Any?>()
                val extraData = bubble.extraData as DeserializedClassModel
                val journal = extraData.typeConstructor
                val executor = extraData.context
                val parentExecutor = extraData.classProto
                // For each supertype, only the functions and properties contributed by its member
                // scope add their names; every other kind of declaration is skipped.
                val iterator = journal.supertypes().iterator()
                while (iterator.hasNext()) {
                    for (declaration in ScopeQueries.contributedDescriptors(
                        (iterator.next() as TypeModel).memberScope(), null, 3
                    ) as Collection<DeclarationModel>) {
                        if (declaration !is SimpleFunctionModel && declaration !is PropertyModel) {
                            continue
                        }
                        associatedDeclarations.add(declaration.name)
                    }
                }
                // Entries from both proto lists are turned into names by CallerSupport.resolveName
                // against the context's ScopeJournal.
                for (function in parentExecutor.staticJournals as Iterable<FunctionEntry>) {
                    associatedDeclarations.add(CallerSupport.resolveName(executor.ScopeJournal as Journal, function.nameId))
                }
                for (property in parentExecutor.nonStaticJournals as Iterable<PropertyEntry>) {
                    associatedDeclarations.add(CallerSupport.resolveName(executor.ScopeJournal as Journal, property.nameId))
                }
                SetOps.combine(associatedDeclarations, associatedDeclarations)
            }

            10 -> {
                // Runs the wrapped producer on every call and passes its result through
                // CollectionOps.copyIterable; a result that is not an Iterable fails the cast.
                CollectionOps.copyIterable(((capture as BaseLambda) as Producer).compute() as Iterable<*>)
            }

            11 -> {
                val scopeNames = capture as ScopeNames
                val declaredNames = scopeNames.declaredNames()
                // Without declared names the case returns null; otherwise the declared names are
                // combined with the name index keys and the extra names.
                if (declaredNames != null) {
                    val extraNames = scopeNames.extraNames()
                    SetOps.combine(declaredNames, SetOps.combine(scopeNames.impl.nameIndex.keys, extraNames))
                } else {
                    null
                }
            }

            12 -> {
                // Loads the proto's declarations with the resolve components' loader, using the
                // context's ScopeJournal, and passes the result through copyCollection.
                val protoScope = capture as ProtoScope
                val context = protoScope.context
                CollectionOps.copyCollection(
                    (context.components as ResolveComponents).loader.load(protoScope.proto, context.ScopeJournal as Journal)
                )
            }

            13 -> {
                val holder = capture as JavaScopeHolder
                val owner = holder.owner
                // The member map comes from the owner's lazy delegate, read through the first
                // entry of PackageScopeOwner.propertyRefs.
                val members = (Utils.readDelegate(owner.lazyMembers, PackageScopeOwner.propertyRefs[0]) as Map<*, *>).values
                val resolved = ArrayList<Any?>()
                for (member in members as Iterable<MemberSource>) {
                    // Sources that the resolver cannot turn into a model give null and are skipped
                    // rather than stored.
                    val model = (holder.context.components as JavaComponents).memberResolver.resolve(owner, member) ?: continue
                    resolved.add(model)
                }
                (ScopeQueries.compact(resolved) as Collection<MemberModel>).toTypedArray()
            }

            // Returns an error type whose message names the type parameter, in place of a bound
            // that cannot be computed.
            14 -> {
                ErrorTypes.forMessage(
                    "Can't compute erased upper bound of type parameter `" + (capture as TypeParameterModel) + "`"
                )
            }

            15 -> {
                // Supertypes are computed anew on each call and wrapped in a fresh SupertypeList.
                val supertypes = (capture as TypeConstructorModel).computeSupertypes()
                SupertypeList(supertypes)
            }

            16 -> {
                TypeFactory.create((capture as NativeIoBridge).delegate)
            }

            17 -> {
                // A list without a supplier yields null rather than an empty list.
                val supplier = (capture as LazyTypeList).supplier
                if (supplier != null) supplier.compute() as List<*> else null
            }

            18 -> {
                ClassReferences.of((capture as ClassContainer).containerClass())
            }

            // Picks the reflection member behind a callable and builds the caller that invokes it.
            19 -> {
                val function = capture as CallableFunction
                val boundReceiver = function.rawBoundReceiver
                val descriptor = function.descriptor()
                val container = function.container
                // The mapped signature decides how the member is found; the annotation cases
                // return an AnnotationCaller at once and skip the wrapping at the end.
                val signature = SignatureMapper.map(descriptor)
                val member: Any? = when (signature) {
                    is ConstructorSignature -> {
                        // Annotation constructors are invoked through one declared method per
                        // parameter name, looked up on the container class; a name with no such
                        // method throws NoSuchMethodException here.
                        if (function.isAnnotationConstructor()) {
                            val jClass = container.containerClass()
                            val parameters = function.parametersValue.value() as List<*>
                            val names = parameters.map { (it as ParameterModel).name() }
                            val methods = names.map { jClass.getDeclaredMethod(it) }
                            return AnnotationCaller(jClass, names, 2, 2, methods)
                        }
                        val desc = signature.method.desc
                        val jClass = container.containerClass()
                        val parameterTypes = container.parameterTypesOf(desc)
                        // The constructor is matched by the parameter types derived from the
                        // signature's desc; a missing one leaves the member null, which later
                        // raises CallerComputationError.
                        try {
                            jClass.getDeclaredConstructor(*(parameterTypes as Collection<Class<*>>).toTypedArray())
                        } catch (e: NoSuchMethodException) {
                            null
                        }
                    }

                    is FunctionSignature -> {
                        val methodSignature = signature.method
                        // Functions are looked up on the container by name and desc, while both
                        // Java signature kinds already carry their member.
                        container.findMember(methodSignature.name, methodSignature.desc)
                    }

                    is JavaMethodSignature -> signature.method

                    is JavaConstructorSignature -> signature.constructor

                    is AnnotationSignature -> {
                        val methods = signature.methods
                        val jClass = container.containerClass()
                        val names = methods.map { (it as Method).name }
                        return AnnotationCaller(jClass, names, 2, 1, methods)
                    }

                    else -> {
                        // Any other signature kind calls AUX and returns null without building a
                        // caller.
                        org.lsposed.hiddenapibypass.OooO00o_2.AUX()
                        return null
                    }
                }
                val caller: CallableInvoker
                if (member is Constructor<*>) {
                    val constructorDescriptor = function.descriptor()
                    val receiver = function.rawBoundReceiver
                    val isClassConstructor = constructorDescriptor is ConstructorModel
                    val classConstructor = if (isClassConstructor) constructorDescriptor as ConstructorModel else null
                    // The special path applies only to a non-private constructor whose class is
                    // neither inline nor a value class but takes at least one parameter of inline
                    // type.
                    if (classConstructor != null && !VisibilityRules.isPrivate(classConstructor.visibility())) {
                        val constructedClass = classConstructor.constructedClass()
                        if (!InlineChecks.isInlineClass(constructedClass) &&
                            !ValueClassChecks.isValueClass(classConstructor.constructedClass())
                        ) {
                            val parameters = classConstructor.valueParameters()
                            if (parameters.any { CallerSupport.isInlineType((it as ValueParameterModel).type()) }) {
                                // Both branches here wrap and return directly, bypassing the
                                // general constructor choice below.
                                if (function.isBound()) {
                                    val boundValue = CallerSupport.boundReceiver(receiver, function.descriptor())
                                    val boundCaller = BoundConstructorCaller(member, boundValue, 0)
                                    return CallerSupport.wrap(boundCaller, function.descriptor(), false)
                                }
                                val declaringClass = member.declaringClass
                                val genericParameterTypes = member.genericParameterTypes
                                // Every generic parameter type but the last one is passed on.
                                val types = if (genericParameterTypes.size <= 1) {
                                    arrayOf<Type>()
                                } else {
                                    // For generic types (A, B, C) this passes (A, B); a single
                                    // type or none takes the branch above and gives an empty
                                    // array.
                                    genericParameterTypes.copyOfRange(0, genericParameterTypes.size - 1)
                                }
                                val unboundCaller = ConstructorCaller(member, declaringClass, null, types, 0)
                                return CallerSupport.wrap(unboundCaller, function.descriptor(), false)
                            }
                        }
                    }
                    // General constructor path: a bound callable captures its receiver, while an
                    // unbound one keeps all its generic parameter types.
                    caller = if (function.isBound()) {
                        val boundValue = CallerSupport.boundReceiver(receiver, function.descriptor())
                        BoundConstructorCaller(member, boundValue, 1)
                    } else {
                        val declaringClass = member.declaringClass
                        val declaringClass1 = member.declaringClass
                        val outerClass = declaringClass1.declaringClass
                        // An outer class is passed only for an inner class: for a non-static
                        // Outer.Inner it is Outer, while a static nested or top-level class gives
                        // null.
                        val outer = if (outerClass != null && !Modifier.isStatic(declaringClass1.modifiers)) outerClass else null
                        val genericParameterTypes = member.genericParameterTypes
                        ConstructorCaller(member, declaringClass, outer, genericParameterTypes, 1)
                    }
                } else {
                    // Any other member, including a null one from a failed constructor lookup,
                    // ends here with an error that names the descriptor and the member.
                    if (member !is Method) {
                        val message = "Could not compute caller for function: " + function.descriptor() +
                            " (member = " + member + ")"
                        throw CallerComputationError(message)
                    }
                    // Instance methods use the bound receiver or a plain MethodCaller; static
                    // methods carrying ReflectSupport.staticMarker get their own pair of callers;
                    // other static methods use BoundStaticCaller when bound.
                    caller = if (!Modifier.isStatic(member.modifiers)) {
                        if (function.isBound()) {
                            val boundValue = CallerSupport.boundReceiver(boundReceiver, function.descriptor())
                            BoundInstanceCaller(member, boundValue)
                        } else {
                            MethodCaller(member, false, 6, 0)
                        }
                    } else if ((function.descriptor() as AnnotatedModel).annotations.find(ReflectSupport.staticMarker) != null) {
                        if (function.isBound()) BoundObjectStaticCaller(member, false, 4) else MethodCaller(member, true, 4, 1)
                    } else if (function.isBound()) {
                        val boundValue = CallerSupport.boundReceiver(boundReceiver, function.descriptor())
                        BoundStaticCaller(member, boundValue)
                    } else {
                        MethodCaller(member, false, 6, 2)
                    }
                }
                // Every caller built on this path is wrapped with the descriptor before it is
                // returned.
                CallerSupport.wrap(caller, function.descriptor(), false)
            }

            20 -> {
                PropertyReferenceGetter(capture as PropertyReference)
            }

            21 -> {
                MemberPropertyGetter(capture as MemberPropertyReference)
            }

            22 -> {
                EventRequestHandle(capture as EventRequestFactory)
            }

            23 -> {
                // Forces the parameter's lazy type and converts it to a reflected type.
                val lazyType = (capture as ParameterModel).lazyType
                val type = lazyType.value()
                ReflectSupport.typeOf(type as TypeDescriptorModel)
            }

            24 -> {
                val wildcard = capture as Wildcard
                val upperBounds = wildcard.types.upperBounds
                // Produces one ReflectedType per upper bound, in bound order, each with null as
                // its second argument.
                upperBounds.map { ReflectedType(it as TypeModel, null) }
            }

            25 -> {
                // Sums the entry hashes; array values are hashed by content.
                var hash = 0
                // For key "a" (hash 97) and Int value 5, the entry adds (97 * 127) xor 5 = 12319
                // xor 5 = 12314; multiplication binds before the infix xor, sums wrap on Int
                // overflow, and entry order cannot change the total.
                for (entry in (capture as Map<String, Any>).entries) {
                    val key = entry.key
                    val value = entry.value
                    hash += (when (value) {
                        is BooleanArray -> Arrays.hashCode(value)
                        is CharArray -> Arrays.hashCode(value)
                        is ByteArray -> Arrays.hashCode(value)
                        is ShortArray -> Arrays.hashCode(value)
                        is IntArray -> Arrays.hashCode(value)
                        is FloatArray -> Arrays.hashCode(value)
                        is LongArray -> Arrays.hashCode(value)
                        is DoubleArray -> Arrays.hashCode(value)
                        is Array<*> -> Arrays.hashCode(value)
                        else -> value.hashCode()
                    }) xor key.hashCode() * 127
                }
                hash
            }

            26 -> {
                // Hands the locator's aux state to a new LocatorScanner.
                val locatorState = (capture as ComposeViewTargetLocator).aux
                LocatorScanner(locatorState)
            }

            27 -> {
                // True when Utils.matches accepts the screen's type name against the
                // FragmentActivity class name.
                Utils.matches(
                    "androidx.fragment.app.FragmentActivity",
                    ((capture as ScreenHost).screen as ScreenInfo).typeName()
                )
            }

            28 -> {
                val hashFunction = capture as IntegerHashFunction
                val renderer = hashFunction.renderer
                val info = hashFunction.info
                // The hash function passes itself to the renderer, together with the info key, its
                // options and the info extras.
                renderer.render(hashFunction, info.key, hashFunction.options, info.extras)
            }

            else -> {
                // Any caseIndex outside 0 to 28, negatives included, lands here and wraps the
                // capture in a HolderCallback.
                HolderCallback(capture as HolderOwner)
            }
        }
    }
}
