package so.kernel.core;

/**
 * Stand-in for the host framework's kernel event.
 */
public class KernelEvent {
}
