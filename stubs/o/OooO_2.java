// Stand-in for the Flutter engine's message reply interface.
package o;

public interface OooO_2 {
    void AuX(Object reply);
}
