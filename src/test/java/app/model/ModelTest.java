/*
 * Checks which fields ExtendedRecord, Waypoint and FieldDescriptor use for equality and hashing,
 * and how FieldDescriptor prints. It also checks that Workspace.clone is shallow.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.codec.FieldDescriptor;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private static Waypoint waypoint(String key, long fallbackId, Lease lease) {
        Waypoint waypoint = new Waypoint();
        waypoint.key = key;
        waypoint.fallbackId = fallbackId;
        waypoint.handle = lease;
        return waypoint;
    }

    @Test
    public void recordsAndWaypointsCompareByKeyAndId() {
        ExtendedRecord record = new ExtendedRecord();
        record.key = "k";
        ExtendedRecord other = new ExtendedRecord();
        other.key = "k";
        other.priority = 9;
        // priority is not part of equality: records with the same key are equal and hash alike.
        assertEquals(record, other);
        assertEquals(record.hashCode(), other.hashCode());

        Waypoint plain = waypoint("k", 5, null);
        assertEquals(waypoint("k", 5, null), plain);
        assertEquals(waypoint("k", 5, null).hashCode(), plain.hashCode());
        // Without a lease, fallbackId decides, so ids 5 and 6 differ.
        assertNotEquals(waypoint("k", 6, null), plain);
        // With a lease, its expiry is the id: the default lease's -1, the int one's 0.
        assertEquals(waypoint("k", 1, new Lease()), waypoint("k", 2, new Lease()));
        assertNotEquals(waypoint("k", 1, new Lease()), waypoint("k", 1, new Lease(0)));
    }

    @Test
    public void fieldDescriptorEqualityHashAndText() {
        FieldDescriptor named = FieldDescriptor.of("id");
        // of("id") equals a descriptor whose properties map is empty.
        assertEquals(new FieldDescriptor("id", Map.of()), named);
        assertEquals(new FieldDescriptor("id", Map.of()).hashCode(), named.hashCode());
        FieldDescriptor tagged = new FieldDescriptor("id", Map.of("tag", 1));
        assertNotEquals(named, tagged);
        // toString prints the properties' values, not their keys.
        assertEquals("FieldDescriptor{name=id, properties=[1]}", tagged.toString());
    }

    @Test
    public void workspaceCloneSharesItsParts() throws Exception {
        Workspace workspace = new Workspace();
        Workspace copy = (Workspace) workspace.clone();
        assertNotSame(workspace, copy);
        // clone copies the Workspace but not its parts, so cache and handle are the same objects
        // in both.
        assertSame(workspace.cache, copy.cache);
        assertSame(workspace.handle, copy.handle);
        // The handle's default expiry is -1.
        assertEquals(-1L, copy.handle.expiry);
    }
}
