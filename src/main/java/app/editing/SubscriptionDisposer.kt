/*
 * Waits on the provider's ready value as a resumable two-step task, then runs one of two actions
 * chosen by mode. CoN builds a fresh instance with the same binding and mode. Con casts its
 * arguments and starts that fresh instance through nul. nul moves label from 0 to 1 before
 * awaiting, so a suspended run later re-enters nul with the awaited result. Mode 0 walks every
 * handler group in the registry and launches a SignalContinuation for each SubscriptionListener.
 * Other modes rewrite the current event and refresh the context plugin.
 */
package app.editing

import app.listener.SubscriptionListener
import app.mediator.HandlerGroup
import app.provider.AppInfoProvider
import app.signal.SignalContinuation
import e4.o0OoOo0_2
import io.flutter.plugin.editing.OooOOOO_2
import r3.Oooo000_2
import t6.o0Oo0oo_2
import t6.oo0o0Oo_2
import y3.OooOOO0_2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Provider task that first waits until the provider is ready.
 * Mode 0 launches a [SignalContinuation] for every registered [SubscriptionListener];
 * any other mode clears the secondary value of the current event and refreshes the Android context plugin.
 */
public class SubscriptionDisposer(
  private val binding: AppInfoProvider,
  completion: w3.OooO0OO_2?,
  private val mode: Int
) : OooOOO0_2(2, completion), o0OoOo0_2 {
  /**
   * Resume point: 0 before the readiness wait is requested and 1 after it; nul rejects any other
   * value with a message and returns null.
   */
  private var label = 0

  /**
   * Any mode other than 0 becomes 1 in the copy, so mode 5 yields an instance with mode 1, which
   * nul handles in its else branch.
   */
  override fun CoN(value: Any?, completion: w3.OooO0OO_2?): w3.OooO0OO_2 {
    return when (mode) {
      0 -> SubscriptionDisposer(binding, completion, 0)
      else -> SubscriptionDisposer(binding, completion, 1)
    }
  }

  override fun Con(scope: Any?, completion: Any?): Any? {
    val coroutineScope = scope as o0Oo0oo_2
    val continuation = completion as w3.OooO0OO_2
    return when (mode) {
      0 -> (CoN(coroutineScope, continuation) as SubscriptionDisposer).nul(Oooo000_2.aux)
      else -> (CoN(coroutineScope, continuation) as SubscriptionDisposer).nul(Oooo000_2.aux)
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
          // Set before awaiting so that, if nUl suspends and later resumes this object, nul takes
          // the label-1 branch instead of starting the wait again.
          label = 1
          val awaited = binding.ready.nUl(this)
          if (awaited == x3.OooO00o_2.COROUTINE_SUSPENDED) {
            return awaited
          }
        }
        val registry = binding.registry
        // Handlers are iterated from CopyOnWriteArrayList snapshots, so listeners added while this
        // loop runs are not visited by it.
        for (entry in (registry.groups as Map<*, *>).entries) {
          val group = entry.value as HandlerGroup
          for (handler in group.handlers as CopyOnWriteArrayList<*>) {
            val listener = handler as? SubscriptionListener
            if (listener != null) {
              // Each listener's SignalContinuation is launched on the scope and context of that
              // listener's own host.
              oo0o0Oo_2.COn(listener.host().scope, listener.host().context, SignalContinuation(listener, null, 1), 2)
            }
          }
        }
        Oooo000_2.aux
      }
      else -> {
        if (label != 0) {
          if (label != 1) {
            OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          android.support.v4.media.session.OooO00o_2.com2(result)
        } else {
          android.support.v4.media.session.OooO00o_2.com2(result)
          label = 1
          val awaited = binding.ready.nUl(this)
          if (awaited == x3.OooO00o_2.COROUTINE_SUSPENDED) {
            return awaited
          }
        }
        val store = binding.holder().store
        val primary = store.current().primary
        // Keeps primary and drops secondary, so an event (a, b) becomes (a, null) and is published
        // as Updated.
        store.update(app.event.Event(primary, null), app.event.EventType.Updated)
        // The refresh runs only after the event update and uses the provider's options.
        binding.androidContextPlugin.refresh(binding.options)
        Oooo000_2.aux
      }
    }
  }
}
