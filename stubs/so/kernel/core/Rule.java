package so.kernel.core;

/**
 * Stand-in for the host framework's rule base class.
 */
public abstract class Rule {
}
