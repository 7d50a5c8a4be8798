package so.kernel.core;

/**
 * Stand-in for the host framework's data node: the common type of
 * {@link DataSet} and {@link DataField}.
 */
public abstract class Data {
}
