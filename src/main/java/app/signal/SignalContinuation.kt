/*
 * Runs one of six suspending jobs, chosen by caseId, against a receiver whose type must match that
 * case. CoN builds a fresh instance for the same case, and Con starts it. nul is a state machine
 * driven by the label field: each suspending call first advances label and then returns
 * COROUTINE_SUSPENDED if it suspended, so the next resume re-enters nul at the right step. The
 * jobs start a SignalTask, flush the dispatcher's pipeline, persist pipeline storage, collect UI
 * change signals, schedule a delayed pending transfer, or read stored preferences as a map.
 */
package app.signal

import android.support.v4.media.session.OooO00o_2
import app.batch.BatchRequest
import app.dispatch.EventDispatcher
import app.identify.IdentifyInterceptor
import app.log.ErrorSink
import app.map.MapSource
import app.pipeline.EventPipeline
import app.pipeline.MessageType
import app.pipeline.PipelineMessage
import app.prefs.StoredPreferences
import app.settings.SettingsRepository
import app.transform.TransformBlock
import app.ui.UiChangeSource
import f4.OooOo00_2
import io.flutter.plugin.editing.OooOOOO_2
import java.io.FileNotFoundException
import r3.Oooo000_2
import t6.oo0o0Oo_2
import w3.OooO0OO_2

/**
 * Coroutine body shared by several owners; [caseId] selects which body runs against [receiver].
 */
class SignalContinuation(
    @JvmField val receiver: Any?,
    completion: OooO0OO_2?,
    @JvmField val caseId: Int,
) : y3.OooOOO0_2(2, completion), e4.o0OoOo0_2 {
    /**
     * Resume point inside nul. It starts at 0, each suspending step sets it to the step that
     * follows, and any value a case does not handle ends in the 'resume before invoke' error path,
     * which returns null.
     */
    @JvmField
    var label: Int = 0

    /**
     * The receiver is cast to the type expected by caseId, so a mismatched receiver throws
     * ClassCastException here rather than later in nul. Any caseId above 4 is treated as the
     * SettingsRepository case.
     */
    override fun CoN(value: Any?, completion: OooO0OO_2?): OooO0OO_2 =
        when (caseId) {
            0 -> SignalContinuation(receiver as SignalTask, completion, 0)
            1 -> SignalContinuation(receiver as EventDispatcher, completion, 1)
            2 -> SignalContinuation(receiver as EventPipeline, completion, 2)
            3 -> SignalContinuation(receiver as MapSource, completion, 3)
            4 -> SignalContinuation(receiver as IdentifyInterceptor, completion, 4)
            else -> SignalContinuation(receiver as SettingsRepository, completion, 5)
        }

    /**
     * Each branch builds a new continuation for the same case and runs it from label 0, passing
     * Oooo000_2.aux as the initial result.
     */
    override fun Con(value: Any?, completion: Any?): Any? =
        when (caseId) {
            0 -> (CoN(value, completion as OooO0OO_2) as SignalContinuation).nul(Oooo000_2.aux)
            1 -> (CoN(value, completion as OooO0OO_2) as SignalContinuation).nul(Oooo000_2.aux)
            2 -> (CoN(value, completion as OooO0OO_2) as SignalContinuation).nul(Oooo000_2.aux)
            3 -> (CoN(value, completion as OooO0OO_2) as SignalContinuation).nul(Oooo000_2.aux)
            4 -> (CoN(value, completion as OooO0OO_2) as SignalContinuation).nul(Oooo000_2.aux)
            else -> (CoN(value, completion as OooO0OO_2) as SignalContinuation).nul(Oooo000_2.aux)
        }

    override fun nul(suspendResult: Any?): Any? {
        // Copied before any branch writes this.label, so the step is chosen from the value on
        // entry, not from the one just set.
        val label = label
        val coroutineSingletons = x3.OooO00o_2.COROUTINE_SUSPENDED

        when (caseId) {
            0 -> {
                when (label) {
                    0 -> {
                        OooO00o_2.com2(suspendResult)
                        this.label = 1
                        // label is set to 1 before the call, so a suspended start resumes into the
                        // label 1 branch and simply finishes.
                        if (SignalTask.start(receiver as SignalTask, this) != coroutineSingletons) {
                            return Oooo000_2.aux
                        }
                        return coroutineSingletons
                    }
                    1 -> {
                        OooO00o_2.com2(suspendResult)
                        return Oooo000_2.aux
                    }
                    else -> {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            1 -> {
                val dispatcher = receiver as EventDispatcher
                when (label) {
                    0 -> {
                        OooO00o_2.com2(suspendResult)
                        // A null interceptor is reported by name through OooOo00_2.AuX before the
                        // NullPointerException, and the pipeline below gets the same check.
                        val interceptor = dispatcher.identifyInterceptor
                        if (interceptor == null) {
                            OooOo00_2.AuX("identifyInterceptor")
                            throw NullPointerException()
                        }
                        this.label = 1
                        // Pending transfers are awaited first, so the FLUSH message is only sent
                        // after transferPending has completed, whether it suspended or not.
                        if (interceptor.transferPending(this) == coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }
                    1 -> OooO00o_2.com2(suspendResult)
                    else -> {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val pipeline = dispatcher.pipeline
                if (pipeline == null) {
                    OooOo00_2.AuX("pipeline")
                    throw NullPointerException()
                }
                // The flush is requested by sending a FLUSH message with a null payload to the
                // pipeline's write channel.
                pipeline.writeChannel.cOn(PipelineMessage(MessageType.FLUSH, null))
                return Oooo000_2.aux
            }
            2 -> {
                val pipeline = receiver as EventPipeline
                // Both steps yield the caught FileNotFoundException as the value of this when, so
                // a missing storage file goes to the logging code below instead of failing the
                // coroutine.
                val error: FileNotFoundException = when (label) {
                    0 -> {
                        OooO00o_2.com2(suspendResult)
                        try {
                            this.label = 1
                            if (pipeline.storage.persist(this) == coroutineSingletons) {
                                return coroutineSingletons
                            }
                            return Oooo000_2.aux
                        } catch (ex: FileNotFoundException) {
                            ex
                        }
                    }
                    1 -> {
                        // The try also covers the resumed result, so a FileNotFoundException
                        // raised while handling the result of a suspended persist is logged like
                        // one thrown directly.
                        try {
                            OooO00o_2.com2(suspendResult)
                            return Oooo000_2.aux
                        } catch (ex: FileNotFoundException) {
                            ex
                        }
                    }
                    else -> {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // An exception with no message ends the job with null and is not logged.
                val message = error.message ?: return null
                pipeline.owner.logger.log("Event storage file not found: $message")
                return Oooo000_2.aux
            }
            3 -> {
                val source = receiver as MapSource
                when (label) {
                    0 -> {
                        OooO00o_2.com2(suspendResult)
                        (source.logger as ErrorSink).log("Starting UI change signal collection for dead click detection")
                        // The UI change flow is passed through a TransformBlock built from a
                        // BatchRequest on this source, then collected. The collection can suspend
                        // for as long as the flow keeps emitting.
                        val uiChanges = (source.signalSource as UiChangeSource).uiChanges
                        val request = BatchRequest(source, null, 3)
                        this.label = 1
                        w6.oo000o_2.aux
                        val transform = TransformBlock(request, null, 1)
                        // The overflow mode SUSPEND and the value -2 are passed as they stand to
                        // x6.OooOo00_2 together with the transform, the flow and the context.
                        val overflow = v6.OooO00o_2.SUSPEND
                        val context = w3.OooOOO0_2.con
                        val collected = w6.o000000_2.aUx(
                            x6.OooOo00_2(transform, uiChanges, context, -2, overflow),
                            0,
                        ).COm1(x6.o0OoOo0_2.con, this)
                        if (collected == coroutineSingletons) {
                            return coroutineSingletons
                        }
                        return Oooo000_2.aux
                    }
                    1 -> {
                        OooO00o_2.com2(suspendResult)
                        return Oooo000_2.aux
                    }
                    else -> {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            4 -> {
                val runner = receiver as IdentifyInterceptor
                // transferScheduled stops overlapping schedules. For example, with intervalMillis
                // at 30000, a first run sets the flag and waits, a second run during that wait
                // sees true and returns at once, and the flag is cleared again after
                // transferPending finishes.
                val flag = runner.transferScheduled
                when (label) {
                    0 -> {
                        OooO00o_2.com2(suspendResult)
                        if (flag.get()) return Oooo000_2.aux
                        flag.getAndSet(true)
                        val delayMs = runner.settings.intervalMillis
                        this.label = 1
                        // If the wait does not suspend, control falls out of this when and goes on
                        // to the transfer below, which repeats the label 1 steps.
                        if (oo0o0Oo_2.auX(delayMs, this) == coroutineSingletons) return coroutineSingletons
                    }
                    1 -> {
                        OooO00o_2.com2(suspendResult)
                        // label becomes 2 before the transfer, so a suspended transfer resumes in
                        // the label 2 branch, and that branch is the one that clears the flag.
                        this.label = 2
                        if (runner.transferPending(this) == coroutineSingletons) return coroutineSingletons
                        flag.getAndSet(false)
                        return Oooo000_2.aux
                    }
                    2 -> {
                        OooO00o_2.com2(suspendResult)
                        flag.getAndSet(false)
                        return Oooo000_2.aux
                    }
                    else -> {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached only when the wait in label 0 finished without suspending.
                this.label = 2
                if (runner.transferPending(this) == coroutineSingletons) return coroutineSingletons
                flag.getAndSet(false)
                return Oooo000_2.aux
            }
            else -> {
                var result: Any? = suspendResult
                when (label) {
                    0 -> {
                        OooO00o_2.com2(suspendResult)
                        val repository = receiver as SettingsRepository
                        val data = repository.dataStore.data
                        this.label = 1
                        // When this suspends, the value it later produces comes back through
                        // suspendResult on resume, which is why result starts as suspendResult.
                        result = w6.o000000_2.aUX(data, this)
                        if (result == coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }
                    1 -> OooO00o_2.com2(suspendResult)
                    else -> {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null preferences value yields s3.o00Oo0_2.con in place of a converted map.
                val preferences = result as StoredPreferences?
                return if (preferences != null) preferences.toMap() else s3.o00Oo0_2.con
            }
        }
    }
}
