/*
 * Wraps a gzip-compressed stream and exposes the protected Inflater of GZIPInputStream, so a
 * caller can see how many compressed bytes have been consumed while it reads decompressed output.
 * Both constructors only pass through to the superclass.
 */
package fh.kaerntencard.update;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

/**
 * Class needed to read the position of the inflater in the gunzipped stream
 * 
 */
public class CustomGZIPInputStream extends GZIPInputStream {
	/**
	 * Calls the constructor of its super class
	 * 
	 * @param is
	 *            The gzip-compressed input stream
	 * @throws IOException
	 */
	public CustomGZIPInputStream(InputStream is) throws IOException {
		super(is);
	}

	/**
	 * Calls the constructor of its super class
	 * 
	 * @param is
	 *            The gzip-compressed input stream
	 * @param size
	 *            Buffer size for the stream
	 * @throws IOException
	 */
	public CustomGZIPInputStream(InputStream is, int size) throws IOException {
		super(is, size);
	}

	/**
	 * Returns the Inflater used to gunzip the stream
	 * 
	 * @return the Inflater
	 */
	public Inflater getInflater() {
		// inf is the superclass field; DownloadIntentService divides its getBytesRead() count by
		// the expected download size to compute progress.
		return inf;
	}
}
