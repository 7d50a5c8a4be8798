package so.kernel.core;

/**
 * Stand-in for the host framework's kernel event kinds.
 */
public interface KernelEventConstants {

  int DATA_CHANGED = 1;
}
