/*
 * Holds what a suspended MainActivity.handleAppList call needs in order to resume. invokeSuspend
 * stores the resumed value, sets the sign bit of state, and calls handleAppList again with null
 * arguments and this object as its continuation.
 */
package app.bridge;

import com.pyshivam.geergit.MainActivity;

import java.util.Iterator;
import java.util.List;

import continuation.Completion;
import coroutine.CoroutineContinuation;
import model.OperationResult;
import work.JobManager;

public final class AppListContinuation
extends CoroutineContinuation {
    public int state;
    public Object result;
    public OperationResult status;
    public String name;
    public List results;
    public int count;
    public Iterator iterator;
    public String path;
    public JobManager manager;
    public int index;

    public AppListContinuation(Completion completion) {
        super(completion);
    }

    // marks the state as resumed and re-enters the suspended call
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.state |= Integer.MIN_VALUE;
        return MainActivity.handleAppList(null, null, null, null, null, null, this);
    }
}
