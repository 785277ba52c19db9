/*
 * Checks that every QueueLogger call adds one LogEvent to the events queue, carrying a level, the
 * logger's logSource and the placeholder arguments. The test assigns events and logSource itself
 * before logging, because the logger records into those fields. Levels run from 1 for error
 * through 2 for warn to 5 for trace.
 */
package logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import parcel.LogOrigin;

public class QueueLoggerTest {
    @Test
    public void recordsOneEventPerCallWithLevelAndArguments() {
        QueueLogger logger = new QueueLogger();
        logger.events = new ArrayDeque<>();
        logger.logSource = new LogOrigin("origin");
        Exception failure = new Exception("x");
        logger.error("boom", failure);
        // The trailing exception is not kept among the arguments; only the values before it are.
        logger.warn("a {} b {}", "one", "two", failure);
        logger.info("c {} {}", 1, failure);
        // The two leading values become the arguments, in order.
        logger.debug(5, 6, "d {} {}");
        logger.trace("t");
        List<LogEvent> events = new ArrayList<>(logger.events);
        assertEquals(5, events.size());
        assertEquals(1, events.get(0).level);
        // error with just a message and a Throwable records null arguments, not an empty array.
        assertNull(events.get(0).arguments);
        assertSame(logger.logSource, events.get(0).source);
        assertEquals(2, events.get(1).level);
        assertArrayEquals(new Object[] {"one", "two"}, events.get(1).arguments);
        assertArrayEquals(new Object[] {1}, events.get(2).arguments);
        assertArrayEquals(new Object[] {5, 6}, events.get(3).arguments);
        assertEquals(5, events.get(4).level);
    }
}
