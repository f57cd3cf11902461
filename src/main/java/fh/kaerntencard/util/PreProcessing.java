/*
 * Callback with no arguments and no result; its callers decide when it runs.
 */
package fh.kaerntencard.util;

public interface PreProcessing {
	public void run();
}
