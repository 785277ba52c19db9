/*
 * Waits on the provider's ready value as a resumable two-step task, then applies the stored string
 * according to mode. CoN copies binding, value and mode into a fresh instance. Con starts that
 * instance through nul. Mode 0 passes the string to the provider. Other modes write it into the
 * current event, and only when the awaited readiness result is true.
 */
package app.editing

import app.event.Event
import app.event.EventType
import app.provider.AppInfoProvider
import e4.o0OoOo0_2
import io.flutter.plugin.editing.OooOOOO_2
import r3.Oooo000_2
import t6.o0Oo0oo_2
import y3.OooOOO0_2

/**
 * Provider task that first waits until the provider is ready.
 * Mode 0 hands [value] to the provider; any other mode stores [value] as the primary
 * value of the current event, but only when the provider reported readiness.
 */
public class TextSync(
  private val binding: AppInfoProvider,
  private val value: String,
  completion: w3.OooO0OO_2?,
  private val mode: Int
) : OooOOO0_2(2, completion), o0OoOo0_2 {
  /**
   * Resume point: 0 before the wait and 1 after it is requested; any other value makes nul return
   * null.
   */
  private var label = 0

  /**
   * Modes other than 0 collapse to 1, and the same string is carried into the copy.
   */
  override fun CoN(input: Any?, completion: w3.OooO0OO_2?): w3.OooO0OO_2 {
    return when (mode) {
      0 -> {
        val text = value
        TextSync(binding, text, completion, 0)
      }
      else -> {
        val text = value
        TextSync(binding, text, completion, 1)
      }
    }
  }

  override fun Con(scope: Any?, completion: Any?): Any? {
    val coroutineScope = scope as o0Oo0oo_2
    val continuation = completion as w3.OooO0OO_2
    return when (mode) {
      0 -> (CoN(coroutineScope, continuation) as TextSync).nul(Oooo000_2.aux)
      else -> (CoN(coroutineScope, continuation) as TextSync).nul(Oooo000_2.aux)
    }
  }

  override fun nul(result: Any?): Any? {
    return when (mode) {
      0 -> {
        // Waits for the provider to become ready; execution resumes here with label 1.
        if (label != 0) {
          if (label != 1) {
            OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          android.support.v4.media.session.OooO00o_2.com2(result)
        } else {
          android.support.v4.media.session.OooO00o_2.com2(result)
          // Advanced before nUl so that a resumed call skips a second wait.
          label = 1
          val awaited = binding.ready.nUl(this)
          if (awaited == x3.OooO00o_2.COROUTINE_SUSPENDED) {
            return awaited
          }
        }
        // Reached both when readiness completes at once and after a suspend and resume.
        binding.assignValue(value)
        Oooo000_2.aux
      }
      else -> {
        // Starts as the resume argument, so on the label-1 path the resumed value is the readiness
        // result tested below.
        var outcome = result
        if (label != 0) {
          if (label != 1) {
            OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          android.support.v4.media.session.OooO00o_2.com2(outcome)
        } else {
          android.support.v4.media.session.OooO00o_2.com2(outcome)
          label = 1
          outcome = binding.ready.nUl(this)
          if (outcome == x3.OooO00o_2.COROUTINE_SUSPENDED) {
            return outcome
          }
        }
        // The awaited readiness flag decides whether the event is updated.
        if (outcome as Boolean) {
          val store = binding.holder().store
          val current = store.current()
          val secondary = current.secondary
          // Secondary is carried over unchanged: an event (x, s) becomes (value, s).
          store.update(Event(value, secondary), EventType.Updated)
        }
        Oooo000_2.aux
      }
    }
  }
}
