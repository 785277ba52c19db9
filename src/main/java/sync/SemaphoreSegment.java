/*
 * Holds one segment of semaphore slots as SEGMENT_SIZE atomic cells, passing id, predecessor and
 * slot count to the superclass. Cleaning a slot overwrites its cell with CANCELLED before the base
 * class is notified.
 */
package sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import context.CancellationContext;
import segment.Segment;

public final class SemaphoreSegment extends Segment
{
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int numberOfSlots)
    {
        super(id, prev, numberOfSlots);
        // The array length comes from SEGMENT_SIZE, not numberOfSlots, matching getSlotCount.
        this.slots = new AtomicReferenceArray(SemaphoreSymbols.SEGMENT_SIZE);
    }

    @Override
    public final int getSlotCount()
    {
        return SemaphoreSymbols.SEGMENT_SIZE;
    }

    // Marks the slot as cancelled and notifies the segment that a slot was cleaned.
    @Override
    public final void cleanSlot(int index, CancellationContext cancellation)
    {
        this.slots.set(index, SemaphoreSymbols.CANCELLED);
        onSlotCleaned();
    }

    @Override
    public final String toString()
    {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
