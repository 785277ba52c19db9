/*
 * Holds three unrelated deferred computations behind Function0, each run by invoke on the two
 * stored objects. Kind 0 moves entries from one ShellUtils directory to another through a
 * BinderRegistry and answers a channel result. Kind 1 maps every JsonNames alternative name of a
 * serial descriptor to its element index and rejects duplicates. Any other kind finds the first
 * regex match in a string.
 */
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
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNames;
import kotlinx.serialization.json.internal.JsonException;
import kotlinx.serialization.json.internal.JsonNamesMapKt;
import model.OperationResult;
import regex.PatternMatch;
import text.StringDecryptor;

/**
 * Deferred computation chosen by kind. first and second are cast to different types for each kind,
 * so a mismatched pair only fails with ClassCastException when invoke runs.
 */
public final class LazyValue
implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public LazyValue(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // kind selects which deferred computation runs
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                BinderRegistry registry = (BinderRegistry) this.first;
                ChannelResult channelResult = (ChannelResult) this.second;
                String sourceDir = ShellUtils.dataDirPath + StringDecryptor.decrypt(-209607287026878L) + File.separator;
                String targetDir = ShellUtils.altDirPath + StringDecryptor.decrypt(-209667416569022L) + File.separator;
                OperationResult operationResult;
                // A missing source directory is treated as success, so the channel still receives
                // TRUE.
                if (!ShellUtils.checkPathExists(sourceDir).success) {
                    operationResult = new OperationResult(true, StringDecryptor.decrypt(-209727546111166L), null,
                            StringDecryptor.decrypt(-209826330358974L), null, 20);
                } else {
                    StorageEntry[] entries = registry.getDirectory(sourceDir).listFiles();
                    // An empty or unlistable source directory also counts as success, with nothing
                    // copied.
                    if (entries != null && entries.length != 0) {
                        OperationResult copyResult = ShellUtils.copyFileToPath(sourceDir, targetDir, registry);
                        if (!copyResult.success) {
                            // The message is a fixed prefix followed by the copy's own message,
                            // and it becomes the error details sent to the channel below.
                            operationResult = new OperationResult(false,
                                    StringDecryptor.decrypt(-209920819639486L) + copyResult.message, null, null, null, 28);
                        } else {
                            // The source is deleted only after a successful copy, and the reported
                            // success does not depend on the result of the delete.
                            ShellUtils.deletePath(sourceDir);
                            operationResult = new OperationResult(true, StringDecryptor.decrypt(-210023898854590L), null,
                                    null, null, 28);
                        }
                    } else {
                        operationResult = new OperationResult(true, StringDecryptor.decrypt(-209852100162750L), null,
                                null, null, 28);
                    }
                }
                // The channel gets only TRUE or an error with the message; the success messages
                // built above are never sent.
                if (operationResult.success) {
                    channelResult.success(Boolean.TRUE);
                } else {
                    channelResult.error(StringDecryptor.decrypt(-113515983713470L), operationResult.message, null);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                SerialDescriptor descriptor = (SerialDescriptor) this.first;
                Json json = (Json) this.second;
                Map map = new LinkedHashMap<>();
                json.getConfiguration().getClass();
                JsonNamesMapKt.namingStrategy(descriptor, json);
                // Elements are visited in index order, so when two elements claim the same name
                // the later one raises the exception and is named first in its message.
                int count = descriptor.getElementsCount();
                for (int i = 0; i < count; i++) {
                    Iterable annotations = descriptor.getElementAnnotations(i);
                    ArrayList list = new ArrayList<>();
                    for (Object annotation : annotations) {
                        // Only JsonNames annotations count; any other annotation on the element is
                        // ignored.
                        if (annotation instanceof JsonNames) {
                            list.add(annotation);
                        }
                    }
                    // One annotation is picked through CollectionsKt.singleOrNull. A null result
                    // means the element adds no names.
                    JsonNames jsonNames = (JsonNames) CollectionsKt.singleOrNull(list);
                    if (jsonNames != null) {
                        String[] names = jsonNames.names();
                        if (names != null) {
                            for (String name : names) {
                                String what;
                                // The label only shapes the exception text: elements of an enum
                                // descriptor are called enum values, and all others are called
                                // properties.
                                if (Intrinsics.areEqual(descriptor.getKind(), SerialKind.ENUM.INSTANCE)) {
                                    what = "enum value";
                                } else {
                                    what = "property";
                                }
                                // A name already claimed by any element, including an earlier name
                                // of this same element, raises JsonException naming both
                                // elements.
                                if (map.containsKey(name)) {
                                    throw new JsonException("The suggested name '" + name + "' for " + what + " "
                                            + descriptor.getElementName(i) + " is already one of the names for " + what + " "
                                            + descriptor.getElementName(((Number) MapsKt.getValue(map, name)).intValue())
                                            + " in " + descriptor);
                                }
                                // The value is the element index. For example, element 0 with
                                // names a and b and element 1 with name c give a→0, b→0, c→1.
                                map.put(name, i);
                            }
                        }
                    }
                }
                // An empty result returns the shared empty map instead of the new map.
                return map.isEmpty() ? MapsKt.emptyMap() : map;
            }
            default: {
                Regex regex = (Regex) this.first;
                String input = (String) this.second;
                // find(0) resets the matcher and searches from the start of input, so only the
                // first match is wrapped; null means there is no match anywhere.
                Matcher matcher = regex.toPattern().matcher(input);
                return matcher.find(0) ? new PatternMatch(matcher, input) : null;
            }
        }
    }
}
