/*
 * Base for file stream lambdas: shares open options from FileOptions, creates a StreamBuffer at
 * construction, leaves the ByteSource unset until assigned, and starts the buffer size at 8192.
 */
package app.io;

import java.nio.charset.Charset;
import java.nio.file.OpenOption;

import files.FileOptions;

import kotlin.jvm.internal.Lambda;

public abstract class FileStreamBase extends Lambda {

    public static final OpenOption[] openOptions = FileOptions.OPEN_OPTIONS;

    public final StreamBuffer buffer;
    public ByteSource source;
    public int bufferSize;

    public FileStreamBase() {
        super(0);
        this.bufferSize = 8192;
        // results are discarded
        Charset.defaultCharset();
        Charset.defaultCharset();
        this.buffer = new StreamBuffer();
    }
}
