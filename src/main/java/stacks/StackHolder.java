package stacks;

/**
 * The pending-call stack a {@code app.coroutine.ResultFrame} keeps across a suspension, handed
 * back to the step when the frame resumes.
 */
public final class StackHolder {
}
