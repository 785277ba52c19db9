/*
 * Coroutine body that resolves a key to a page source and stores the source in a shared cache. It
 * scans $entries for the first entry whose value equals $key and takes that entry's key as a name.
 * It then finds the first NameTriple in $candidates whose third field equals that name and asks
 * PageFetcher.fetchSource for the source. create copies the captured values into a fresh instance
 * bound to a new completion, and invoke runs that copy's invokeSuspend directly.
 */
package app.batch;

import plugin.bridge.StringBuilderHelper;

import continuations.Completion;

import coroutines.ContinuationImpl;

import functions.BinaryFunction;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import scope.CoroutineScope;

import strings.StringDecryptor;

import kotlin.Unit;

public final class LookupContinuation extends ContinuationImpl implements BinaryFunction {
   public final ConcurrentHashMap $entries;
   public final List $candidates;
   public final List alias;
   public final ConcurrentHashMap $cache;
   public final String $key;

   public LookupContinuation(ConcurrentHashMap entries, List candidates, List alias, ConcurrentHashMap cache, String key, Completion completion) {
      this.$entries = entries;
      this.$candidates = candidates;
      this.alias = alias;
      this.$cache = cache;
      this.$key = key;
      super(2, completion);
   }

   @Override
   public final Completion create(Object value, Completion completion) {
      ConcurrentHashMap cache = $cache;
      String key = $key;
      return new LookupContinuation($entries, $candidates, alias, cache, key, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      LookupContinuation continuation = (LookupContinuation)this.create((CoroutineScope)p1, (Completion)p2);
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   // Finds the entry whose value is the key, fetches the source of the matching
   // candidate and caches it under the key.
   @Override
   public final Object invokeSuspend(Object result) {
      android.support.v4.media.session.OooO00o_2.com2(result);
      Iterable entries = $entries.entrySet();
      for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
         Object value = entry.getValue();
         String key = this.$key;
         if (Intrinsics.areEqual(value, key)) {
            String name = (String) entry.getKey();
            for (NameTriple candidate : (List<NameTriple>) $candidates) {
               if (Intrinsics.areEqual(candidate.third, name)) {
                  PageFetcher fetcher = PageFetcher.INSTANCE;
                  // The triple's fields are passed in reverse order: NameTriple("a","b","n1")
                  // gives fetchSource(fetcher, "n1", "b", "a", alias). Only the first element of
                  // the returned pair is used.
                  String html = (String) PageFetcher.fetchSource(fetcher, candidate.third, candidate.second, candidate.first, alias).first;
                  // ConcurrentHashMap rejects null values, so only a non-null source is stored. A
                  // null result only logs a message and leaves any earlier cache entry for the key
                  // untouched.
                  if (html != null) {
                     $cache.put(key, html);
                     StringBuilder builder = new StringBuilder();
                     StringBuilderHelper.appendDecoded(-181354992153790L, builder, key);
                     StringBuilderHelper.appendDecoded(-181445186467006L, builder, html);
                     PageFetcher.info(fetcher, builder.append(StringDecryptor.decode(-181539675747518L)).toString(), 0, 6);
                  } else {
                     PageFetcher.info(fetcher, StringBuilderHelper.buildDecoded(-181552560649406L, new StringBuilder(), key), 0, 6);
                  }
                  return Unit.INSTANCE;
               }
            }
            // Reached when the matched name has no candidate. Later entries with the same value
            // are not tried.
            throw new NoSuchElementException(StringDecryptor.decode(-181118768952510L));
         }
      }
      throw new NoSuchElementException(StringDecryptor.decode(-180818121241790L));
   }
}
