// Stand-in for the installations library's clock; FidValidator only requires one to be given.
package time;

public final class Clock {
}
