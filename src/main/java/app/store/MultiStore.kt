package app.store

import android.os.Binder
import android.util.SparseArray
import app.datastore.Continuation
import async.CoroutineRunner
import buffers.BufferPool
import buffers.BufferPoolConfig
import files.OpenFileHandle
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

/**
 * kind picks the type storage holds; each method casts storage to the type it needs, so calling it
 * on another kind throws ClassCastException.
 */
class MultiStore {

    val kind: Int
    var size: Int = 0
    var storage: Any? = null

    // Sets up the storage that the given kind works on
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> this.storage = CharArray(128)
            5 -> {
                this.storage = ArrayList<Any?>()
                this.size = 128
            }
            8 -> {
                this.size = 0 // Acts as the identifier counter
                this.storage = SparseArray<SparseArray<OpenFileHandle>>()
            }
            else -> {
                this.size = 1
                // Size 1 matches the single null entry in this fixed list.
                this.storage = Collections.singletonList<Any?>(null)
            }
        }
    }

    constructor(initialSize: Int, initialStorage: Serializable, initialKind: Int) {
        this.kind = initialKind
        this.size = initialSize
        this.storage = initialStorage
    }

    // Retry counter: size holds the maximum number of retries
    constructor(maxRetries: Int) {
        this.kind = 7
        this.size = maxRetries
        this.storage = AtomicInteger(0)
    }

    constructor(initialSize: Int, initialKind: Int, initialStorage: Any?) {
        this.kind = initialKind
        this.storage = initialStorage
        this.size = initialSize
    }

    constructor(initialList: ArrayList<*>) {
        this.kind = 0
        this.size = 0
        this.storage = initialList
    }

    /**
     * Registers an [OpenFileHandle] into the registry and returns its unique identifier.
     * 
     * Files are stored in a nested SparseArray structure, grouped first by the caller's PID.
     * This allows implementing safety checks during retrieval to ensure the process
     * accessing the file was the one that originally opened it.
     * 
     * @param fileHandle The descriptor wrapper to register.
     * @return A unique Int identifier for the registered handle.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun registerFile(fileHandle: OpenFileHandle): Int {
        // Outside a Binder call this returns the current process's own PID.
        val callingPid = Binder.getCallingPid()
        val filesByPid = storage as SparseArray<SparseArray<OpenFileHandle>>
        val pidFiles = filesByPid.get(callingPid) ?: run {
            val newFiles = SparseArray<OpenFileHandle>()
            filesByPid.put(callingPid, newFiles)
            newFiles
        }
        
        // One counter serves every PID, so no two registered handles share an identifier; ids only
        // grow, which lets append add at the end of each per-PID array.
        val identifier = size
        size++
        pidFiles.append(identifier, fileHandle)
        return identifier
    }

    /**
     * Appends the characters of [string] to the backing CharArray buffer, growing it if needed.
     */
    fun appendString(string: String) {
        val length = string.length
        if (length == 0) return
        
        // Runs before the cast so the buffer read next is the grown one.
        ensureCapacity(size, length)
        // in this store, storage is a CharArray, so buffer refers to that variable
        val buffer = storage as CharArray
        string.toCharArray(buffer, size, 0, string.length)
        size += length
    }

    /**
     * Ensures the backing CharArray can hold [capacity] more characters after [size].
     * 
     * New capacity is twice [size] or the required capacity, whichever is larger.
     */
    fun ensureCapacity(size: Int, capacity: Int) {
        val minCapacity = size + capacity
        val buffer = storage as CharArray
        if (buffer.size <= minCapacity) {
            // Example: size 10, 5 more chars, buffer 15 gives max(15, 20) = 20; growth also
            // happens on an exact fit because of <=.
            storage = Arrays.copyOf(buffer, Math.max(minCapacity, size * 2))
        }
    }

    /**
     * Retrieves a [OpenFileHandle] by its identifier from the PID-scoped nested SparseArrays.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    @Throws(IOException::class)
    fun getFile(identifier: Int): OpenFileHandle {
        val callingPid = Binder.getCallingPid()
        val pidFiles = (storage as SparseArray<SparseArray<OpenFileHandle>>).get(callingPid)
            ?: throw IOException("Requested file was not opened!")
        // Lookup is scoped to the caller's PID, so an id registered by another process fails the
        // same way as an unknown id.
        return pidFiles.get(identifier) ?: throw IOException("Requested file was not opened!")
    }

    /**
     * Returns the CharArray buffer to the shared pool unless that would reach the pool's size limit.
     */
    fun releaseBuffer() {
        val buffer = storage as CharArray
        synchronized(BufferPool) {
            val currentSize = BufferPool.totalSize
            // A buffer that would bring the pool total to MAX_SIZE or above is not added, and the
            // total is left unchanged.
            if (currentSize + buffer.size < BufferPoolConfig.MAX_SIZE) {
                BufferPool.totalSize = currentSize + buffer.size
                // Add back to the end
                BufferPool.buffers.addLast(buffer)
            }
        }
    }

	/**
	 * Calls [continuation] with false if the retry limit is reached. Otherwise waits,
	 * with a delay that grows exponentially with the number of retries so far,
	 * then calls [continuation] with true and counts the retry.
	 */
	suspend fun retryWithBackoff(continuation: Continuation) {
		val attempts = storage as AtomicInteger
		// With size 0 this always resumes false without waiting.
		if (attempts.get() >= size) {
			continuation.resume(false)
		} else {
			// Exponential backoff: 2^count seconds
			val delay = (1000 * 2.0.pow(attempts.get().toDouble())).toLong()
			CoroutineRunner.delay(delay)

			continuation.resume(true)
			(storage as AtomicInteger).incrementAndGet()
		}
	}

	override fun toString(): String {
		return when (kind) {
			// Only the first size chars are text; the rest is spare capacity.
			3 -> String(storage as CharArray, 0, size)
			else -> super.toString()
		}
	}
}
