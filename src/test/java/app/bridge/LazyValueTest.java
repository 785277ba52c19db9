/*
 * Exercises two kinds of LazyValue. Kind 1 turns a serial descriptor's JsonNames annotations into
 * a map from each alternative name to its element index; kind 2 finds the first regex match in a
 * text. Descriptors are built by hand from the NAMES table, so each test chooses which fields
 * carry which names.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNames;
import kotlinx.serialization.json.internal.JsonException;
import regex.PatternMatch;

public class LazyValueTest {
    /**
     * "clash" repeats "given" from "nameA", which sets up the duplicate-name error.
     */
    private static final Map<String, List<String>> NAMES = Map.of(
            "nameA", List.of("first", "given"), "nameB", List.of("last"), "plain", List.of(), "clash", List.of("given"));

    private static JsonNames jsonNames(List<String> names) {
        // An anonymous class implements the annotation interface so that it can be attached to an
        // element at run time.
        return new JsonNames() {
            public String[] names() { return names.toArray(new String[0]); }
            public Class<? extends Annotation> annotationType() { return JsonNames.class; }
        };
    }

    private static SerialDescriptor descriptor(String... fields) {
        SerialDescriptor intDescriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("int", PrimitiveKind.INT.INSTANCE);
        return SerialDescriptorsKt.buildClassSerialDescriptor("Person", new SerialDescriptor[0], builder -> {
            for (String field : fields) {
                List<String> names = NAMES.get(field);
                // Fields without alternative names get no annotations, so they add nothing to the
                // map.
                builder.element(field, intDescriptor, names.isEmpty() ? List.of() : List.of(jsonNames(names)), false);
            }
            return Unit.INSTANCE;
        });
    }

    @Test
    public void alternativeNamesMapEachNameToItsElement() {
        Json json = Json.Default;
        Map<?, ?> names = (Map<?, ?>) new LazyValue(descriptor("nameA", "plain", "nameB"), json, 1).invoke();
        // Indexes follow field order: nameA is 0, plain is 1 and nameB is 2, so first and given
        // map to 0 and last maps to 2.
        assertEquals("{first=0, given=0, last=2}", names.toString());
        // With no alternative names at all, the result is the shared empty map instance itself.
        assertSame(MapsKt.emptyMap(), new LazyValue(descriptor("plain"), json, 1).invoke());
        JsonException clash = assertThrows(JsonException.class,
                () -> new LazyValue(descriptor("nameA", "clash"), json, 1).invoke());
        // The message names both properties and prints the whole descriptor, so a reader can find
        // the clash.
        assertEquals("The suggested name 'given' for property clash is already one of the names for property nameA in Person(nameA: int, clash: int)",
                clash.getMessage());
    }

    @Test
    public void patternKindReturnsTheFirstMatchOrNull() {
        PatternMatch match = (PatternMatch) new LazyValue(new Regex("\\d+"), "ab 12 34", 2).invoke();
        // The first match wins: in "ab 12 34", "12" starts at index 3, and "34" is never returned.
        assertTrue(match.matcher.group().equals("12") && match.matcher.start() == 3);
        assertNull(new LazyValue(new Regex("\\d+"), "none", 2).invoke());
    }
}
