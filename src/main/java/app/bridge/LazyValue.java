package app.bridge;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import app.batch.ShellUtils;
import app.share.internal.ChannelResult;
import core.BinderRegistry;
import core.StorageEntry;
import descriptor.Descriptor;
import descriptor.EnumKind;
import json.AlternativeNames;
import json.Format;
import jsonimpl.Namings;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import model.OperationResult;
import regex.PatternMatch;
import serial.SerialException;
import text.StringDecryptor;

/**
 * Deferred computation chosen by kind. first and second are cast to different types for each kind,
 * so a mismatched pair only fails with ClassCastException when call runs.
 */
public final class LazyValue
implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public LazyValue(Object object, Object object2, int n) {
        this.kind = n;
        this.first = object;
        this.second = object2;
    }

    // kind selects which deferred computation runs
    @Override
    public final Object invoke() {
        int n = this.kind;
        PatternMatch match = null;
        Object object = this.second;
        Object object2 = this.first;
        switch (n) {
            case 0: {
                BinderRegistry registry = (BinderRegistry) object2;
                ChannelResult channelResult = (ChannelResult) object;
                // Both paths end with a separator, so the copy and delete helpers get directory
                // paths.
                String sourceDir = ShellUtils.dataDirPath + StringDecryptor.decrypt(-209607287026878L) + File.separator;
                String targetDir = ShellUtils.altDirPath + StringDecryptor.decrypt(-209667416569022L) + File.separator;
                OperationResult operationResult;
                // A missing source directory counts as success because there is nothing to move.
                if (!ShellUtils.checkPathExists(sourceDir).success) {
                    operationResult = new OperationResult(true, StringDecryptor.decrypt(-209727546111166L), null,
                            StringDecryptor.decrypt(-209826330358974L), null, 20);
                } else {
                    StorageEntry[] entries = registry.getDirectory(sourceDir).listFiles();
                    // A null listing and an empty directory both count as success, and nothing is
                    // copied.
                    if (entries != null && entries.length != 0) {
                        OperationResult copyResult = ShellUtils.copyFileToPath(sourceDir, targetDir, registry);
                        if (!copyResult.success) {
                            operationResult = new OperationResult(false,
                                    StringDecryptor.decrypt(-209920819639486L) + copyResult.message, null, null, null, 28);
                        } else {
                            // The source is deleted only after the copy succeeds, so a failed copy
                            // leaves the original in place.
                            ShellUtils.deletePath(sourceDir);
                            operationResult = new OperationResult(true, StringDecryptor.decrypt(-210023898854590L), null,
                                    null, null, 28);
                        }
                    } else {
                        operationResult = new OperationResult(true, StringDecryptor.decrypt(-209852100162750L), null,
                                null, null, 28);
                    }
                }
                // On success only Boolean.TRUE reaches the channel. On failure the result's
                // message is sent as the error details.
                if (operationResult.success) {
                    channelResult.success(Boolean.TRUE);
                } else {
                    channelResult.error(StringDecryptor.decrypt(-113515983713470L), operationResult.message, null);
                }
                return Unit.INSTANCE;
            }
            // Maps each alternative name to the index of the element that declares it, keeping
            // declaration order.
            case 1: {
                Descriptor descriptor = (Descriptor) object2;
                Format format = (Format) object;
                Map map = new LinkedHashMap<>();
                format.configuration.getClass();
                Namings.check(descriptor, format);
                int count = descriptor.elementCount();
                for (int i = 0; i < count; i++) {
                    Iterable annotations = descriptor.elementAnnotations(i);
                    ArrayList list = new ArrayList<>();
                    for (Object annotation : annotations) {
                        if (annotation instanceof AlternativeNames) {
                            list.add(annotation);
                        }
                    }
                    // One annotation is picked through CollectionsKt.singleOrNull. A null result
                    // means the element adds no names.
                    AlternativeNames alternativeNames = (AlternativeNames) CollectionsKt.singleOrNull(list);
                    if (alternativeNames != null) {
                        String[] names = alternativeNames.names();
                        if (names != null) {
                            for (String name : names) {
                                String what;
                                if (Intrinsics.areEqual(descriptor.kind(), EnumKind.INSTANCE)) {
                                    what = "enum value";
                                } else {
                                    what = "property";
                                }
                                // A name already claimed by any element, including an earlier name
                                // of this same element, raises SerialException naming both
                                // elements.
                                if (map.containsKey(name)) {
                                    throw new SerialException("The suggested name '" + name + "' for " + what + " "
                                            + descriptor.elementName(i) + " is already one of the names for " + what + " "
                                            + descriptor.elementName(((Number) MapsKt.getValue(map, name)).intValue())
                                            + " in " + descriptor);
                                }
                                // Values are boxed element indices, which the duplicate message
                                // reads back through Number.
                                map.put(name, i);
                            }
                        }
                    }
                }
                // An empty result returns the shared empty map instead of the new map.
                return map.isEmpty() ? MapsKt.emptyMap() : map;
            }
            // first is the pattern and second the input. The search starts at index 0, and null is
            // returned when nothing matches.
            default: {
                Regex regex = (Regex) object2;
                String input = (String) object;
                Matcher matcher = regex.toPattern().matcher(input);
                return matcher.find(0) ? new PatternMatch(matcher, input) : match;
            }
        }
    }
}
