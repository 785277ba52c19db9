/*
 * Immutable holder for three strings, with field-by-field equality, a hash combined with the usual
 * multiplier 31, and a toString that places decoded labels around the fields.
 */
package app.batch;

import kotlin.jvm.internal.Intrinsics;

import strings.StringDecryptor;

public final class NameTriple {
   public final String first;
   public final String second;
   public final String third;

   public NameTriple(String first, String second, String third) {
      super();
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final String toString() {
      return new StringBuilder().append(StringDecryptor.decode(-180341379871934L)).append(this.first).append(StringDecryptor.decode(-180444459087038L)).append(this.second).append(StringDecryptor.decode(-180495998694590L)).append(this.third).append(')').toString();
   }

   @Override
   public final int hashCode() {
      // For fields "a", "b", "c" the hash is 97, then 97*31+98 = 3105, then 3105*31+99 = 96354.
      // Each field's hashCode is called directly, so a null field throws NullPointerException
      // here, while equals compares nulls through Intrinsics.areEqual.
      int result = this.first.hashCode();
      result = result * 31 + this.second.hashCode();
      result = result * 31 + this.third.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NameTriple)) {
         return false;
      } else {
         NameTriple that = (NameTriple)other;
         if (!Intrinsics.areEqual(this.first, that.first)) {
            return false;
         } else if (!Intrinsics.areEqual(this.second, that.second)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.third, that.third);
         }
      }
   }
}
