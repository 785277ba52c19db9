/*
 * Builds two constants with OooO0O0_2.Con: supportedTypes from six oo0o0Oo_2 entries and
 * defaultType from oo0o0Oo_2.aUX.
 */
package app.types;

import a5.oo0o0Oo_2;

import java.util.LinkedHashSet;

import p5.OooO0O0_2;
import p5.OooO0OO_2;

import s3.OooOOOO_2;

public abstract class DirectoryTypes {
    public static final LinkedHashSet<OooO0O0_2> supportedTypes = getSupportedTypes();
    public static final OooO0O0_2 defaultType = OooO0O0_2.Con(oo0o0Oo_2.aUX);

    private static LinkedHashSet<OooO0O0_2> getSupportedTypes() {
        Iterable<OooO0OO_2> types = OooOOOO_2.Com3(new OooO0OO_2[] {
                oo0o0Oo_2.aux,
                oo0o0Oo_2.AUX,
                oo0o0Oo_2.con,
                oo0o0Oo_2.aUx,
                oo0o0Oo_2.AUx,
                oo0o0Oo_2.AuX
        });

        // LinkedHashSet keeps the iteration order of types and drops any entry that Con maps to an
        // equal value.
        LinkedHashSet<OooO0O0_2> result = new LinkedHashSet<>();

        for (OooO0OO_2 type : types) {
            result.add(OooO0O0_2.Con(type));
        }

        return result;
    }
}
