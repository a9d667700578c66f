/*
 * Contract for mapping a stack trace to a filtered array of elements.
 */
package notify;

public interface StackTraceFilter
{
    StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
