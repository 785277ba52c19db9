package sync;

import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

/**
 * Adds nothing to SemaphoreAndMutexImpl; the constructor only forwards both counts.
 */
public final class SemaphoreSegmentBase extends SemaphoreAndMutexImpl
{
    public SemaphoreSegmentBase(int permits, int acquired)
    {
        super(permits, acquired);
    }
}
