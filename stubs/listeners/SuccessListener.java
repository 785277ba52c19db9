// Stand-in for the Play services task's success listener, here for a flag value.
package listeners;

import core.FlagResult;

public interface SuccessListener {
    void onSuccess(FlagResult result);
}
