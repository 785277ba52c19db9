// Stand-in for the share plug-in's result callback.
package results;

public interface ResultCallback {
    void onResult(boolean success);
}
