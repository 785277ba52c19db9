package sync;

/**
 * Adds nothing to SemaphoreCore; the constructor only forwards both counts.
 */
public final class SemaphoreSegmentBase extends SemaphoreCore
{
    public SemaphoreSegmentBase(int permits, int acquired)
    {
        super(permits, acquired);
    }
}
