// Stand-in for the Play services task's completion listener.
package async;

import com.google.android.gms.tasks.Task;

public interface CompletionListener {
    void onComplete(Task task);
}
