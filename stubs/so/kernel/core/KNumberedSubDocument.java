package so.kernel.core;

/**
 * Stand-in for the host framework's numbered sub document: one line of a
 * {@link KNumberedSubDataSet}, read through its child sets.
 */
public class KNumberedSubDocument extends DataSet {
}
