package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import descriptor.Descriptor;
import json.AlternativeNames;
import json.Format;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import regex.PatternMatch;
import serial.SerialException;

public class LazyValueTest {
    @AlternativeNames(names = {"first", "given"})
    public int nameA;
    @AlternativeNames(names = {"last"})
    public int nameB;
    public int plain;
    @AlternativeNames(names = {"given"})
    public int clash;

    private static Descriptor descriptor(String... fields) {
        return new Descriptor() {
            public Object kind() { return "CLASS"; }
            public int elementCount() { return fields.length; }
            public String elementName(int index) { return fields[index]; }
            public List<Annotation> elementAnnotations(int index) {
                try {
                    return Arrays.asList(LazyValueTest.class.getField(fields[index]).getAnnotations());
                } catch (NoSuchFieldException e) {
                    throw new AssertionError(e);
                }
            }
            @Override public String toString() { return "Person"; }
        };
    }

    @Test
    public void alternativeNamesMapEachNameToItsElement() {
        Format format = new Format(new Object());
        Map<?, ?> names = (Map<?, ?>) new LazyValue(descriptor("nameA", "plain", "nameB"), format, 1).invoke();
        assertEquals("{first=0, given=0, last=2}", names.toString());
        assertSame(MapsKt.emptyMap(), new LazyValue(descriptor("plain"), format, 1).invoke());
        SerialException clash = assertThrows(SerialException.class,
                () -> new LazyValue(descriptor("nameA", "clash"), format, 1).invoke());
        assertEquals("The suggested name 'given' for property clash is already one of the names for property nameA in Person",
                clash.getMessage());
    }

    @Test
    public void patternKindReturnsTheFirstMatchOrNull() {
        PatternMatch match = (PatternMatch) new LazyValue(new Regex("\\d+"), "ab 12 34", 2).invoke();
        assertTrue(match.matcher.group().equals("12") && match.matcher.start() == 3);
        assertNull(new LazyValue(new Regex("\\d+"), "none", 2).invoke());
    }
}
