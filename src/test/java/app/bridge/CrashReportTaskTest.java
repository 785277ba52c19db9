/*
 * Checks how the crash-report task of TaskThread kind 0 and TaskResultListener turn task outcomes
 * into channel answers. Answers take the form "ok:VALUE" or "error:firebase_crashlytics:MESSAGE".
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import com.pyshivam.geergit.Reply;

import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Test;

import core.FlagResult;
import core.TaskSources;

public class CrashReportTaskTest {
    @After
    public void reset() {
        // Clearing the failure on the shared TaskSources.DEFAULT keeps it from carrying over into
        // later tests.
        TaskSources.DEFAULT.failWith(null);
    }

    @Test
    public void taskResultReachesTheChannel() throws Exception {
        Reply reply = new Reply();
        new TaskThread(reply, 0).start();
        // With no failure configured, the task yields a false flag.
        assertEquals("ok:false", reply.get());
    }

    @Test
    public void failedTaskAnswersItsMessageOrTheGenericOne() throws Exception {
        TaskSources.DEFAULT.failWith(new IllegalStateException("report store broken"));
        Reply reply = new Reply();
        new TaskThread(reply, 0).start();
        assertEquals("error:firebase_crashlytics:report store broken", reply.get());

        Reply generic = new Reply();
        // A canceled task has no exception, so the listener falls back to the generic message.
        new TaskResultListener(generic).onComplete(Tasks.forCanceled());
        assertEquals("error:firebase_crashlytics:An unknown error occurred", generic.get());
    }

    @Test
    public void flagValueIsPassedOnUnchanged() throws Exception {
        Reply yes = new Reply();
        new TaskResultListener(yes).onSuccess(new FlagResult(true));
        assertEquals("ok:true", yes.get());
        Reply none = new Reply();
        new TaskResultListener(none).onSuccess(new FlagResult(null));
        // A null flag is printed as null rather than turned into false.
        assertEquals("ok:null", none.get());
    }
}
