// Stand-in for the Flutter engine's message handler interface.
package e3;

import o.OooO_2;

public interface OooO0O0_2 {
    void auX(Object message, OooO_2 reply);
}
