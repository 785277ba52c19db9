/*
 * Gathers unrelated static helpers: walks and rewrites of Kotlin type descriptors (argument
 * searches, bound collection, star-projection substitution, building an invoke descriptor),
 * conversion between org.json values and plain maps and lists, emoji font provider lookup and
 * tooltip setup on Android, and small string, byte, array and error-list formatters. Most methods
 * stand alone. The JSON pairs unwrapJsonValue/jsonToMap and wrapForJson/mapToJson recurse into
 * each other to handle nesting, and hasSubtypeBound runs isSubtypeOf on each bound. The type walks
 * take an optional set of type parameters to skip and only read it. The state these methods touch
 * lives in other classes: the tooltip handler statics and the NamedInstance map guarded by its
 * lock.
 */
package app.util.compat;

import plugin.bridge.TooltipApi26;
import plugin.bridge.TooltipHandler;

import app.datastore.RichTextBubble;
import app.store.FontRequest;

import emoji.FontMetadataLoader;
import emoji.FontRequestEmojiConfig;
import emoji.SignatureHelperApi28;

import lookup.LookupTable;

import instances.NamedInstance;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import signatures.SignatureHelper;

import kotlin.jvm.internal.Intrinsics;

import types.FlexibleType;
import types.KotlinType;
import types.SimpleType;
import types.StarProjectionImpl;
import types.TypeConstructor;
import types.TypeProjection;
import types.TypeProjectionImpl;
import types.TypeSubstitutor;
import types.TypeUtils;
import types.UnwrappedType;

import wrapping.WrappedFrame;

import frames.Frame;

import delegates.Delegate;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import builtins.BuiltIns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import functions.FunctionClassDescriptor;
import functions.FunctionInvokeDescriptor;

import indexing.IndexingIterable;
import indexing.IndexingIterator;

import lazy.SynchronizedLazy;
import lazy.UninitializedValue;

import descriptors.ClassifierDescriptor;
import descriptors.DeviceInfo;
import descriptors.PackageFragmentDescriptor;
import descriptors.SuspendAction;
import descriptors.TypeParameterDescriptor;
import descriptors.Visibilities;

import collections.CollectionUtils;
import collections.EmptyLists;
import collections.IndexedValue;
import kotlin.collections.CollectionsKt;

import impl.ClassDescriptor;
import impl.PackageFragmentDescriptorImpl;
import impl.ReceiverParameterDescriptor;
import impl.ValueParameterDescriptorImpl;

import annotations.EmptyAnnotations;

import names.ClassId;
import names.Name;

import registry.BinderRegistry;

/**
 * Declared abstract with only static members; nothing here keeps per-instance state.
 */
public abstract class CompatUtils {
    /**
     * Wraps type in a projection with the requested variance, except that when the parameter
     * already declares that same variance the projection gets 1 instead; a zero variance is
     * rejected first. Example: parameter variance 3 with request 3 gives 1, and request 2 gives 2.
     * With a null parameter the comparison is against 0, which a nonzero request never matches, so
     * the request passes through.
     */
    public static final TypeProjectionImpl createTypeProjection(KotlinType type, int variance, TypeParameterDescriptor parameter) {
        // Dereferences type so a null argument fails here with NullPointerException before any
        // other check.
        type.getClass();
        if (variance == 0) {
            throw null;
        }
        int i = (parameter == null ? 0 : parameter.getVariance()) == variance ? 1 : variance;
        return new TypeProjectionImpl(i, type);
    }

    /**
     * Searches depth first for superType as the constructor of type or of any type argument nested
     * inside it, returning on the first match. Example: for Map<String, List<T>> and T's
     * constructor, the top constructor and String fail, then List<T> recurses and T matches, so
     * the answer is true. The set is never added to here; it only prunes arguments whose declared
     * parameter the caller already put in it.
     */
    public static final boolean isSubtypeOf(KotlinType type, TypeConstructor superType, Set visited) {
        if (Intrinsics.areEqual(type.getConstructor(), superType)) {
            return true;
        }
        // Declared parameters come only from classifiers that are DeviceInfo; for any other
        // classifier typeParameters stays null and no argument can be skipped through the set.
        ClassifierDescriptor descriptor = type.getConstructor().getDeclarationDescriptor();
        DeviceInfo deviceInfo = descriptor instanceof DeviceInfo ? (DeviceInfo) descriptor : null;
        List typeParameters = deviceInfo == null ? null : deviceInfo.getDeclaredTypeParameters();
        IndexingIterable indexed = CollectionsKt.withIndex(type.getArguments());
        // A type with no arguments cannot contain superType any deeper, so the search ends here;
        // the loop below would reach the same false.
        if ((Object) indexed instanceof Collection && ((Collection) (Object) indexed).isEmpty()) {
            return false;
        }
        Iterator it = indexed.iterator();
        while (true) {
            IndexingIterator indexingIterator = (IndexingIterator) it;
            if (!indexingIterator.iterator.hasNext()) {
                return false;
            }
            IndexedValue indexedValue = (IndexedValue) indexingIterator.next();
            int i = indexedValue.index;
            TypeProjection projection = (TypeProjection) indexedValue.value;
            // getOrNull yields null when the declaration has fewer parameters than the type has
            // arguments, and such arguments are still searched.
            TypeParameterDescriptor parameter = typeParameters == null ? null : (TypeParameterDescriptor) CollectionsKt.getOrNull(typeParameters, i);
            // Star projections carry no concrete type to search, and arguments bound to a
            // parameter in the set are passed over without recursion.
            if ((parameter != null && visited != null && visited.contains(parameter)) || projection.isStarProjection()) {
                continue;
            } else {
                KotlinType argumentType = projection.getType();
                argumentType.getClass();
                // Only a match returns early; a failing argument lets the loop try the next one,
                // so false comes back only after every argument fails or is skipped.
                if (isSubtypeOf(argumentType, superType, visited)) {
                    return true;
                }
                continue;
            }
        }
    }

    public static RichTextBubble fontLoader;

    /**
     * Finds an emoji font content provider and builds a loading config for it, or returns null. It
     * asks the package manager for providers answering the LOAD_EMOJI_FONT intent and accepts the
     * first one whose application flags have the bit of value 1 set. It then gathers that
     * package's signing certificates as byte arrays and puts them, with the provider authority,
     * the package and the query "emojicompat-emoji-font", into a FontRequest for
     * FontMetadataLoader. null comes back when no provider qualifies or the package lookup fails.
     */
    public static FontRequestEmojiConfig findEmojiFontProvider(Context context) {
        SignatureHelper signatureHelper;
        // SDK 28 and newer take the SignatureHelperApi28 variant and older releases the base
        // helper; both are built with the same argument.
        if (Build.VERSION.SDK_INT >= 28) {
            signatureHelper = new SignatureHelperApi28(4);
        } else {
            signatureHelper = new SignatureHelper(4);
        }
        FontRequestEmojiConfig config = null;
        PackageManager packageManager = context.getPackageManager();
        android.support.v4.media.session.OooO00o_2.AUX(packageManager, "Package manager required to locate emoji font provider");

        ProviderInfo providerInfo = null;
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
                .iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ProviderInfo candidate = it.next().providerInfo;
            // Entries without provider info or without application info are skipped rather than
            // failing, and the loop moves on to the next entry.
            if (candidate != null) {
                ApplicationInfo applicationInfo = candidate.applicationInfo;
                if (applicationInfo != null) {
                    // The first accepted entry in query order wins and later matches are ignored.
                    if ((applicationInfo.flags & 1) != 1) {
                        continue;
                    } else {
                        providerInfo = candidate;
                        break;
                    }
                }
            }
        }
        FontRequest fontRequest = null;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // The package lookup may throw NameNotFoundException, handled below by logging and
                // leaving fontRequest null.
                Signature[] signatures = signatureHelper.getSignatures(packageManager, packageName);
                ArrayList arrayList = new ArrayList();
                int length = signatures.length;
                int i = 0;
                while (i < length) {
                    Signature signature = signatures[i];
                    i++;
                    arrayList.add(signature.toByteArray());
                }
                // All signatures go into one inner list, so the request carries a single
                // certificate set holding every signature of the package.
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
            } catch (PackageManager.NameNotFoundException e) {
                // Logged with Log.wtf rather than rethrown, so callers see only a null config.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontRequest = null;
            }
        }
        if (fontRequest != null) {
            FontMetadataLoader metadataLoader = new FontMetadataLoader(context, fontRequest);
            config = new FontRequestEmojiConfig(metadataLoader);
        }
        return config;
    }

    /**
     * Upper-cases the first character only when it is an ASCII letter a to z ('{' is the code
     * point after 'z'). Any other first character, accented letters included, leaves the string
     * unchanged, as does the empty string. Example: "name" gives "Name", while "élan" and "Name"
     * come back as given.
     */
    public static final String capitalize(String str) {
        Character valueOf;
        str.getClass();
        if (str.length() == 0) {
            return str;
        }
        char charAt = str.charAt(0);
        if (('a' <= charAt && charAt < '{')) {
            valueOf = Character.valueOf(Character.toUpperCase(charAt));
        } else {
            valueOf = null;
        }
        // valueOf acts as a flag: null means the first character is not a lower-case ASCII letter.
        if (valueOf == null) {
            return str;
        }
        char charValue = valueOf.charValue();
        StringBuilder builder = new StringBuilder();
        builder.append(charValue);
        String substring = str.substring(1);
        substring.getClass();
        builder.append(substring);
        return builder.toString();
    }

    /**
     * Chooses the first upper bound whose classifier is a ClassDescriptor of an accepted kind;
     * bounds whose classifier is not a ClassDescriptor, such as other type parameters, are passed
     * over. With no accepted bound it falls back to the first bound in declaration order, and
     * Kotlin's first throws NoSuchElementException when the parameter has no bounds at all.
     */
    public static final KotlinType getFirstClassUpperBound(TypeParameterDescriptor parameter) {
        parameter.getUpperBounds().isEmpty();
        Iterator it = parameter.getUpperBounds().iterator();
        KotlinType found = null;
        while (it.hasNext()) {
            KotlinType bound = (KotlinType) it.next();
            ClassifierDescriptor descriptor = bound.getConstructor().getDeclarationDescriptor();
            ClassDescriptor classDescriptor = descriptor instanceof ClassDescriptor ? (ClassDescriptor) descriptor : null;
            // Kinds 2 and 5 are skipped; the first bound of any other class kind wins.
            if (classDescriptor != null && classDescriptor.getKind() != 2 && classDescriptor.getKind() != 5) {
                found = bound;
                break;
            }
        }
        return found == null ? (KotlinType) CollectionsKt.first(parameter.getUpperBounds()) : found;
    }

    /**
     * Converts an org.json value into plain Java values, recursing through nesting: objects become
     * LinkedHashMap via jsonToMap, arrays become ArrayList, BigDecimal becomes Double, the
     * JSONObject.NULL marker becomes null and anything else is returned as is. Example: the array
     * [1, null, {"k": 2.5}] becomes a list of 1, null and a map from "k" to 2.5.
     */
    public static final Object unwrapJsonValue(Object obj) throws JSONException {
        Object jsonToMap;
        if (obj instanceof JSONObject) {
            jsonToMap = jsonToMap((JSONObject) obj);
        } else if (obj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) obj;
            ArrayList arrayList = new ArrayList();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                arrayList.add(unwrapJsonValue(jsonArray.get(i)));
            }
            jsonToMap = arrayList;
        } else if (obj instanceof BigDecimal) {
            // BigDecimal to double can lose digits beyond double precision, and values beyond the
            // double range become infinity.
            jsonToMap = Double.valueOf(((BigDecimal) obj).doubleValue());
        } else {
            if (Intrinsics.areEqual(obj, JSONObject.NULL)) {
                return null;
            }
            return obj;
        }
        return jsonToMap;
    }

    /**
     * Follows the inner links of WrappedFrame layers until it reaches a Delegate, returning null
     * for any other kind of frame. The Delegate test comes first, so a frame that is both a
     * Delegate and a WrappedFrame is returned without unwrapping. A null inner frame fails at
     * getClass on the next call with NullPointerException.
     */
    public static final Delegate getUnderlyingDelegate(Frame frame) {
        frame.getClass();
        if (frame instanceof Delegate) {
            return (Delegate) frame;
        }
        if (frame instanceof WrappedFrame) {
            return getUnderlyingDelegate(((WrappedFrame) frame).inner);
        }
        return null;
    }

    /**
     * Collects into linkedHashSet, in discovery order, the type parameters that type refers to,
     * walking non-star arguments recursively. When type is itself the parameter whose constructor
     * matches simpleType, its upper bounds are walked instead of adding it. Arguments tied to a
     * parameter in set are skipped, as are arguments whose classifier is already collected and
     * arguments whose constructor is simpleType's own.
     */
    public static final void collectRelevantBounds(KotlinType type, SimpleType simpleType, LinkedHashSet linkedHashSet, Set set) {
        ClassifierDescriptor descriptor = type.getConstructor().getDeclarationDescriptor();
        TypeParameterDescriptor typeParameter = descriptor instanceof TypeParameterDescriptor ? (TypeParameterDescriptor) descriptor : null;
        if (typeParameter == null) {
            ClassifierDescriptor classifier = type.getConstructor().getDeclarationDescriptor();
            DeviceInfo deviceInfo = classifier instanceof DeviceInfo ? (DeviceInfo) classifier : null;
            List typeParameters = deviceInfo == null ? null : deviceInfo.getDeclaredTypeParameters();
            int index = 0;
            for (Object obj : type.getArguments()) {
                int next = index + 1;
                TypeParameterDescriptor parameter = typeParameters == null ? null : (TypeParameterDescriptor) CollectionsKt.getOrNull(typeParameters, index);
                // Same skip rule as isSubtypeOf: a declared parameter in set or a star projection
                // stops descent into this argument.
                if ((parameter == null || set == null || !set.contains(parameter)) && !((TypeProjection) obj).isStarProjection()) {
                    ClassifierDescriptor argumentClassifier = ((TypeProjection) obj).getType().getConstructor().getDeclarationDescriptor();
                    // Only type-parameter classifiers ever enter linkedHashSet, so this check
                    // stops repeats of a collected parameter while class-typed arguments are
                    // walked each time they are met.
                    if (!CollectionsKt.contains(linkedHashSet, argumentClassifier)) {
                        // An argument with simpleType's own constructor is neither added nor
                        // expanded here; its bounds are expanded only when it is reached as type
                        // itself.
                        if (!Intrinsics.areEqual(((TypeProjection) obj).getType().getConstructor(), simpleType.getConstructor())) {
                            KotlinType argumentType = ((TypeProjection) obj).getType();
                            argumentType.getClass();
                            collectRelevantBounds(argumentType, simpleType, linkedHashSet, set);
                        }
                    }
                }
                index = next;
            }
            return;
        }
        // Expanding the bounds of simpleType's parameter lets the walk find parameters reachable
        // through them. Example: for simpleType T with bound Comparable<U>, passing T itself adds
        // U rather than T.
        if (Intrinsics.areEqual(type.getConstructor(), simpleType.getConstructor())) {
            for (KotlinType bound : (List<KotlinType>) typeParameter.getUpperBounds()) {
                bound.getClass();
                collectRelevantBounds(bound, simpleType, linkedHashSet, set);
            }
            return;
        }
        // Any other type parameter is recorded; a LinkedHashSet ignores a second add of the same
        // parameter.
        linkedHashSet.add(typeParameter);
    }

    /**
     * Replaces every type argument with a star projection of its declared parameter, separately on
     * the lower and upper bound of a flexible type or once on a simple type, then copies
     * enhancement from the original unwrapped type. Constructors without parameters or without a
     * declaration descriptor are left as they are. Example: List<String> becomes List<*>, and a
     * flexible Map<K, V> becomes Map<*, *> on both ends.
     */
    public static final UnwrappedType substituteTypeArguments(KotlinType type) {
        type.getClass();
        UnwrappedType unwrapped = type.unwrap();
        UnwrappedType result;
        if (unwrapped instanceof FlexibleType) {
            FlexibleType flexibleType = (FlexibleType) unwrapped;
            SimpleType lowerBound = flexibleType.lowerBound;
            // The replacement list is built from the constructor's parameters, not from the
            // existing arguments, so it holds exactly one star per declared parameter.
            if (!lowerBound.getConstructor().getParameters().isEmpty() && lowerBound.getConstructor().getDeclarationDescriptor() != null) {
                List parameters = lowerBound.getConstructor().getParameters();
                ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(parameters, 10));
                for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) parameters) {
                    arrayList.add(new StarProjectionImpl(parameter));
                }
                lowerBound = TypeUtils.replace(lowerBound, arrayList, null, 2);
            }
            SimpleType upperBound = flexibleType.upperBound;
            if (!upperBound.getConstructor().getParameters().isEmpty() && upperBound.getConstructor().getDeclarationDescriptor() != null) {
                List parameters2 = upperBound.getConstructor().getParameters();
                ArrayList arrayList2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(parameters2, 10));
                for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) parameters2) {
                    arrayList2.add(new StarProjectionImpl(parameter));
                }
                upperBound = TypeUtils.replace(upperBound, arrayList2, null, 2);
            }
            // Lower and upper bound are rewritten independently and then recombined into one
            // flexible type.
            result = TypeUtils.flexibleType(lowerBound, upperBound);
        } else if (unwrapped instanceof SimpleType) {
            SimpleType simpleType = (SimpleType) unwrapped;
            result = simpleType;
            if (!simpleType.getConstructor().getParameters().isEmpty() && simpleType.getConstructor().getDeclarationDescriptor() != null) {
                List parameters3 = simpleType.getConstructor().getParameters();
                ArrayList arrayList3 = new ArrayList(CollectionUtils.collectionSizeOrDefault(parameters3, 10));
                for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) parameters3) {
                    arrayList3.add(new StarProjectionImpl(parameter));
                }
                result = TypeUtils.replace(simpleType, arrayList3, null, 2);
            }
        } else {
            org.lsposed.hiddenapibypass.OooO00o_2.AUX();
            return null;
        }
        // Enhancement is taken from unwrapped, the input, not from the rewritten result.
        return TypeUtils.inheritEnhancement(result, unwrapped);
    }

    /**
     * Maps the mode's ordinal to a lazy holder: 0 builds a SynchronizedLazy, 1 a PublicationLazy
     * and 2 an UnsafeLazy. The mapping depends on the declaration order of LazyMode's constants,
     * so reordering them changes which holder each mode gets.
     */
    public static lazy.Lazy createForKind(lazy.LazyMode mode, callbacks.Callback initializer) {
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    final lazy.UnsafeLazy unsafeLazy = new lazy.UnsafeLazy();
                    unsafeLazy.initializer = initializer;
                    unsafeLazy.value = uninitialized;
                    return unsafeLazy;
                }
                org.lsposed.hiddenapibypass.OooO00o_2.AUX();
                return null;
            }
            // PublicationLazy and UnsafeLazy are filled field by field with the initializer and
            // the shared UninitializedValue sentinel, while SynchronizedLazy takes the initializer
            // through its constructor.
            lazy.PublicationLazy publicationLazy = new lazy.PublicationLazy();
            publicationLazy.initializer = initializer;
            publicationLazy.value = uninitialized;
            return publicationLazy;
        }
        lazy.Lazy synchronizedLazy = new SynchronizedLazy(initializer);
        return synchronizedLazy;
    }

    /**
     * Preconditions only: tracker, fragment and name must be non-null, i must be nonzero, and
     * fragment must be a PackageFragmentDescriptorImpl or the cast throws ClassCastException.
     */
    public static final void validateParameters(tracking.LookupTracker tracker, int i, PackageFragmentDescriptor fragment, Name name) {
        tracker.getClass();
        if (i == 0) {
            throw null;
        }
        fragment.getClass();
        name.getClass();
        ((PackageFragmentDescriptorImpl) fragment).fqName.asString();
        name.asString().getClass();
    }

    /**
     * Returns the provider's message when the constraint is not satisfied and null when it is, so
     * a null result means the check passed.
     */
    public static String getOptionalValue(conditions.ConditionProvider conditionProvider, constraints.Constraint constraint) {
        if (!conditionProvider.isSatisfiedBy(constraint)) {
            return conditionProvider.getMessage();
        }
        return null;
    }

    /**
     * Copies a JSONObject into a LinkedHashMap whose entry order is the order keys() yields,
     * converting each value with unwrapJsonValue; the two methods recurse into each other for
     * nested objects and arrays. An empty object gives an empty map.
     */
    public static final LinkedHashMap jsonToMap(JSONObject jSONObject) throws JSONException {
        jSONObject.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator<String> keys = jSONObject.keys();
        keys.getClass();
        while (keys.hasNext()) {
            final String next = keys.next();
            next.getClass();
            // get reads the raw value, so a JSON null arrives as JSONObject.NULL and
            // unwrapJsonValue turns it into null.
            final Object value = jSONObject.get(next);
            linkedHashMap.put(next, unwrapJsonValue(value));
        }
        return linkedHashMap;
    }

    /**
     * Each call constructs a new TaskThread for the callback and starts it, returning at once
     * without keeping a reference.
     */
    public static void startWorker(callbacks.Callback callback) {
        new app.bridge.TaskThread(callback, 3).start();
    }

    /**
     * Builds a JSONObject from a map, converting each value with wrapForJson, which calls back
     * here for nested maps. A null map gives null, and entries whose key is not a String are
     * dropped without error. Example: a map of "a" to [1, 2] and 5 to "x" gives {"a":[1,2]}.
     */
    public static final JSONObject mapToJson(Map map) throws JSONException {
        JSONObject jSONObject;
        if (map == null) {
            jSONObject = null;
        } else {
            jSONObject = new JSONObject();
            Set<Map.Entry> entrySet = map.entrySet();
            for (Map.Entry entry : entrySet) {
                Object key = entry.getKey();
                String obj;
                if (key instanceof String) {
                    obj = (String) key;
                } else {
                    obj = null;
                }
                if (obj != null) {
                    jSONObject.put(obj, wrapForJson(entry.getValue()));
                }
            }
        }
        return jSONObject;
    }

    /**
     * Both arguments must be non-null; the delegate is always built with false as its third
     * argument.
     */
    public static final delegation.BridgeDelegate createDelegate(app.bridge.PluginBridge pluginBridge, handlers.BridgeHandler handler) {
        pluginBridge.getClass();
        handler.getClass();
        return new delegation.BridgeDelegate(pluginBridge, handler, false);
    }

    /**
     * Builds the invoke descriptor of a function class. The leading run of declared type
     * parameters whose variance is 2 becomes value parameters, each typed by that parameter's
     * default type, and the last declared parameter supplies the return type; the result is marked
     * as an operator. Example: declared P1, P2, R with only P1 and P2 at variance 2 gives
     * invoke(p1: P1, p2: P2): R.
     */
    public static FunctionInvokeDescriptor buildFunctionDescriptor(FunctionClassDescriptor classDescriptor, boolean z) {
        classDescriptor.getClass();
        List list = classDescriptor.declaredParameters;
        FunctionInvokeDescriptor descriptor = new FunctionInvokeDescriptor(classDescriptor, null, 1, z);
        ReceiverParameterDescriptor receiver = classDescriptor.getThisAsReceiverParameter();
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            // Stops at the first parameter of another variance, so variance-2 parameters after it
            // are not used as value parameters.
            if (((TypeParameterDescriptor) obj).getVariance() != 2) {
                break;
            }
            arrayList.add(obj);
        }

        IndexingIterable indexed = CollectionsKt.withIndex(arrayList);
        ArrayList arrayList2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(indexed, 10));
        Iterator it = indexed.iterator();
        while (true) {
            IndexingIterator indexingIterator = (IndexingIterator) it;
            if (!indexingIterator.iterator.hasNext()) {
                break;
            }
            IndexedValue indexedValue = (IndexedValue) indexingIterator.next();
            // Value parameter indices follow the position in the kept prefix, starting at 0.
            int i = indexedValue.index;
            TypeParameterDescriptor parameter = (TypeParameterDescriptor) indexedValue.value;
            String parameterName = parameter.getName().asString();
            parameterName.getClass();
            // The names "T" and "E" are special-cased to "instance" and "receiver"; every other
            // name is lower-cased.
            if (parameterName.equals("T")) {
                parameterName = "instance";
            } else if (parameterName.equals("E")) {
                parameterName = "receiver";
            } else {
                // Locale.ROOT keeps lower-casing independent of the device locale, so "I" becomes
                // "i" even under a Turkish locale.
                parameterName = parameterName.toLowerCase(Locale.ROOT);
                parameterName.getClass();
            }
            Name name = Name.identifier(parameterName);
            SimpleType type = parameter.getDefaultType();
            type.getClass();
            arrayList2.add(new ValueParameterDescriptorImpl(descriptor, null, i, EmptyAnnotations.INSTANCE, name, type, false, false, false, null, SuspendAction.NONE));
        }
        // Kotlin's last throws NoSuchElementException when the class declares no parameters; if
        // every parameter has variance 2, the last one is both a value parameter and the return
        // type.
        SimpleType returnType = ((TypeParameterDescriptor) CollectionsKt.last(list)).getDefaultType();
        descriptor.initialize(null, receiver, EmptyLists.INSTANCE, arrayList2, returnType, 4, Visibilities.PUBLIC);
        descriptor.isOperator = true;
        return descriptor;
    }

    /**
     * Returns quietly for a non-null object; only a null one passes message on to the call below.
     */
    public static void requireNotNull(Object runnable, String message) {
        if (runnable != null) {
            return;
        } else {
            io.flutter.plugin.editing.OooOOOO_2.nul(message);
        }
    }

    /**
     * Checks an exclusive end index: i equal to i2 passes, so checkToIndex(5, 5) is fine while
     * checkToIndex(6, 5) throws with "toIndex (6) is greater than size (5).". Negative values are
     * not checked.
     */
    public static final void checkToIndex(int i, int i2) {
        if (i > i2) {
            throw new IndexOutOfBoundsException("toIndex (" + i + ") is greater than size (" + i2 + ").");
        }
    }

    /**
     * Formats i2 elements of objArr starting at offset i as "[a, b]"; an element that is the
     * collection itself prints as "(this Collection)", which stops endless recursion when a
     * collection contains itself. The caller must keep i + i2 within the array or the read throws
     * ArrayIndexOutOfBoundsException. Example: objArr {x, y, z}, i 1, i2 2 gives "[y, z]".
     */
    public static final String toArrayString(Object[] objArr, int i, int i2, collections.BaseCollection collection) {
        // The capacity is only a size hint of three characters per element plus the brackets;
        // longer output makes the builder grow.
        StringBuilder sb = new StringBuilder((i2 * 3) + 2);
        sb.append("[");
        for (int i3 = 0; i3 < i2; i3++) {
            if (i3 > 0) {
                sb.append(", ");
            }
            Object obj = objArr[i + i3];
            // Reference comparison, so an equal but distinct collection still prints normally.
            if (obj == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns one NamedInstance per name, creating it on first request. The lookup and insert
     * happen together under NamedInstance.LOCK, so concurrent callers with the same name get the
     * same object.
     */
    public static NamedInstance getInstance(String str) {
        NamedInstance instance;
        str.getClass();
        synchronized (NamedInstance.LOCK) {
            LinkedHashMap map = NamedInstance.INSTANCES;
            Object existing = map.get(str);
            if (existing == null) {
                existing = new NamedInstance();
                map.put(str, existing);
            }
            instance = (NamedInstance) existing;
        }
        return instance;
    }

    /**
     * Returns the value stored for key in table, or null when find has no entry; the value is cast
     * to StoredValue, and a value of another type throws ClassCastException.
     */
    public static final cache.StoredValue lookupValue(LookupTable table, ClassId key) {
        table.getClass();
        key.getClass();
        BinderRegistry entry = table.find(key);
        if (entry == null) {
            return null;
        }
        cache.StoredValue storedValue = (cache.StoredValue) entry.value;
        return storedValue;
    }

    /**
     * Returns the BuiltIns reached through the type's constructor; type must be non-null.
     */
    public static final BuiltIns getClassDescriptor(KotlinType type) {
        type.getClass();
        BuiltIns builtIns = type.getConstructor().getBuiltIns();
        builtIns.getClass();
        return builtIns;
    }

    /**
     * Always returns a three-element list. For a CodedError it holds the code, the message and
     * null; for any other throwable it holds toString, the simple class name and one string with
     * the cause and the full stack trace. Example: IllegalStateException("x") gives
     * "java.lang.IllegalStateException: x", "IllegalStateException" and "Cause: null, Stacktrace:
     * …".
     */
    public static ArrayList buildErrorDetails(Throwable th) {
        ArrayList arrayList = new ArrayList(3);
        if (th instanceof errors.CodedError) {
            errors.CodedError codedError = (errors.CodedError) th;
            arrayList.add(codedError.code);
            arrayList.add(codedError.getMessage());
            arrayList.add(null);
        } else {
            arrayList.add(th.toString());
            arrayList.add(th.getClass().getSimpleName());
            arrayList.add("Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
        }
        return arrayList;
    }

    /**
     * Renders bytes as an escaped literal: double quote, apostrophe and backslash get a backslash,
     * bytes 7 to 13 use their letter escapes, printable ASCII 32 to 126 is copied, and everything
     * else becomes a three-digit octal escape. Example: the bytes 'a', 10 and 0 give a\n\000.
     */
    public static String escapeBytes(androidx.datastore.preferences.protobuf.ByteString byteString) {
        StringBuilder sb = new StringBuilder(byteString.size());
        for (int i = 0; i < byteString.size(); i++) {
            byte value = byteString.byteAt(i);
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        // continue and break end up the same here: both finish this byte and move
                        // to the next.
                        switch (value) {
                            case 7:
                                sb.append("\\a");
                                continue;
                            case 8:
                                sb.append("\\b");
                                continue;
                            case 9:
                                sb.append("\\t");
                                continue;
                            case 10:
                                sb.append("\\n");
                                continue;
                            case 11:
                                sb.append("\\v");
                                continue;
                            case 12:
                                sb.append("\\f");
                                continue;
                            case 13:
                                sb.append("\\r");
                                continue;
                            default:
                                // Bytes are signed, so values 128 to 255 arrive negative and fall
                                // into the octal branch with the other non-printables.
                                if (value >= 32 && value <= 126) {
                                    sb.append((char) value);
                                    break;
                                } else {
                                    // Non-printable bytes are written as three-digit octal escapes.
                                    sb.append('\\');
                                    // The masks keep only the low eight bits of the sign-extended
                                    // byte, so a negative byte prints as its unsigned value.
                                    // Example: byte -56 gives digits 3, 1 and 0, the octal form of
                                    // 200, and byte -1 gives \377.
                                    sb.append((char) (((value >>> 6) & 3) + 48));
                                    sb.append((char) (((value >>> 3) & 7) + 48));
                                    sb.append((char) ((value & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        String sb2 = sb.toString();
        sb2.getClass();
        return sb2;
    }

    /**
     * Works like substituteTypeArguments, but keeps the argument at each parameter index when it
     * exists, its parameter is not in set and its type's constructor is a key of linkedHashMap;
     * every other position becomes a star projection. The rewritten type then goes through
     * substitutor. Example: for Map<K, String> with only K's constructor in the map, the rewrite
     * gives Map<K, *> before substitution.
     */
    public static final KotlinType replaceCapturedArguments(KotlinType type, TypeSubstitutor substitutor, LinkedHashMap linkedHashMap, Set set) {
        UnwrappedType unwrapped = type.unwrap();
        UnwrappedType result;
        if (unwrapped instanceof FlexibleType) {
            FlexibleType flexibleType = (FlexibleType) unwrapped;
            SimpleType lowerBound = flexibleType.lowerBound;
            if (!lowerBound.getConstructor().getParameters().isEmpty() && lowerBound.getConstructor().getDeclarationDescriptor() != null) {
                List parameters = lowerBound.getConstructor().getParameters();
                ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(parameters, 10));
                for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) parameters) {
                    // getOrNull turns an argument missing at that index into a star projection
                    // instead of an exception.
                    TypeProjection projection = (TypeProjection) CollectionsKt.getOrNull(type.getArguments(), parameter.getIndex());
                    if ((set != null && set.contains(parameter)) || projection == null || !linkedHashMap.containsKey(projection.getType().getConstructor())) {
                        projection = new StarProjectionImpl(parameter);
                    }
                    arrayList.add(projection);
                }
                lowerBound = TypeUtils.replace(lowerBound, arrayList, null, 2);
            }
            SimpleType upperBound = flexibleType.upperBound;
            if (!upperBound.getConstructor().getParameters().isEmpty() && upperBound.getConstructor().getDeclarationDescriptor() != null) {
                List parameters2 = upperBound.getConstructor().getParameters();
                ArrayList arrayList2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(parameters2, 10));
                for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) parameters2) {
                    // The upper bound also takes its arguments from type, not from its own, so
                    // both bounds receive the same kept arguments.
                    TypeProjection projection = (TypeProjection) CollectionsKt.getOrNull(type.getArguments(), parameter.getIndex());
                    if ((set != null && set.contains(parameter)) || projection == null || !linkedHashMap.containsKey(projection.getType().getConstructor())) {
                        projection = new StarProjectionImpl(parameter);
                    }
                    arrayList2.add(projection);
                }
                upperBound = TypeUtils.replace(upperBound, arrayList2, null, 2);
            }
            result = TypeUtils.flexibleType(lowerBound, upperBound);
        } else if (unwrapped instanceof SimpleType) {
            SimpleType simpleType = (SimpleType) unwrapped;
            if (!simpleType.getConstructor().getParameters().isEmpty() && simpleType.getConstructor().getDeclarationDescriptor() != null) {
                List parameters3 = simpleType.getConstructor().getParameters();
                ArrayList arrayList3 = new ArrayList(CollectionUtils.collectionSizeOrDefault(parameters3, 10));
                for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) parameters3) {
                    TypeProjection projection = (TypeProjection) CollectionsKt.getOrNull(type.getArguments(), parameter.getIndex());
                    if ((set != null && set.contains(parameter)) || projection == null || !linkedHashMap.containsKey(projection.getType().getConstructor())) {
                        projection = new StarProjectionImpl(parameter);
                    }
                    arrayList3.add(projection);
                }
                result = TypeUtils.replace(simpleType, arrayList3, null, 2);
            } else {
                result = simpleType;
            }
        } else {
            org.lsposed.hiddenapibypass.OooO00o_2.AUX();
            return null;
        }
        // The rewritten type keeps the enhancement of the input before substitution, and the
        // substitutor's result is returned as is.
        return substitutor.substitute(3, TypeUtils.inheritEnhancement(result, unwrapped));
    }

    /**
     * Tests for an ASCII capital A to Z ('[' follows 'Z'); an index outside the string throws
     * StringIndexOutOfBoundsException.
     */
    public static final boolean isUpperCaseAt(int i, String str) {
        char charAt = str.charAt(i);
        return 'A' <= charAt && charAt < '[';
    }

    /**
     * Reads the whole reader into a string in 8192-character chunks until read returns -1; a read
     * of 0 characters just loops again. The reader is not closed here, so the caller keeps
     * ownership of it.
     */
    public static final String readToString(Reader reader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        char[] cArr = new char[8192];
        for (int read = reader.read(cArr); read >= 0; read = reader.read(cArr)) {
            stringWriter.write(cArr, 0, read);
        }
        String stringWriter2 = stringWriter.toString();
        stringWriter2.getClass();
        return stringWriter2;
    }

    /**
     * True when some upper bound mentions the parameter itself, checked by isSubtypeOf against the
     * parameter's own constructor, and, if constructor is given, that bound's constructor equals
     * it. Example: for T with bound Comparable<T>, passing null or Comparable's constructor gives
     * true and any other constructor gives false. A parameter without bounds gives false.
     */
    public static final boolean hasSubtypeBound(TypeParameterDescriptor parameter, TypeConstructor constructor, Set set) {
        parameter.getClass();
        List<KotlinType> upperBounds = parameter.getUpperBounds();
        upperBounds.getClass();
        if (upperBounds.isEmpty()) {
            return false;
        }
        for (KotlinType bound : upperBounds) {
            bound.getClass();
            // set is passed through to isSubtypeOf, so arguments bound to parameters in it are not
            // searched.
            if (isSubtypeOf(bound, parameter.getDefaultType().getConstructor(), set) && (constructor == null || Intrinsics.areEqual(bound.getConstructor(), constructor))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lower-cases only ASCII A to Z and copies every other character, so the result does not
     * depend on the locale. Example: "ÄBc" becomes "Äbc".
     */
    public static final String toLowerAscii(String str) {
        str.getClass();
        StringBuilder sb = new StringBuilder(str.length());
        int length = str.length();
        int i = 0;
        while (i < length) {
            char charAt = str.charAt(i);
            i++;
            if ('A' <= charAt && charAt < '[') {
                charAt = Character.toLowerCase(charAt);
            }
            sb.append(charAt);
        }
        String sb2 = sb.toString();
        sb2.getClass();
        return sb2;
    }

    /**
     * Sets or clears a view's tooltip. From API 26 the platform call through TooltipApi26 does it
     * all. Below that, a pending handler anchored to this view is cancelled first; then empty text
     * hides this view's visible tooltip and removes the long-click and hover listeners, while
     * non-empty text creates a new TooltipHandler for the view.
     */
    public static void setTooltipText(View view, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, charSequence);
            return;
        }
        TooltipHandler pendingHandler = TooltipHandler.pendingHandler;
        // Only the pending handler for this same view is cleared; one anchored to another view is
        // left alone.
        if (pendingHandler != null && pendingHandler.anchor == view) {
            TooltipHandler.setPendingHandler(null);
        }
        // TextUtils.isEmpty treats null and zero-length text alike, so both clear the tooltip.
        if (TextUtils.isEmpty(charSequence)) {
            TooltipHandler activeHandler = TooltipHandler.activeHandler;
            if (activeHandler != null && activeHandler.anchor == view) {
                activeHandler.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // The new handler is not stored here.
        new TooltipHandler(view, charSequence);
    }

    /**
     * Converts plain values toward org.json: maps go to mapToJson, collections and object arrays
     * become JSONArrays of recursively converted elements, and everything else, null included, is
     * returned unchanged. Primitive arrays such as int[] are not Object[] and so pass through as
     * they are.
     */
    public static final Object wrapForJson(Object obj) throws JSONException {
        JSONArray jSONArray;
        if (obj instanceof Map) {
            return CompatUtils.mapToJson((Map) obj);
        }
        if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            jSONArray = new JSONArray();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                jSONArray.put(CompatUtils.wrapForJson(it.next()));
            }
        } else if (!(obj instanceof Object[])) {
            return obj;
        } else {
            Object[] objArr = (Object[]) obj;
            jSONArray = new JSONArray();
            int i = 0;
            while (i < objArr.length) {
                int next = i + 1;
                Object element;
                // An out-of-range read is reported the way an iterator would report it.
                try {
                    element = objArr[i];
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new NoSuchElementException(e.getMessage());
                }
                jSONArray.put(CompatUtils.wrapForJson(element));
                i = next;
            }
        }
        return jSONArray;
    }

    /**
     * Sets objArr[i] up to but excluding objArr[i2] to null; nothing happens when i is not below
     * i2, and indices past the array end throw ArrayIndexOutOfBoundsException. Example:
     * clearRange(a, 1, 3) clears a[1] and a[2].
     */
    public static final void clearRange(Object[] objArr, int i, int i2) {
        objArr.getClass();
        while (i < i2) {
            objArr[i] = null;
            i++;
        }
    }
}
