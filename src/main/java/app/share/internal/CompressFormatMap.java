/*
 * Maps each Bitmap.CompressFormat ordinal to a small case number, PNG to 1 and WEBP to 2, leaving
 * every other format at 0.
 */
package app.share.internal;

import android.graphics.Bitmap;

// Ordinal lookup table for switches over Bitmap.CompressFormat.
public abstract class CompressFormatMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;

    static {
        int[] ordinals = new int[Bitmap.CompressFormat.values().length];
        // A constant missing from the runtime enum is skipped, which keeps its slot at 0.
        try {
            ordinals[Bitmap.CompressFormat.PNG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Bitmap.CompressFormat.WEBP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$android$graphics$Bitmap$CompressFormat = ordinals;
    }
}
