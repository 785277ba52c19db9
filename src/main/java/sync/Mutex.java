package sync;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.sync.MutexImpl;

public abstract class Mutex
{
    /**
     * Creates a new lock in the unlocked state.
     */
    public static MutexImpl createLock()
    {
        return new MutexImpl(false);
    }

    /**
     * Single shared marker instance, so checks against it can compare by identity.
     */
    public static final Symbol noOwner = new Symbol("NO_OWNER");
}
