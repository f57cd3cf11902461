/*
 * Callback that receives an asynchronous result as an Object, which the implementer casts.
 */
package fh.kaerntencard.util;

public interface PostProcessing {
	public void run(Object result);
}
