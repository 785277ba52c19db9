package sync;

import internal.Symbol;

public abstract class Mutex
{
    /**
     * Creates a new lock in the unlocked state.
     */
    public static Lock createLock()
    {
        return new Lock(false);
    }

    /**
     * Single shared marker instance, so checks against it can compare by identity.
     */
    public static final Symbol noOwner = new Symbol("NO_OWNER");
}
