/*
 * Static helpers for Android UI work, JSON conversion and Kotlin reflection types. The Android
 * part builds activity titles, reads icon fields, pads TextView baselines and builds text layout
 * parameters. The JSON part turns HashMap and List trees into org.json objects, and toJsonArray
 * walks its list through toJsonObject, which recurses into nested maps. The reflection part reads
 * class metadata annotations, rewrites accessor names, runs a suspend block and handles
 * value-class unboxing and caller wrapping; unboxInlineValue and wrapInNullableIfNeeded both rely
 * on getClassType. approximateCapturedType recurses through type arguments and passes its bound
 * pairs to createProjection. No static state is kept, so the methods can be called in any order.
 */
package app.util;

import plugin.bridge.TextViewWrapper;

import textlayout.TextLayoutParams;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Build;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.TextView;

import json.JsonArrayWrapper;

import functions.Function2;
import functions.SuspendFunction;

import intrinsics.Equality;
import intrinsics.TypeIntrinsics;

import types.Variance;
import types.TypeSubstitution;
import types.SimpleType;
import types.SubstitutionResult;
import types.TypeConstructor;
import types.TypeProjectionImpl;
import types.CapturedArgument;
import types.KotlinType;
import types.FlexibleType;
import types.KotlinTypeFactory;

import ranges.IntProgression;
import ranges.IntProgressionIterator;

import visitor.AnnotationVisitor;

import header.ClassHeaderBuilder;
import header.ClassKind;
import header.KotlinClassHeader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import reflection.JavaClassLookup;

import builtins.SpecialNames;
import builtins.TypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import naming.ClassId;
import naming.DeviceInfo;

import registry.BinderRegistry;

import descriptors.ClassifierDescriptor;
import descriptors.Declaration;
import descriptors.Descriptor;
import descriptors.Property;
import descriptors.TypeParameter;

import collections.ArrayListMarker;
import kotlin.collections.CollectionsKt;
import collections.CollectionUtils;
import collections.MapUtils;

import app.font.TypefaceLoader;

import coroutines.CoroutineRunner;
import coroutines.Failure;

import members.FunctionLike;
import members.ArgumentHolder;
import members.ReceiverInfo;
import members.ClassType;
import members.ValueArgument;
import members.ValueClassRef;

import visiting.KotlinAnnotationVisitor;

import resolve.ClassIdResolver;

import continuation.Continuation;

import obfuscation.StringDecryptor;

import approx.ApproximationBounds;
import approx.BoundsHolder;

import callers.Caller;
import callers.DelegatingType;
import callers.ErrorAwareType;

import metadata.DataReader;

import processing.AnnotationReader;

import versions.BitDecoder;
import versions.MetadataVersion;

import strings.StringUtil;

import annotations.Annotations;
import annotations.CompositeAnnotations;

import inlining.DescriptorUtils;

import captured.CapturedType;

import runtime.KotlinClassHolder;

import descriptorutil.ClassIdUtils;

import suspension.CoroutineSingletons;

import charsets.Charsets;

import jvmnames.ClassNames;

import app.crashlytics.internal.ComponentDispatcher;

import reflecterrors.ReflectionError;

import ordinals.KindCodes;

import app.util.compat.CompatUtils;

import api28.Api28Helper;

import checker.TypeCheckers;

import markers.ReadOnlyMarker;

import tuples.ViewHolderSink;

/**
 * Abstract only for the two instance members below; every other member is static and needs no
 * instance.
 */
public abstract class AppUtils {
    public abstract AppUtils createChild(String str, SuspendFunction suspendFunction);

    public abstract Object getValue();

    /**
     * Charset precedence is: a non-null charsetOverride always wins, then preferUtf8 selects
     * Charsets.DEFAULT, and otherwise Cp437 is used.
     */
    public static String decodeBytes(byte[] bytes, boolean preferUtf8, Charset charsetOverride) {
        if (charsetOverride != null) {
            return new String(bytes, charsetOverride);
        }
        if (preferUtf8) {
            return new String(bytes, Charsets.DEFAULT);
        }
        // Cp437 is not a charset every runtime must provide, so when the name is rejected the
        // bytes are decoded with the platform default charset.
        try {
            return new String(bytes, "Cp437");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    /**
     * Tries title sources in a fixed order and returns the first non-blank one: the activity's
     * title, its label resource, its non-localized label, its class name from the manifest, and
     * finally getLocalClassName.
     */
    public static String getActivityTitle(Activity activity) {
        try {
            // Flag 128 is PackageManager.GET_META_DATA. The lookup throws if the component is not
            // registered, which sends control to the catch below.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 128);
            CharSequence title = activity.getTitle();
            if (!StringUtil.isBlank(title)) {
                return activity.getTitle().toString();
            }
            // A labelRes of 0 means no label resource is set, so getString would have nothing to
            // resolve.
            if (info.labelRes != 0) {
                String string = activity.getString(info.labelRes);
                return string;
            }
            CharSequence charSequence = info.nonLocalizedLabel;
            if (!StringUtil.isBlank(charSequence)) {
                return info.nonLocalizedLabel.toString();
            }
            String str = info.name;
            if (!StringUtil.isBlank(str)) {
                String str2 = info.name;
                return str2;
            }
            String localClassName = activity.getLocalClassName();
            return localClassName;
        } catch (Exception e) {
            return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        }
    }

    /**
     * Null-safe ordering in which null sorts before every string. The same reference, including
     * two nulls, gives 0. For example, (null, "a") gives -1 and ("a", null) gives 1.
     */
    public static int compareStrings(String first, String other) {
        if (first == other) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (other == null) {
            return 1;
        }
        return first.compareTo(other);
    }

    /**
     * Clamps d into [minimumValue, maximumValue]; for example, coerceInRange(5, 0, 3) gives 3 and
     * coerceInRange(-1, 0, 3) gives 0. A NaN d fails both comparisons and is returned unchanged.
     */
    public static double coerceInRange(double d, double minimumValue, double maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        return d < minimumValue ? minimumValue : d > maximumValue ? maximumValue : d;
    }

    /**
     * From API 28 the platform getter is called directly. Below that, the public no-argument
     * getResPackage is called by reflection, and any reflection failure is logged and turned into
     * null.
     */
    public static String getIconResPackage(Object icon) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Helper.getResPackage(icon);
        }
        try {
            Method method = icon.getClass().getMethod("getResPackage", (Class<?>[]) new Class[0]);
            Object objInvoke = method.invoke(icon, new Object[0]);
            return (String) objInvoke;
        } catch (IllegalAccessException e) {
            Log.e("IconCompat", "Unable to get icon package", e);
            return null;
        } catch (InvocationTargetException e) {
            Log.e("IconCompat", "Unable to get icon package", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.e("IconCompat", "Unable to get icon package", e);
            return null;
        }
    }

    /**
     * Every element must be a HashMap, or the cast in the loop throws ClassCastException. Each map
     * is converted by toJsonObject, so nested maps and lists are converted too. An empty list
     * gives a wrapper around an empty array.
     */
    public static JsonArrayWrapper toJsonArray(List list) throws JSONException {
        StringDecryptor.decrypt(-798861997246L);
        JSONArray jsonArray = new JSONArray();
        Iterator<HashMap<String, Object>> it = list.iterator();
        while (it.hasNext()) {
            HashMap<String, Object> item = it.next();
            JSONObject json = toJsonObject(item);
            jsonArray.put(json);
        }
        return new JsonArrayWrapper(jsonArray);
    }

    // Builds a property-style name from an accessor name: strips the prefix and
    // either adds addPrefix or lower-cases the leading upper-case run.
    public static DeviceInfo toSimpleClassId(DeviceInfo name, String prefix, String addPrefix, int mask) {
        // Bit 4 of mask enables lower-casing of the stripped name. Bit 8 discards addPrefix, so
        // that bit decides between the two result forms.
        int removePrefix = (mask & 4) != 0 ? 1 : 0;
        if ((mask & 8) != 0) {
            addPrefix = null;
        }
        // Special names are never rewritten and fall through to the null result.
        if (!name.isSpecial) {
            String fqName = name.asString();
            // The name must start with prefix and have at least one character after it. For
            // example, "get" with prefix "get" is rejected.
            if (fqName.startsWith(prefix) && fqName.length() != prefix.length()) {
                char charAt = fqName.charAt(prefix.length());
                // The character after the prefix must not be an ASCII lower-case letter ('{'
                // follows 'z'). With prefix "get", "getFoo" passes and "getter" is rejected.
                if ('a' > charAt || charAt >= '{') {
                    // When addPrefix survives the mask, the result is the stripped name combined
                    // with addPrefix, with no case change and no identifier check.
                    if (addPrefix != null) {
                        return DeviceInfo.identifier(Equality.concat(StringUtil.removePrefix(fqName, prefix), addPrefix));
                    }
                    // With lower-casing disabled and no addPrefix, the original name is returned
                    // as it is.
                    if (removePrefix == 0) {
                        return name;
                    }
                    String stripped = StringUtil.removePrefix(fqName, prefix);
                    // The name is only lower-cased when its first character is upper case;
                    // otherwise it passes to the identifier check unchanged.
                    if (stripped.length() != 0 && CompatUtils.isUpperCaseAt(0, stripped)) {
                        if (stripped.length() != 1 && CompatUtils.isUpperCaseAt(1, stripped)) {
                            // Walks the indices 0..length-1 and stops at the first one that is not
                            // upper case. index stays null only when every character is upper
                            // case.
                            Iterator iterator = new IntProgression(0, stripped.length() - 1, 1).iterator();
                            Object index;
                            do {
                                IntProgressionIterator progressionIterator = (IntProgressionIterator) iterator;
                                if (!progressionIterator.hasNextValue) {
                                    index = null;
                                    break;
                                }
                                index = progressionIterator.next();
                            } while (CompatUtils.isUpperCaseAt(((Number) index).intValue(), stripped));
                            Integer firstLowerIndex = (Integer) index;
                            // An all-capitals name is lower-cased entirely; for example, "URL"
                            // becomes "url".
                            if (firstLowerIndex == null) {
                                stripped = CompatUtils.toLowerCaseAscii(stripped);
                            } else {
                                // The last capital of the run is kept because it starts the next
                                // word. For "URLPath" the first non-capital is at index 4, so end
                                // is 3, "URL" becomes "url" and "Path" is kept.
                                int end = firstLowerIndex.intValue() - 1;
                                String head = CompatUtils.toLowerCaseAscii(stripped.substring(0, end));
                                stripped = Equality.concat(stripped.substring(end), head);
                            }
                        } else if (stripped.length() != 0) {
                            char firstChar = stripped.charAt(0);
                            // A single leading capital is lowered only if it is ASCII 'A'..'Z'
                            // ('[' follows 'Z'), so "Foo" becomes "foo".
                            if ('A' <= firstChar && firstChar < '[') {
                                stripped = Character.toLowerCase(firstChar) + stripped.substring(1);
                            }
                        }
                    }
                    // The rewritten text must still be a valid identifier; otherwise the method
                    // returns null below.
                    if (DeviceInfo.isValidIdentifier(stripped)) {
                        return DeviceInfo.identifier(stripped);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Calls block with receiver and coroutine, the latter acting as its continuation. If block
     * suspends, the COROUTINE_SUSPENDED marker is returned. Otherwise its result, or a Failure
     * wrapping what it threw, is handed to coroutine.resumeWithState. If that state is UNDECIDED
     * the marker is still returned; a Failure state rethrows its exception, and any other state is
     * unwrapped and returned.
     */
    public static final Object runSuspend(Continuation coroutine, Continuation receiver, Function2 block) {
        try {
            Object result;
            try {
                // Rejects a block that cannot take exactly two arguments before it is invoked.
                TypeIntrinsics.checkFunctionArity(2, block);
                result = block.invoke(receiver, coroutine);
            } catch (Throwable e) {
                result = new Failure(e, false);
            }
            Object outcome = CoroutineSingletons.COROUTINE_SUSPENDED;
            if (result != outcome) {
                Object state = coroutine.resumeWithState(result);
                if (state != CoroutineRunner.UNDECIDED) {
                    if (state instanceof Failure) {
                        throw ((Failure) state).exception;
                    }
                    outcome = CoroutineRunner.unwrap(state);
                }
            }
            return outcome;
        } catch (Throwable thrown) {
            // Rethrows checked throwables too, without wrapping them, so callers see the original
            // exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parses the string stored at index i of the reader.
     */
    public static final DeviceInfo readClassId(DataReader reader, int i) {
        return DeviceInfo.fromString(reader.getString(i));
    }

    /**
     * Sets the distance from the view's top to the first baseline by changing only the top
     * padding. A negative height is rejected.
     */
    public static void setFirstBaselineToTopHeight(TextView textView, int top) {
        if (top < 0) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT >= 28) {
            Api28Helper.setFirstBaselineToTopHeight(textView, top);
            return;
        }
        // Below API 28, top (when font padding is included) or ascent is used. Both are negative
        // offsets above the baseline, so top + metric is the padding still needed. For example,
        // top 40 and ascent -30 give padding 10.
        Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
        int fontMetricsTop;
        if (textView.getIncludeFontPadding()) {
            fontMetricsTop = fm.top;
        } else {
            fontMetricsTop = fm.ascent;
        }
        // A height no larger than the font's own extent would need negative padding, so the
        // padding is left unchanged.
        if (top > Math.abs(fontMetricsTop)) {
            textView.setPadding(textView.getPaddingLeft(), top + fontMetricsTop, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * Mirrors the method above for the bottom, with no API 28 branch. bottom or descent is a
     * positive offset below the baseline, so bottom 20 with descent 8 gives bottom padding 12.
     * Smaller targets leave the padding unchanged.
     */
    public static void setLastBaselineToBottomHeight(TextView textView, int bottom) {
        if (bottom < 0) {
            throw new IllegalArgumentException();
        }
        Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
        int fontMetricsBottom;
        if (textView.getIncludeFontPadding()) {
            fontMetricsBottom = fm.bottom;
        } else {
            fontMetricsBottom = fm.descent;
        }
        if (bottom > Math.abs(fontMetricsBottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), bottom - fontMetricsBottom);
        }
    }

    /**
     * Reads until read reports end of stream (-1), copying in 8192-byte chunks. available() is
     * only used to size the buffer, at least 8192 bytes. The stream is left open for the caller.
     */
    public static final byte[] readAllBytes(FileInputStream stream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, stream.available()));
        byte[] buf = new byte[8192];
        for (int len = stream.read(buf); len >= 0; len = stream.read(buf)) {
            byteArrayOutputStream.write(buf, 0, len);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }

    /**
     * Converts one map level into a JSONObject. List values become JSONArrays in which only
     * HashMap elements are converted, recursively, while other elements, nested lists included,
     * are stored as they are. HashMap values recurse. All other values go to JSONObject.put
     * unchanged, so its JSONException rules apply to them.
     */
    public static JSONObject toJsonObject(HashMap map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof List) {
                // Both branches below build the array in the same way; the marker checks do not
                // change the output.
                boolean isReadOnly = value instanceof ReadOnlyMarker;
                if (!isReadOnly || (value instanceof ArrayListMarker)) {
                    List valueAsList = (List) value;
                    JSONArray jsonArray = new JSONArray();
                    Iterator<Object> it = valueAsList.iterator();
                    while (it.hasNext()) {
                        Object v = it.next();
                        if (v instanceof HashMap) {
                            v = toJsonObject((HashMap) v);
                        }
                        jsonArray.put(v);
                    }
                    jsonObject.put(key, jsonArray);
                } else {
                    List valueAsList2 = (List) value;
                    JSONArray jsonArray2 = new JSONArray();
                    Iterator<Object> it2 = valueAsList2.iterator();
                    while (it2.hasNext()) {
                        Object v2 = it2.next();
                        if (v2 instanceof HashMap) {
                            v2 = toJsonObject((HashMap) v2);
                        }
                        jsonArray2.put(v2);
                    }
                    jsonObject.put(key, jsonArray2);
                }
            } else if (value instanceof HashMap) {
                StringDecryptor.decrypt(-837516702910L);
                jsonObject.put(key, toJsonObject((HashMap) value));
            } else {
                jsonObject.put(key, value);
            }
        }
        return jsonObject;
    }

    /**
     * Reads the name and the value at the same index and pairs them into one ClassId.
     */
    public static final ClassId readTypedPair(DataReader reader, int it) {
        return ClassId.fromString(reader.readName(it), reader.readValue(it));
    }

    /**
     * Half-open range [start, until); for example, untilRange(2, 5) covers 2, 3 and 4. When until
     * is Integer.MIN_VALUE, until - 1 would overflow to MAX_VALUE, so the empty progression is
     * returned instead.
     */
    public static IntProgression untilRange(int start, int until) {
        return until <= Integer.MIN_VALUE ? IntProgression.EMPTY : new IntProgression(start, until - 1, 1);
    }

    // Reads the Kotlin metadata annotations of the class into a header.
    public static KotlinClassHolder readKotlinMetadata(Class klass) {
        // The builder's fields are cleared one by one so that the null and zero checks further
        // down start from a known state.
        ClassHeaderBuilder localBuilder = new ClassHeaderBuilder();
        localBuilder.data = null;
        localBuilder.extraString = null;
        localBuilder.extraInt = 0;
        localBuilder.strings = null;
        localBuilder.extraStrings = null;
        localBuilder.filteredStrings = null;
        localBuilder.kind = null;
        localBuilder.encodedStrings = null;
        // Each declared annotation is resolved to a runtime class and a ClassId, which decides
        // which visitor, if any, reads its members into localBuilder.
        for (Annotation annotation : klass.getDeclaredAnnotations()) {
            Class annotationClass = TypefaceLoader.toRuntimeClass(TypefaceLoader.getAnnotationClassId(annotation));
            ClassId localHeaderType = ClassIdResolver.resolve(annotationClass);
            AnnotationVisitor localVisitor;
            // Annotations in the metadata package are read by a BinderRegistry visitor, whatever
            // kind has been found so far.
            if (localHeaderType.getPackageFqName().equals(ClassNames.METADATA_PACKAGE)) {
                localVisitor = new BinderRegistry(localBuilder, 27);
            } else if (!ClassHeaderBuilder.disabled && localBuilder.kind == null) {
                ClassKind kind = (ClassKind) ClassHeaderBuilder.KIND_BY_ID.get(localHeaderType);
                if (kind != null) {
                    localBuilder.kind = kind;
                    localVisitor = new KotlinAnnotationVisitor(localBuilder, 25);
                } else {
                    localVisitor = null;
                }
            } else {
                localVisitor = null;
            }
            if (localVisitor != null) {
                AnnotationReader.readAnnotation(localVisitor, annotation, annotationClass);
            }
        }
        KotlinClassHeader header = null;
        // A header is built only when both a kind and version data were collected; otherwise the
        // method returns null.
        if (localBuilder.kind != null && localBuilder.data != null) {
            // Bit 8 of extraInt is passed to the version as a flag.
            MetadataVersion version = new MetadataVersion(localBuilder.data, (localBuilder.extraInt & 8) != 0);
            boolean missingStrings = false;
            // For an incompatible version the strings are moved to filteredStrings, so the header
            // keeps them without exposing them as strings.
            if (!version.isCompatible()) {
                localBuilder.filteredStrings = localBuilder.strings;
                localBuilder.strings = null;
            } else {
                ClassKind kind = localBuilder.kind;
                // For a compatible version, the kinds CLASS, FILE_FACADE and MULTIFILE_CLASS_PART
                // must carry strings; without them no header is built.
                missingStrings = (kind == ClassKind.CLASS || kind == ClassKind.FILE_FACADE || kind == ClassKind.MULTIFILE_CLASS_PART) && localBuilder.strings == null;
            }
            if (!missingStrings) {
                String[] encodedStrings = localBuilder.encodedStrings;
                if (encodedStrings != null) {
                    // encodedStrings are decoded before the header is built.
                    BitDecoder.decode(encodedStrings);
                }
                header = new KotlinClassHeader(localBuilder.kind, version, localBuilder.strings, localBuilder.filteredStrings, localBuilder.extraStrings, localBuilder.extraString, localBuilder.extraInt);
            }
        }
        return header != null ? new KotlinClassHolder(klass, header) : null;
    }

    /**
     * Integer values are widened and Long values returned as they are. Every other type, including
     * Short and null, gives null; for example, Integer 5 gives 5L.
     */
    public static Long toLong(Object value) {
        return value instanceof Integer ? Long.valueOf(((Integer) value).longValue()) : value instanceof Long ? (Long) value : null;
    }

    /**
     * From API 28 the parameters come straight from the view. Below that they are built from a
     * copy of the view's paint, so later paint changes do not reach them, plus its break strategy,
     * hyphenation frequency and a direction heuristic.
     */
    public static TextLayoutParams createTextLayoutParams(TextViewWrapper textView) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            return new TextLayoutParams(Api28Helper.getTextMetricsParams(textView));
        }
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        // Password fields are always laid out left to right, whatever their text direction
        // setting.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDir = TextDirectionHeuristics.LTR;
        } else if (sdkInt >= 28 && (textView.getInputType() & 15) == 3) {
            String digit = Api28Helper.getDigitStrings(DecimalFormatSymbols.getInstance(textView.getTextLocale()))[0];
            byte directionality = Character.getDirectionality(digit.codePointAt(0));
            textDir = (directionality == 1 || directionality == 2) ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        } else {
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. The switch maps the
            // View.TEXT_DIRECTION_* codes 2 to 7 onto their heuristics, and any other code falls
            // back to a first-strong heuristic that defaults to the layout direction.
            boolean defaultIsRtl = textView.getLayoutDirection() == 1;
            textDir = switch (textView.getTextDirection()) {
                case 2 -> TextDirectionHeuristics.ANYRTL_LTR;
                case 3 -> TextDirectionHeuristics.LTR;
                case 4 -> TextDirectionHeuristics.RTL;
                case 5 -> TextDirectionHeuristics.LOCALE;
                case 6 -> TextDirectionHeuristics.FIRSTSTRONG_LTR;
                case 7 -> TextDirectionHeuristics.FIRSTSTRONG_RTL;
                default -> defaultIsRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR;
            };
        }
        return new TextLayoutParams(textPaint, textDir, breakStrategy, hyphenationFrequency);
    }

    /**
     * True when the type's declaration is a builtin class whose ClassId is not SpecialNames.ROOT.
     * For a type parameter the test is repeated on its first class upper bound, which can recurse
     * through chains of parameters. Anything else gives false.
     */
    public static final boolean isNonNullable(KotlinType type) {
        Descriptor descriptor = type.getConstructor().getDeclarationDescriptor();
        if (descriptor != null && DescriptorUtils.isBuiltinClass(descriptor) && !ClassIdUtils.getClassIdOf((ClassType) descriptor).equals(SpecialNames.ROOT)) {
            return true;
        }
        Descriptor firstDeclaration = type.getConstructor().getDeclarationDescriptor();
        TypeParameter typeParameter = firstDeclaration instanceof TypeParameter ? (TypeParameter) firstDeclaration : null;
        return typeParameter != null && isNonNullable(CompatUtils.getFirstClassUpperBound(typeParameter));
    }

    /**
     * Same pattern as getIconResPackage. Below API 28, getUri is called by reflection, and a
     * reflection failure is logged and gives null.
     */
    public static Uri getIconUri(Object icon) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Helper.getUri(icon);
        }
        try {
            Method method = icon.getClass().getMethod("getUri", new Class[0]);
            Object objInvoke = method.invoke(icon, new Object[0]);
            return (Uri) objInvoke;
        } catch (IllegalAccessException e) {
            Log.e("IconCompat", "Unable to get icon uri", e);
            return null;
        } catch (InvocationTargetException e2) {
            Log.e("IconCompat", "Unable to get icon uri", e2);
            return null;
        } catch (NoSuchMethodException e3) {
            Log.e("IconCompat", "Unable to get icon uri", e3);
            return null;
        }
    }

    /**
     * Below API 28, getType is called by reflection, and a failure gives -1, a value distinct from
     * any real type the getter returns. The icon is included in the log message.
     */
    public static int getIconType(Object icon) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Helper.getType(icon);
        }
        try {
            Method method = icon.getClass().getMethod("getType", new Class[0]);
            Object objInvoke = method.invoke(icon, new Object[0]);
            return ((Integer) objInvoke).intValue();
        } catch (IllegalAccessException e) {
            Log.e("IconCompat", "Unable to get icon type " + icon, e);
            return -1;
        } catch (InvocationTargetException e2) {
            Log.e("IconCompat", "Unable to get icon type " + icon, e2);
            return -1;
        } catch (NoSuchMethodException e3) {
            Log.e("IconCompat", "Unable to get icon type " + icon, e3);
            return -1;
        }
    }

    /**
     * Below API 28, getResId is called by reflection, and a failure is logged and gives 0.
     */
    public static int getIconResId(Object icon) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Helper.getResId(icon);
        }
        try {
            Method method = icon.getClass().getMethod("getResId", new Class[0]);
            Object objInvoke = method.invoke(icon, new Object[0]);
            return ((Integer) objInvoke).intValue();
        } catch (IllegalAccessException e) {
            Log.e("IconCompat", "Unable to get icon resource", e);
            return 0;
        } catch (InvocationTargetException e2) {
            Log.e("IconCompat", "Unable to get icon resource", e2);
            return 0;
        } catch (NoSuchMethodException e3) {
            Log.e("IconCompat", "Unable to get icon resource", e3);
            return 0;
        }
    }

    /**
     * Builds one type projection per bound pair and applies them, in order, as the arguments of
     * type. Equal bounds, or parameter variance code 2, give a plain projection of the lower
     * bound. A Nothing lower bound projects the upper bound with code 3, or 1 when the parameter's
     * variance is 3. Otherwise a nullable-Any upper bound projects the lower bound, and any other
     * upper bound is projected as in the Nothing case.
     */
    public static final KotlinType createProjection(KotlinType type, ArrayList approximations) {
        type.getArgumentList().size();
        approximations.size();
        ArrayList projections = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(approximations, 10));
        for (BoundsHolder bounds : (ArrayList<BoundsHolder>) approximations) {
            KotlinType upperBound = bounds.upperBound;
            KotlinType lowerBound = bounds.lowerBound;
            TypeParameter config = bounds.config;
            // The subtype check's result is not used here; approximateCapturedType makes its own
            // check on the same pairs.
            TypeCheckers.INSTANCE.checkSubtype(lowerBound, upperBound);
            TypeProjectionImpl projection;
            if (Equality.areEqual(lowerBound, upperBound) || config.getVariance() == 2) {
                projection = new TypeProjectionImpl(lowerBound);
            } else if (TypeUtils.isNothing(lowerBound) && config.getVariance() != 2) {
                projection = new TypeProjectionImpl(config.getVariance() != 3 ? 3 : 1, upperBound);
            } else {
                // A null upper bound is reported before any use, and then the method throws.
                if (upperBound == null) {
                    TypeUtils.reportNull(140);
                    throw null;
                }
                projection = TypeUtils.isNullableAny(upperBound) && upperBound.isNullable()
                        ? new TypeProjectionImpl(config.getVariance() == 2 ? 1 : 2, lowerBound)
                        : new TypeProjectionImpl(config.getVariance() != 3 ? 3 : 1, upperBound);
            }
            projections.add(projection);
        }
        return KotlinTypeFactory.createSimpleType(type, projections, null, 6);
    }

    /**
     * Pairs each type parameter of first, by its type, with a code-1 projection of the matching
     * type parameter of second. Kotlin's zip stops at the shorter list, so extra parameters on
     * either side are ignored.
     */
    public static final SubstitutionResult composeSubstitution(ClassType first, ClassType second) {
        first.getArguments().size();
        second.getArguments().size();
        Iterable firstParameters = first.getArguments();
        ArrayList types = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(firstParameters, 10));
        for (TypeParameter typeParameter : (Iterable<TypeParameter>) firstParameters) {
            types.add(typeParameter.getType());
        }
        Iterable secondParameters = second.getArguments();
        ArrayList projections = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(secondParameters, 10));
        for (TypeParameter typeParameter2 : (Iterable<TypeParameter>) secondParameters) {
            SimpleType simpleType = typeParameter2.getTypeRef();
            projections.add(new TypeProjectionImpl(1, simpleType));
        }
        Map map = MapUtils.toMap(CollectionsKt.zip(types, projections));
        return new SubstitutionResult(map, 1);
    }

    /**
     * A variance of 0 throws a NullPointerException through throw null. Ordinals 0, 1 and 2 map to
     * 3, 1 and 2; any other ordinal calls the helper and returns 0.
     */
    public static final int mapVariance(int variance) {
        if (variance == 0) {
            throw null;
        }
        switch (KindCodes.ordinalOf(variance)) {
            case 0:
                return 3;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                org.lsposed.hiddenapibypass.OooO00o_2.AUX();
                return 0;
        }
    }

    /**
     * The dispatch receiver's type wins when present. With only an extension receiver, a Property
     * uses that receiver's type, and any other declaration uses its classifier's type when the
     * classifier is a ClassType. Otherwise the result is null.
     */
    public static final KotlinType getClassType(Declaration descriptor) {
        ReceiverInfo dispatchReceiver = descriptor.getDispatchReceiver();
        ReceiverInfo extensionReceiver = descriptor.getExtensionReceiver();
        if (dispatchReceiver != null) {
            return dispatchReceiver.getType();
        }
        if (extensionReceiver != null) {
            if (descriptor instanceof Property) {
                return extensionReceiver.getType();
            }
            ClassifierDescriptor classifier = descriptor.getClassifierRef();
            ClassType classType = classifier instanceof ClassType ? (ClassType) classifier : null;
            if (classType != null) {
                return classType.getType();
            }
        }
        return null;
    }

    /**
     * Only builtin ClassType descriptors are mapped; any other descriptor gives null. A builtin
     * class with no Java class raises a ReflectionError that names the class and its ClassId.
     */
    public static final Class toJavaClass(ClassifierDescriptor descriptor) {
        if (descriptor instanceof ClassType && DescriptorUtils.isBuiltinClass(descriptor)) {
            ClassType classType = (ClassType) descriptor;
            Class jClass = JavaClassLookup.toJavaClass(classType);
            if (jClass == null) {
                throw new ReflectionError("Class object for the class " + classType.getName() + " cannot be found (classId="
                        + ClassIdUtils.getClassId((Descriptor) descriptor) + ")");
            }
            return jClass;
        }
        return null;
    }

    public static final Caller wrapInNullableIfNeeded(Caller caller, Declaration descriptor, boolean nullable) {
        // Reading the field makes sure DescriptorUtils is initialized.
        int initMarker = DescriptorUtils.INIT_MARKER;
        // The checks run in order and stop at the first one that calls for a wrapper: the
        // value-class reference, each value argument's type, the return type, and finally the
        // owning class type.
        boolean needsWrapper = false;
        if (descriptor instanceof ArgumentHolder) {
            ValueClassRef valueClassRef = ((ArgumentHolder) descriptor).getValueClassRef();
            if (DescriptorUtils.isBuiltinFunction(valueClassRef)) {
                needsWrapper = true;
            }
        }
        if (!needsWrapper) {
            List valueArguments = descriptor.getValueArguments();
            for (Object valueArgument : valueArguments) {
                KotlinType type = ((ValueArgument) valueArgument).getType();
                Descriptor it = type.getConstructor().getDeclarationDescriptor();
                if (it != null && DescriptorUtils.isBuiltinClass(it)) {
                    needsWrapper = true;
                    break;
                }
            }
        }
        if (!needsWrapper) {
            KotlinType returnType = descriptor.getReturnType();
            if (returnType != null) {
                Descriptor it2 = returnType.getConstructor().getDeclarationDescriptor();
                if (it2 != null && DescriptorUtils.isBuiltinClass(it2)) {
                    needsWrapper = true;
                }
            }
        }
        if (!needsWrapper) {
            // A DelegatingType caller is returned as it is unless one of the earlier checks
            // already required the wrapper.
            if (caller instanceof DelegatingType) {
                return caller;
            }
            KotlinType classType = getClassType(descriptor);
            if (classType == null) {
                return caller;
            }
            Descriptor it3 = classType.getConstructor().getDeclarationDescriptor();
            if (it3 == null || !DescriptorUtils.isBuiltinClass(it3)) {
                return caller;
            }
        }
        // The wrapper keeps the original caller, the descriptor and the nullable flag.
        return new ErrorAwareType(caller, descriptor, nullable);
    }

    /**
     * Unless the descriptor is a ValueClassRef whose function is builtin, the value is unboxed by
     * calling the no-argument unbox-impl of the Java class behind the declaration's class type.
     * Without such a class, the value is returned as it is. Any throwable, including one from the
     * reflective call, is rethrown unchecked.
     */
    public static final Object unboxInlineValue(Object value, Declaration descriptor) {
        try {
            if (!(descriptor instanceof ValueClassRef) || !DescriptorUtils.isBuiltinFunction((FunctionLike) descriptor)) {
                KotlinType it = getClassType(descriptor);
                Class jClass = it == null ? null : toJavaClass(it.getConstructor().getDeclarationDescriptor());
                if (jClass != null) {
                    Method unboxMethod = getUnboxMethod(jClass, descriptor);
                    return unboxMethod.invoke(value, new Object[0]);
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the declared no-argument method named unbox-impl on jClass. When it is absent, the
     * helper receives the message parts with the class and descriptor, and null is returned.
     */
    public static final Method getUnboxMethod(Class jClass, Declaration descriptor) {
        try {
            Method method = jClass.getDeclaredMethod("unbox-impl", new Class[0]);
            return method;
        } catch (NoSuchMethodException e) {
            io.flutter.plugin.editing.OooOOOO_2.COn("No unbox method found in inline class: ", jClass, " (calling ", descriptor);
            return null;
        }
    }

    /**
     * If either side is empty the other is returned, so two empty sides give second. Otherwise
     * both are kept, first before second, in one composite.
     */
    public static final Annotations combineMemberScopes(Annotations first, Annotations second) {
        return first.isEmpty() ? second : second.isEmpty() ? first : new CompositeAnnotations(new Annotations[]{first, second});
    }

    /**
     * Returns a lower and an upper approximation of type. For a flexible type, both bounds are
     * approximated separately and the two lower results, then the two upper results, are each
     * recombined into a flexible type.
     */
    public static final ApproximationBounds approximateCapturedType(KotlinType type) {
        if (type.getUnwrappedType() instanceof FlexibleType) {
            ApproximationBounds lowerApproximation = approximateCapturedType(KotlinTypeFactory.getLowerBound(type));
            ApproximationBounds upperApproximation = approximateCapturedType(KotlinTypeFactory.getUpperBound(type));
            return new ApproximationBounds(
                    KotlinTypeFactory.createFlexible(KotlinTypeFactory.createSimple(KotlinTypeFactory.getLowerBound((KotlinType) lowerApproximation.lower),
                            KotlinTypeFactory.getUpperBound((KotlinType) upperApproximation.lower)), type),
                    KotlinTypeFactory.createFlexible(KotlinTypeFactory.createSimple(KotlinTypeFactory.getLowerBound((KotlinType) lowerApproximation.upper),
                            KotlinTypeFactory.getUpperBound((KotlinType) upperApproximation.upper)), type));
        }
        TypeConstructor typeConstructor = type.getConstructor();
        boolean isCaptured = type.getConstructor() instanceof CapturedType;
        // A captured type becomes its argument's type, with type's nullability carried over.
        // Projection ordinal 1 gives (replacement, nullable Any) and ordinal 2 gives (Nothing,
        // replacement); any other projection fails an assertion.
        if (isCaptured) {
            CapturedArgument argument = ((CapturedType) typeConstructor).getArgument();
            KotlinType argumentType = argument.getType();
            KotlinType replacement = TypeSubstitution.substitute(argumentType, type.isNullable());
            int projectionKind = KindCodes.ordinalOf(argument.getProjection());
            if (projectionKind != 1) {
                if (projectionKind == 2) {
                    return new ApproximationBounds(TypeSubstitution.substitute(CompatUtils.getClassDescriptor(type).getNothingType(), type.isNullable()), replacement);
                }
                ComponentDispatcher.throwAssertion(Equality.concat(argument, "Only nontrivial projections should have been captured, not: "));
                return null;
            }
            return new ApproximationBounds(replacement, Objects.requireNonNull(CompatUtils.getClassDescriptor(type).getNullableAnyType()));
        }
        // Only types with at least one argument, and exactly one per constructor parameter, are
        // rebuilt argument by argument; all others fall through to the identity result at the end.
        if (!type.getArgumentList().isEmpty() && type.getArgumentList().size() == typeConstructor.getParameters().size()) {
            ArrayList upperBounds = new ArrayList<>();
            ArrayList lowerBounds = new ArrayList<>();
            List argumentList = type.getArgumentList();
            List parameters = typeConstructor.getParameters();
            for (ViewHolderSink pair : (ArrayList<ViewHolderSink>) CollectionsKt.zip(argumentList, parameters)) {
                CapturedArgument argument2 = (CapturedArgument) pair.first;
                TypeParameter parameter = (TypeParameter) pair.second;
                int parameterVariance = parameter.getVariance();
                // A variance of 0 or a null argument is reported, and then the method throws.
                if (parameterVariance == 0) {
                    Variance.reportNull(35);
                    throw null;
                }
                if (argument2 == null) {
                    Variance.reportNull(36);
                    throw null;
                }
                Variance empty = Variance.EMPTY;
                // A star projection counts as code 3; otherwise the parameter's declared variance
                // is combined with the argument's projection.
                int argumentVariance = argument2.isStarProjection() ? 3 : Variance.combine(parameterVariance, argument2.getProjection());
                BoundsHolder bounds;
                // Bound pairs are (lower, upper): ordinal 0 pins both bounds to the argument type,
                // ordinal 1 gives (argument, nullable Any), and ordinal 2 gives (Nothing,
                // argument).
                switch (KindCodes.ordinalOf(argumentVariance)) {
                    case 0:
                        bounds = new BoundsHolder(parameter, Objects.requireNonNull(argument2.getType()), Objects.requireNonNull(argument2.getType()));
                        break;
                    case 1:
                        bounds = new BoundsHolder(parameter, Objects.requireNonNull(argument2.getType()),
                                Objects.requireNonNull(ClassIdUtils.forTypeParameter(parameter).getNullableAnyType()));
                        break;
                    case 2:
                        bounds = new BoundsHolder(parameter, ClassIdUtils.forTypeParameter(parameter).getNothingType(), Objects.requireNonNull(argument2.getType()));
                        break;
                    default:
                        org.lsposed.hiddenapibypass.OooO00o_2.AUX();
                        return null;
                }
                // Star projections are added unchanged to both lists and are not approximated
                // further.
                if (argument2.isStarProjection()) {
                    upperBounds.add(bounds);
                    lowerBounds.add(bounds);
                    continue;
                }
                // Both bounds are approximated recursively. The upperBounds list takes the tighter
                // pair (the lower bound's upper, the upper bound's lower), and lowerBounds takes
                // the wider pair (lower's lower, upper's upper).
                ApproximationBounds lowerBoundApproximation = approximateCapturedType(bounds.lowerBound);
                KotlinType lowerBoundLower = (KotlinType) lowerBoundApproximation.lower;
                KotlinType lowerBoundUpper = (KotlinType) lowerBoundApproximation.upper;
                ApproximationBounds upperBoundApproximation = approximateCapturedType(bounds.upperBound);
                KotlinType upperBoundLower = (KotlinType) upperBoundApproximation.lower;
                KotlinType upperBoundUpper = (KotlinType) upperBoundApproximation.upper;
                TypeParameter config = bounds.config;
                BoundsHolder newUpperBounds = new BoundsHolder(config, lowerBoundUpper, upperBoundLower);
                BoundsHolder newLowerBounds = new BoundsHolder(config, lowerBoundLower, upperBoundUpper);
                upperBounds.add(newUpperBounds);
                lowerBounds.add(newLowerBounds);
            }
            boolean hasInvalidArgument = false;
            // If any tighter pair has a lower bound that is not a subtype of its upper bound, the
            // lower approximation collapses to Nothing and only the wider pairs are projected.
            for (Object element : upperBounds) {
                BoundsHolder it = (BoundsHolder) element;
                if (!TypeCheckers.INSTANCE.checkSubtype(it.lowerBound, it.upperBound)) {
                    hasInvalidArgument = true;
                    break;
                }
            }
            return new ApproximationBounds(hasInvalidArgument ? CompatUtils.getClassDescriptor(type).getNothingType() : createProjection(type, upperBounds),
                    createProjection(type, lowerBounds));
        }
        // Types without arguments, or whose argument count differs from the parameter count, are
        // their own lower and upper approximation.
        return new ApproximationBounds(type, type);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
