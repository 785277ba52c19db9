package app.reflect;

import plugin.bridge.DeserializerHolder;
import plugin.bridge.SignatureEnhancer;

import app.resolve.ConstructorTypeParameterResolver;

import app.storage.Ordinals;
import app.storage.StoreSpec;

import app.finder.ClassFinder;

import app.events.Event;
import app.events.EventSource;

import app.callbacks.Listener;

import app.descriptors.ClassChecker;
import app.descriptors.DefaultNames;
import app.descriptors.EnhancementSettings;
import app.descriptors.QualifierResolver;
import app.descriptors.Visibilities;
import app.descriptors.Visibility;

import android.content.Context;

import app.lookup.ClassKey;
import app.lookup.MemberCache;

import app.bridge.PluginBridge;

import app.constructors.ConstructorDescriptor;

import app.errors.ResolutionError;

import app.context.ClassContextHolder;
import app.context.JavaComponents;
import app.context.LazyAnnotations;
import app.context.TypeParameterResolver;
import app.context.TypeSettings;

import app.deserialized.DeserializedClass;
import app.deserialized.DeserializedTypeAlias;

import app.functions.Producer;
import app.functions.SuspendFunction;

import app.javamembers.JavaClassDescriptor;
import app.javamembers.JavaClassMemberScope;
import app.javamembers.JavaClassScope;
import app.javamembers.JavaPackageScope;
import app.javamembers.ParameterResolver;
import app.javamembers.ResolvedParameters;

import app.caching.StorageManager;

import app.lambdas.LambdaBase;
import app.lambdas.RuntimeHelpers;

import app.typeattrs.TypeAttributeFactory;
import app.typeattrs.TypeAttributes;

import app.types.DeferredType;
import app.types.ResolvableType;
import app.types.ResolvedType;
import app.types.SimpleType;
import app.types.Substitutor;
import app.types.TypeArgument;

import app.classes.ClassResolver;

import app.typechecking.TypeChecker;
import app.typechecking.TypeConstructorImpl;
import app.typechecking.TypeRefiner;

import app.projections.ProjectionVariance;
import app.projections.TypeProjection;

import app.binary.DescriptorResolver;
import app.binary.PartProvider;

import app.typemodel.TypeMarker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.proto.ClassProto;
import app.proto.MemberProto;

import kotlin.sequences.Sequence;

import app.catalog.ArgumentsComputation;
import app.catalog.DeclarationContainer;
import app.catalog.DescriptorRenderers;
import app.catalog.FunctionResolution;
import app.catalog.JvmSignatures;
import app.catalog.ReflectType;

import app.rendering.SignatureRenderer;

import app.annotationtext.EntryFormatter;

import app.protonames.NameResolver;

import app.flags.MemberVisibility;

import app.classfinder.BinaryClassFinder;

import app.packages.PackagePartProvider;

import app.builtins.BuiltInsBase;
import app.builtins.ReflectionTypes;

import app.names.ClassIdentifier;
import app.names.QualifiedName;
import app.names.SimpleName;

import app.jvmbuiltins.BuiltInClassProvider;
import app.jvmbuiltins.BuiltInsSettings;
import app.jvmbuiltins.JvmBuiltIns;
import app.jvmbuiltins.ProvidedMemberScope;
import app.jvmbuiltins.SettingsComputation;

import app.sequences.FilteringSequence;
import app.sequences.SequenceUtil;
import app.sequences.TransformingSequence;

import app.font.LazyValue;
import app.font.ThreadSafetyMode;
import kotlin.Unit;
import app.font.ValuePair;

import app.model.AnnotatedDescriptor;
import app.model.ClassDescriptor;
import app.model.ClassLookups;
import app.model.FunctionDescriptor;
import app.model.LoopChecker;
import app.model.ModuleDescriptor;
import app.model.SourceElement;
import app.model.TypeParameterDescriptor;

import app.collections.ArrayUtil;
import app.collections.EmptyLists;
import app.collections.EmptySets;
import app.collections.Iterables;
import app.collections.ListUtil;
import app.collections.Lists;

import app.annotated.Annotations;
import app.annotated.EmptyAnnotations;
import app.annotated.NoAnnotations;

import app.font.TypefaceLoader;

import app.binder.MapUtils;

import app.impl.CallableDescriptor;
import app.impl.ClassDescriptorBase;
import app.impl.ClassDescriptorImpl;
import app.impl.DeclarationWithSource;
import app.impl.FunctionDescriptorImpl;
import app.impl.ModuleImpl;
import app.impl.ReceiverParameter;
import app.impl.TypeAliasConstructor;
import app.impl.ValueParameterImpl;

import app.source.ReflectSourceElement;
import app.source.SourceFactory;

import app.javamodel.ConstructorMapper;
import app.javamodel.JavaClassModel;
import app.javamodel.ReflectJavaArrayType;
import app.javamodel.ReflectJavaClass;
import app.javamodel.ReflectJavaConstructor;
import app.javamodel.ReflectJavaMethod;
import app.javamodel.ReflectJavaRecordComponent;
import app.javamodel.ReflectJavaType;
import app.javamodel.ReflectJavaTypeParameter;
import app.javamodel.SyntheticFilter;

import app.tracking.LookupTracker;

import app.javaresolve.ResolverSettings;

import app.deserialization.DeserializationComponents;
import app.deserialization.DeserializationContext;
import app.deserialization.ProblemReporter;
import app.deserialization.ProjectedTypeComputation;

import app.typeresolution.TypeFactory;

import app.helpers.ContextSupport;

/**
 * One task type serves many lazy computations: kind picks the branch, and owner and argument are
 * cast to the types that branch expects, so a kind paired with the wrong objects fails with
 * ClassCastException. Kinds 0 to 19 have their own branches and any other value takes the default
 * branch.
 */
public final class ReflectionTask extends LambdaBase implements Producer {
   public final int kind;
   public final Object owner;
   public final Object argument;

   public ReflectionTask(Object owner, Object argument, int kind) {
      super(0);
      this.kind = kind;
      this.owner = owner;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // Mode 0 is Context.MODE_PRIVATE; the argument is the preferences file name.
            return ((Context)this.owner).getSharedPreferences((String)this.argument, 0);
         case 1:
            // The store file name is the spec name plus a suffix, e.g. "settings" becomes
            // "settings.preferences_pb".
            return TypefaceLoader.sharedSessionRepository((Context)this.owner, ((StoreSpec)this.argument).name.concat(".preferences_pb"));
         case 2:
            ((Listener)((EventSource)this.owner).listener).onEvent((Event)this.argument);
            // The listener call gives no value, so the Unit singleton is returned to satisfy the
            // producer contract.
            return Unit.INSTANCE;
         case 3: {
            SimpleType type = ((JavaComponents)((PluginBridge)this.owner).components).module.getBuiltIns().findBuiltInClass(((ClassKey)this.argument).name).getDefaultType();
            // getClass() throws NullPointerException on null, so a null default type fails here
            // and is never returned.
            type.getClass();
            return type;
         }
         case 4: {
            DeserializationContext context = (DeserializationContext)((DeserializerHolder)this.owner).context;
            // Class annotations are read through the context's own name resolver, which the
            // proto's name indices refer to.
            return ((DeserializationComponents)context.components).annotationLoader.loadClassAnnotations((ClassProto)this.argument, (NameResolver)context.nameResolver);
         }
         case 5:
            return MapUtils.annotationsOf((PluginBridge)this.owner, ((AnnotatedDescriptor)this.argument).getAnnotations());
         case 6:
            return MapUtils.annotationsOf((PluginBridge)this.owner, (Annotations)this.argument);
         case 7: {
            Object companion = JavaClassScope.COMPANION;
            PluginBridge context = ((ClassContextHolder)this.owner).context;
            JavaClassModel javaClass = (JavaClassModel)this.argument;
            return new JavaClassScope(context, javaClass);
         }
         case 8: {
            DeserializedClass deserializedClass = (DeserializedClass)this.owner;
            return ListUtil.toList(((DeserializationComponents)deserializedClass.context.components).annotationLoader.loadMemberAnnotations(deserializedClass.container, (MemberProto)this.argument));
         }
         // Builds the constructors of a reflected Java class in three steps: the declared
         // constructors, then an implicit record constructor, then, only if none exist yet, a
         // synthesized annotation constructor. The final list goes through the signature enhancer
         // with the outer context.
         case 9: {
            PluginBridge outerContext = (PluginBridge)this.argument;
            JavaClassMemberScope scope = (JavaClassMemberScope)this.owner;
            ReflectJavaClass jClass = scope.jClass;
            PluginBridge context = scope.context;
            ClassDescriptorBase ownerDescriptor = scope.ownerDescriptor;
            Constructor[] declaredConstructors = jClass.klass.getDeclaredConstructors();
            Sequence sequence = ArrayUtil.asSequence(declaredConstructors);
            SyntheticFilter filter = SyntheticFilter.INSTANCE;
            FilteringSequence filtered = new FilteringSequence(sequence, false, filter);
            ConstructorMapper mapper = ConstructorMapper.INSTANCE;
            Collection javaConstructors = SequenceUtil.toList(new TransformingSequence(filtered, mapper));
            int size = javaConstructors.size();
            ArrayList constructors = new ArrayList<>(size);
            // result is the same list as constructors, so record constructors added later are
            // included; it is replaced only when the list stays empty.
            List result = constructors;
            for (ReflectJavaConstructor javaConstructor : (Collection<ReflectJavaConstructor>)javaConstructors) {
               LazyAnnotations annotations = ContextSupport.resolveAnnotations(context, javaConstructor);
               JavaComponents components = (JavaComponents)context.components;
               components.sourceFactory.getClass();
               ConstructorDescriptor descriptor = ConstructorDescriptor.create(ownerDescriptor, annotations, false, new ReflectSourceElement(javaConstructor));
               // Constructor type parameters are numbered after the class's own, e.g. a class with
               // two type parameters gives the constructor's first one index 2.
               int typeParameterOffset = ownerDescriptor.getDeclaredTypeParameters().size();
               Object defaultQualifiers = context.defaultQualifiers;
               ConstructorTypeParameterResolver resolver = new ConstructorTypeParameterResolver(context, descriptor, javaConstructor, typeParameterOffset);
               // Each constructor gets its own context whose resolver also knows the constructor's
               // type parameters; components and default qualifiers are shared with the class
               // context.
               PluginBridge constructorContext = new PluginBridge(components, resolver, (LazyValue)defaultQualifiers);
               Constructor constructor = javaConstructor.member;
               Type[] genericParameterTypes = constructor.getGenericParameterTypes();
               List valueParameters;
               // With no parameter types, no annotation alignment is needed.
               if (genericParameterTypes.length == 0) {
                  valueParameters = EmptyLists.INSTANCE;
               } else {
                  Class declaringClass = constructor.getDeclaringClass();
                  // inner classes take the outer instance as their first parameter
                  if (declaringClass.getDeclaringClass() != null && !Modifier.isStatic(declaringClass.getModifiers())) {
                     genericParameterTypes = (Type[])ArrayUtil.copyOfRange(genericParameterTypes, 1, genericParameterTypes.length);
                  }

                  Annotation[][] parameterAnnotations = constructor.getParameterAnnotations();
                  // Every parameter type needs an annotation row; with fewer rows the task builds
                  // a message and returns null in place of a list.
                  if (parameterAnnotations.length < genericParameterTypes.length) {
                     io.flutter.plugin.editing.OooOOOO_2.Con(RuntimeHelpers.prefixed(constructor, "Illegal generic signature: "));
                     return null;
                  }

                  // Surplus rows are dropped from the front so rows and types line up from the
                  // end, e.g. 3 rows and 2 types keep rows 1 and 2.
                  if (parameterAnnotations.length > genericParameterTypes.length) {
                     parameterAnnotations = (Annotation[][])ArrayUtil.copyOfRange(parameterAnnotations, parameterAnnotations.length - genericParameterTypes.length, parameterAnnotations.length);
                  }

                  valueParameters = javaConstructor.getValueParameters(genericParameterTypes, parameterAnnotations, constructor.isVarArgs());
               }

               ResolvedParameters resolved = ParameterResolver.resolveValueParameters(constructorContext, descriptor, valueParameters);
               List ownerTypeParameters = ownerDescriptor.getDeclaredTypeParameters();
               ArrayList javaTypeParameters = javaConstructor.getTypeParameters();
               int capacity = Iterables.sizeOrDefault(javaTypeParameters, 10);
               ArrayList typeParameters = new ArrayList<>(capacity);
               for (ReflectJavaTypeParameter javaTypeParameter : (ArrayList<ReflectJavaTypeParameter>)javaTypeParameters) {
                  TypeParameterDescriptor typeParameter = ((TypeParameterResolver)constructorContext.typeParameterResolver).resolve(javaTypeParameter);
                  typeParameters.add(typeParameter);
               }

               // Class type parameters come first, matching the offset computed above.
               ArrayList allTypeParameters = ListUtil.plus(ownerTypeParameters, typeParameters);
               descriptor.initialize((List)resolved.descriptors, MapUtils.toVisibility(MemberVisibility.of(javaConstructor)), allTypeParameters);
               // Parameter names of reflected constructors are not marked stable; whether they
               // were synthesized comes from parameter resolution.
               descriptor.setStableNames(false);
               descriptor.setSynthesizedNames(resolved.hasSynthesizedNames);
               descriptor.setReturnType(ownerDescriptor.getDefaultType());
               ((JavaComponents)constructorContext.components).resolverCache.getClass();
               constructors.add(descriptor);
            }

            // Records also get an implicit constructor taking every record component in
            // declaration order.
            boolean isRecord = jClass.isRecord();
            Class klass = jClass.klass;
            EmptyAnnotations noAnnotations = NoAnnotations.EMPTY;
            recordConstructor: {
               if (isRecord) {
                  ((JavaComponents)context.components).sourceFactory.getClass();
                  ConstructorDescriptor descriptor = ConstructorDescriptor.create(ownerDescriptor, noAnnotations, true, new ReflectSourceElement(jClass));
                  ArrayList recordComponents = jClass.getRecordComponents();
                  int componentCount = recordComponents.size();
                  ArrayList parameters = new ArrayList<>(componentCount);
                  TypeAttributes attributes = TypeAttributeFactory.attributes(2, false, null, 2);
                  // index is the parameter position, i.e. the record component's position.
                  int index = 0;
                  for (ReflectJavaRecordComponent component : (ArrayList<ReflectJavaRecordComponent>)recordComponents) {
                     ResolvedType type = ((TypeFactory)context.typeResolver).transformType(component.getType(), attributes);
                     SimpleName name = component.getName();
                     ((JavaComponents)context.components).sourceFactory.getClass();
                     ReflectSourceElement source = new ReflectSourceElement(component);
                     parameters.add(new ValueParameterImpl(descriptor, null, index, noAnnotations, name, type, false, false, false, null, source));
                     index++;
                  }

                  descriptor.setSynthesizedNames(false);
                  Visibility visibility = ownerDescriptor.getVisibility();
                  // The constructor takes the owner's visibility, except that ORIGINAL is replaced
                  // by SUBSTITUTE.
                  if (visibility.equals(Visibilities.ORIGINAL)) {
                     visibility = Visibilities.SUBSTITUTE;
                  }

                  descriptor.initializeParameters(parameters, visibility);
                  descriptor.setStableNames(false);
                  descriptor.setReturnType(ownerDescriptor.getDefaultType());
                  // The same render mode 2 is used for the comparison below, so both sides are
                  // rendered alike.
                  String signature = SignatureRenderer.render(descriptor, 2);
                  // the implicit record constructor is skipped when an explicit one has the same signature
                  noDuplicate: {
                     if (!constructors.isEmpty()) {
                        Iterator iterator = constructors.iterator();
                        // Running out of constructors leaves the inner block and adds the record
                        // constructor; finding an equal signature jumps past the add.
                        do {
                           if (!iterator.hasNext()) {
                              break noDuplicate;
                           }
                        } while (!SignatureRenderer.render((CallableDescriptor)iterator.next(), 2).equals(signature));

                        break recordConstructor;
                     }
                  }

                  constructors.add(descriptor);
                  ((JavaComponents)outerContext.components).resolverCache.getClass();
               }
            }

            ((LookupTracker)((JavaComponents)outerContext.components).lookupTracker).getClass();
            ownerDescriptor.getClass();
            SignatureEnhancer enhancer = ((JavaComponents)outerContext.components).signatureEnhancer;
            // Only a class with no declared constructors and no record constructor gets here; for
            // a non-annotation class the result becomes an empty list.
            if (constructors.isEmpty()) {
               boolean isAnnotation = klass.isAnnotation();
               klass.isInterface();
               ConstructorDescriptor descriptor;
               if (!isAnnotation) {
                  descriptor = null;
               } else {
                  JavaComponents components = (JavaComponents)context.components;
                  TypeFactory typeResolver = (TypeFactory)context.typeResolver;
                  components.sourceFactory.getClass();
                  descriptor = ConstructorDescriptor.create(ownerDescriptor, noAnnotations, true, new ReflectSourceElement(jClass));
                  List parameters;
                  if (isAnnotation) {
                     List methods = jClass.getMethods();
                     int methodCount = methods.size();
                     ArrayList annotationParameters = new ArrayList<>(methodCount);
                     parameters = annotationParameters;
                     TypeAttributes attributes = TypeAttributeFactory.attributes(2, true, null, 2);
                     ArrayList valueMethods = new ArrayList<>();
                     ArrayList otherMethods = new ArrayList<>();
                     for (Object method : methods) {
                        // The method named DefaultNames.VALUE is split off so it can become the
                        // first parameter.
                        if (RuntimeHelpers.areEqual(((ReflectJavaMethod)method).getName(), DefaultNames.VALUE)) {
                           valueMethods.add(method);
                           continue;
                        }

                        otherMethods.add(method);
                     }

                     valueMethods.size();
                     ReflectJavaMethod valueMethod = (ReflectJavaMethod)ListUtil.firstOrNull(valueMethods);
                     if (valueMethod != null) {
                        ReflectJavaType returnType = valueMethod.getReturnType();
                        ValuePair types;
                        // For an array-typed value, both the array type and its element type are
                        // passed to the parameter builder; other types pass no element type.
                        if (returnType instanceof ReflectJavaArrayType) {
                           ReflectJavaArrayType arrayType = (ReflectJavaArrayType)returnType;
                           ResolvableType arrayKotlinType = typeResolver.transformArrayType(arrayType, attributes, true);
                           ResolvedType elementType = typeResolver.transformType(arrayType.componentType, attributes);
                           types = new ValuePair(arrayKotlinType, elementType);
                        } else {
                           ResolvedType type = typeResolver.transformType(returnType, attributes);
                           types = new ValuePair(type, null);
                        }

                        scope.addAnnotationValueParameter(annotationParameters, descriptor, 0, valueMethod, (ResolvedType)types.first, (ResolvedType)types.second);
                     }

                     // Other methods are numbered after value, e.g. value plus two others give
                     // indices 0, 1 and 2, and without value they get 0 and 1.
                     int offset = valueMethod != null ? 1 : 0;
                     int index = 0;
                     for (ReflectJavaMethod method : (ArrayList<ReflectJavaMethod>)otherMethods) {
                        scope.addAnnotationValueParameter(annotationParameters, descriptor, index + offset, method, typeResolver.transformType(method.getReturnType(), attributes), null);
                        index++;
                     }
                  } else {
                     parameters = Collections.EMPTY_LIST;
                  }

                  descriptor.setSynthesizedNames(false);
                  Visibility visibility = ownerDescriptor.getVisibility();
                  if (visibility.equals(Visibilities.ORIGINAL)) {
                     visibility = Visibilities.SUBSTITUTE;
                  }

                  descriptor.initializeParameters(parameters, visibility);
                  // Unlike the reflected and record constructors, these parameter names are marked
                  // stable.
                  descriptor.setStableNames(true);
                  descriptor.setReturnType(ownerDescriptor.getDefaultType());
                  ((JavaComponents)context.components).resolverCache.getClass();
               }

               result = Lists.listOfNotNull(descriptor);
            }

            // Enhancement runs once on the final list with the outer context, not with the
            // per-constructor contexts.
            return ListUtil.toList(enhancer.enhance(outerContext, result));
         }
         case 10: {
            BinaryClassFinder finder = ((JavaComponents)((PluginBridge)this.owner).components).binaryClassFinder;
            QualifiedName name = ((JavaPackageScope)this.argument).packageFragment.qualifiedName;
            finder.getClass();
            name.getClass();
            return null;
         }
         case 11: {
            TypeRefiner refiner = (TypeRefiner)this.owner;
            // Forces the deferred computation; the result must be a ResolvedType or the cast below
            // throws.
            TypeMarker type = (TypeMarker)((Producer)((DeferredType)this.argument).computation).invoke();
            refiner.getClass();
            type.getClass();
            return (ResolvedType)type;
         }
         case 12: {
            Iterable supertypes = (List)((LazyValue)((TypeConstructorImpl)this.owner).lazySupertypes).getValue();
            // Missing supertypes count as none, giving an empty list.
            if (supertypes == null) {
               supertypes = EmptyLists.INSTANCE;
            }

            TypeRefiner refiner = (TypeRefiner)this.argument;
            int capacity = Iterables.sizeOrDefault(supertypes, 10);
            ArrayList refined = new ArrayList<>(capacity);
            // Each supertype is refined in order, so the result keeps the original supertype
            // order.
            for (ResolvableType type : (Iterable<ResolvableType>)supertypes) {
               refined.add(type.refine(refiner));
            }

            return refined;
         }
         case 13: {
            FunctionResolution resolution = (FunctionResolution)this.owner;
            DeclarationContainer container = resolution.container;
            String name = (String)this.argument;
            String signature = resolution.signature;
            container.getClass();
            signature.getClass();
            // "<init>" selects constructors; any other name selects functions of that name.
            Iterable members = name.equals("<init>") ? ListUtil.toList(container.getConstructorDescriptors()) : container.getFunctions(SimpleName.of(name));
            ArrayList matching = new ArrayList<>();
            for (Object member : members) {
               if (RuntimeHelpers.areEqual(JvmSignatures.mapSignature((FunctionDescriptor)member).asString(), signature)) {
                  matching.add(member);
               }
            }

            // Exactly one member must match the JVM signature; zero or several matches throw,
            // listing every candidate.
            if (matching.size() != 1) {
               // Candidates are joined one per line; empty text means the name had no members at
               // all.
               String candidates = ListUtil.joinToString(members, "\n", null, null, DescriptorRenderers.TO_STRING, 30);
               // E.g. "Function 'foo' (JVM signature: foo()V) not resolved in C: no members
               // found".
               String message = new StringBuilder("Function '").append(name).append("' (JVM signature: ").append(signature)
                  .append(") not resolved in ").append(container).append(':')
                  .append(candidates.length() == 0 ? " no members found" : RuntimeHelpers.prefixed(candidates, "\n")).toString();
               throw new ResolutionError(message);
            }

            return (FunctionDescriptor)ListUtil.single(matching);
         }
         case 14: {
            ReflectType reflectType = (ReflectType)this.owner;
            List arguments = reflectType.type.getArguments();
            Object projections;
            if (arguments.isEmpty()) {
               projections = EmptyLists.INSTANCE;
            } else {
               ArgumentsComputation computation = new ArgumentsComputation(reflectType, 0);
               // One lazy argument list is shared by every projected type built below.
               LazyValue lazyArguments = ContextSupport.lazy(ThreadSafetyMode.PUBLICATION, computation);
               Producer typeProducer = (Producer)this.argument;
               int capacity = Iterables.sizeOrDefault(arguments, 10);
               ArrayList result = new ArrayList<>(capacity);
               Iterator iterator = arguments.iterator();
               int index = 0;
               while (iterator.hasNext()) {
                  Object item = iterator.next();
                  int nextIndex = index + 1;
                  ProjectedTypeComputation typeComputation = null;
                  // A negative index means the int counter overflowed past Integer.MAX_VALUE
                  // elements.
                  if (index < 0) {
                     Lists.throwIndexOverflow();
                     throw null;
                  }

                  TypeArgument typeArgument = (TypeArgument)item;
                  TypeProjection projection;
                  if (typeArgument.isStarProjection()) {
                     projection = TypeProjection.STAR;
                  } else {
                     Object companion = ReflectType.COMPANION;
                     ResolvedType argumentType = typeArgument.getType();
                     argumentType.getClass();
                     // Without a type producer the projected types carry no computation.
                     if (typeProducer != null) {
                        typeComputation = new ProjectedTypeComputation(reflectType, index, lazyArguments);
                     }

                     ReflectType projectedType = new ReflectType(argumentType, typeComputation);
                     // Ordinal 0 maps to INVARIANT, 1 to IN and 2 to OUT.
                     int ordinal = Ordinals.ordinal(typeArgument.getProjectionKind());
                     if (ordinal != 0) {
                        if (ordinal != 1) {
                           if (ordinal != 2) {
                              org.lsposed.hiddenapibypass.OooO00o_2.AUX();
                              return null;
                           }

                           Object star = TypeProjection.STAR;
                           ProjectionVariance variance = ProjectionVariance.OUT;
                           projection = new TypeProjection(variance, projectedType);
                        } else {
                           Object star = TypeProjection.STAR;
                           ProjectionVariance variance = ProjectionVariance.IN;
                           projection = new TypeProjection(variance, projectedType);
                        }
                     } else {
                        Object star = TypeProjection.STAR;
                        ProjectionVariance variance = ProjectionVariance.INVARIANT;
                        projection = new TypeProjection(variance, projectedType);
                     }
                  }

                  result.add(projection);
                  index = nextIndex;
               }

               projections = result;
            }

            return projections;
         }
         case 15: {
            Class<?> annotationClass = (Class)this.owner;
            Map<String, Object> values = (Map)this.argument;
            StringBuilder builder = new StringBuilder();
            builder.append('@');
            // A local or anonymous class has no canonical name, and StringBuilder then appends
            // "null".
            builder.append(annotationClass.getCanonicalName());
            // Entries are joined with ", " inside "(" and ")".
            ListUtil.joinTo(values.entrySet(), builder, ", ", "(", ")", EntryFormatter.INSTANCE, 48);
            return builder.toString();
         }
         case 16: {
            BuiltInClassProvider provider = (BuiltInClassProvider)this.owner;
            SuspendFunction containerFactory = provider.computeContainingDeclaration;
            ModuleImpl module = provider.module;
            ClassDescriptor container = (ClassDescriptor)containerFactory.invoke(module);
            SimpleName name = BuiltInClassProvider.CLASS_NAME;
            // The only supertype is the built-ins' Any type.
            List supertypes = android.support.v4.media.session.OooO00o_2.cOm1(module.builtIns.getAnyType());
            StorageManager storageManager = (StorageManager)this.argument;
            ClassDescriptorImpl descriptor = new ClassDescriptorImpl(container, name, 4, 2, supertypes, storageManager);
            // The class has no extra supertypes and its members come from the provided member
            // scope.
            descriptor.initialize(new ProvidedMemberScope(storageManager, descriptor), EmptySets.INSTANCE, null);
            return descriptor;
         }
         case 17: {
            Object companion = BuiltInsSettings.COMPANION;
            BuiltInsBase builtIns = (JvmBuiltIns)this.owner;
            ModuleImpl module = builtIns.getBuiltInsModule();
            StorageManager storageManager = (StorageManager)this.argument;
            SettingsComputation computation = new SettingsComputation(builtIns, 0);
            return new BuiltInsSettings(module, storageManager, computation);
         }
         case 18: {
            BuiltInsSettings settings = (BuiltInsSettings)this.owner;
            ModuleImpl module = settings.getModuleHolder().module;
            BuiltInClassProvider.COMPANION.getClass();
            ClassIdentifier classId = BuiltInClassProvider.CLASS_ID;
            StorageManager storageManager = (StorageManager)this.argument;
            ModuleImpl factoryModule = settings.getModuleHolder().module;
            // The class is looked up by CLASS_ID in the settings' module and created there with a
            // type factory if absent.
            return ClassLookups.findOrCreate(module, classId, new TypeFactory(storageManager, factoryModule)).getDefaultType();
         }
         case 19: {
            JavaClassDescriptor classDescriptor = (JavaClassDescriptor)this.owner;
            ClassDescriptorBase additionalOwner = (ClassDescriptorBase)this.argument;
            PluginBridge outerContext = classDescriptor.outerContext;
            JavaComponents components = (JavaComponents)outerContext.components;
            StorageManager storageManager = components.storageManager;
            BinaryClassFinder binaryClassFinder = components.binaryClassFinder;
            ClassFinder classFinder = components.classFinder;
            DescriptorResolver descriptorResolver = components.descriptorResolver;
            MemberCache primaryCache = components.primaryCache;
            ProblemReporter problemReporter = components.problemReporter;
            MemberCache secondaryCache = components.secondaryCache;
            PackagePartProvider packagePartProvider = components.packagePartProvider;
            SourceFactory sourceFactory = components.sourceFactory;
            ClassResolver classResolver = components.classResolver;
            PartProvider partProvider = components.partProvider;
            LoopChecker loopChecker = components.loopChecker;
            ResolverSettings resolverSettings = components.resolverSettings;
            ModuleDescriptor module = components.module;
            ReflectionTypes reflectionTypes = components.reflectionTypes;
            QualifierResolver qualifierResolver = components.qualifierResolver;
            SignatureEnhancer signatureEnhancer = components.signatureEnhancer;
            ClassChecker classChecker = components.classChecker;
            TypeSettings typeSettings = components.typeSettings;
            TypeChecker typeChecker = components.typeChecker;
            EnhancementSettings enhancementSettings = components.enhancementSettings;
            PartProvider fallbackPartProvider = components.fallbackPartProvider;
            // A new components object is built from the same values field by field; every argument
            // is the existing reference.
            JavaComponents copiedComponents = new JavaComponents(storageManager, binaryClassFinder, classFinder, descriptorResolver, primaryCache, problemReporter, secondaryCache,
               packagePartProvider, sourceFactory, classResolver, partProvider, loopChecker, resolverSettings, module, reflectionTypes, qualifierResolver, signatureEnhancer,
               classChecker, typeSettings, typeChecker, enhancementSettings, fallbackPartProvider);
            TypeParameterResolver typeParameterResolver = (TypeParameterResolver)outerContext.typeParameterResolver;
            Object defaultQualifiers = outerContext.defaultQualifiers;
            // The new context keeps the outer context's type parameter resolver and default
            // qualifiers.
            PluginBridge copiedContext = new PluginBridge(copiedComponents, typeParameterResolver, (LazyValue)defaultQualifiers);
            ClassDescriptor containingDeclaration = classDescriptor.getContainingDeclaration();
            ReflectJavaClass jClass = classDescriptor.jClass;
            // The copy keeps the containing declaration and reflected class and adds the given
            // additional owner.
            return new JavaClassDescriptor(copiedContext, containingDeclaration, jClass, additionalOwner);
         }
         default: {
            Object companion = TypeAliasConstructor.COMPANION;
            TypeAliasConstructor source = (TypeAliasConstructor)this.owner;
            DeserializedTypeAlias typeAlias = source.typeAlias;
            StorageManager storageManager = source.storageManager;
            DeserializedTypeAlias constructorTypeAlias = source.typeAlias;
            CallableDescriptor original = (CallableDescriptor)this.argument;
            Annotations annotations = original.getAnnotations();
            int callableKind = original.getKind();
            ReceiverParameter noReceiver = null;
            // Kind 0 is rejected with a NullPointerException.
            if (callableKind == 0) {
               throw null;
            }

            SourceElement sourceElement = ((DeclarationWithSource)typeAlias).getSource();
            sourceElement.getClass();
            FunctionDescriptorImpl copy = new TypeAliasConstructor(storageManager, constructorTypeAlias, original, source, annotations, callableKind, sourceElement);
            TypeAliasConstructor.COMPANION.getClass();
            Substitutor substitutor;
            // A substitutor exists only when the alias has a class descriptor; otherwise the task
            // returns null and no constructor is created.
            if (typeAlias.getClassDescriptor() == null) {
               substitutor = null;
            } else {
               substitutor = Substitutor.create(typeAlias.getExpandedType());
            }

            if (substitutor == null) {
               copy = null;
            } else {
               ReceiverParameter dispatchReceiver = original.dispatchReceiver;
               // Only the dispatch receiver is substituted; without one the copy gets no receiver.
               ReceiverParameter substitutedReceiver = dispatchReceiver != null ? dispatchReceiver.substitute(substitutor) : noReceiver;
               List typeParameters = typeAlias.getDeclaredTypeParameters();
               List valueParameters = source.getValueParameters();
               ResolvedType returnType = source.returnType;
               returnType.getClass();
               // The copy takes the alias's type parameters and visibility but the source's value
               // parameters and return type.
               copy.initialize(null, substitutedReceiver, typeParameters, valueParameters, returnType, 1, typeAlias.visibility);
            }

            return copy;
         }
      }
   }
}
