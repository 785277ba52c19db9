// Stand-in for the logging facade that QueueLogger implements: the calls it records.
package logapi;

import java.io.Serializable;

public interface LogSink {
    void warn(String content, Throwable e);
    boolean isErrorEnabled();
    void errorReadyByteTimeout(Object... arrayOfArgs);
    void debug(String content);
    void trace(String content);
    void debug(String content, Throwable throwable);
    void info(String content);
    void errorAssigningValue(Object obj, Object obj1);
    void debug(Object obj, Object obj1, String content);
    void warn(Object obj, Object obj1, String content);
    boolean isWarnEnabled();
    void info(Integer arg1, String contentType);
    void warn(Integer arg1, String contentType);
    void debug(String content, Object... arrayOfArgs);
    boolean isInfoEnabled();
    void warn(String content);
    void trace(Object arg, String contentType);
    void error(String content, Throwable throwable);
    void error(Object arg1, String contentType);
    String getName();
    boolean isDebugEnabled();
    void warn(String content, Object... arrayOfArgs);
    void debug(Object arg, String contentType);
    boolean isTraceEnabled();
    void info(String content, Object obj, Serializable serializable);
    void trace(String content, Object obj, Serializable serializable);
}
