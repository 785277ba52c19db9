// Stand-in for the coroutine runtime's mutex: a non-reentrant lock over a one-permit semaphore.
package sync;

import java.util.concurrent.Semaphore;

public final class Lock extends Semaphore {
    public Lock(boolean locked) {
        super(locked ? 0 : 1);
    }
}
