// Stand-in for the logging facade that QueueLogger implements: the calls it records.
package logapi;

import java.io.Serializable;

public interface LogSink {
    void warn(String content, Throwable e);
    boolean isErrorEnabled();
    void errorReadyByteTimeout(Object... args);
    void debug(String content);
    void trace(String content);
    void debug(String content, Throwable throwable);
    void info(String content);
    void errorAssigningValue(Object value, Object target);
    void debug(Object first, Object second, String content);
    void warn(Object first, Object second, String content);
    boolean isWarnEnabled();
    void info(Integer arg, String content);
    void warn(Integer arg, String content);
    void debug(String content, Object... args);
    boolean isInfoEnabled();
    void warn(String content);
    void trace(Object arg, String content);
    void error(String content, Throwable throwable);
    void error(Object arg, String content);
    String getName();
    boolean isDebugEnabled();
    void warn(String content, Object... args);
    void debug(Object arg, String content);
    boolean isTraceEnabled();
    void info(String content, Object first, Serializable second);
    void trace(String content, Object first, Serializable second);
}
