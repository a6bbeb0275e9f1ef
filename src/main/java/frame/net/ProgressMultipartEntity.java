/*
 * Multipart request body that counts the bytes passing through while it is written. Each write
 * call on the wrapped stream reports the running total to the listener.
 */
package frame.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 写出时报告已写字节数的 multipart 请求体
 */
public class ProgressMultipartEntity extends MultipartRequestEntity {

	private final ProgressListener listener;

	public ProgressMultipartEntity(Part[] parts, HttpMethodParams params, ProgressListener listener) {
		super(parts, params);
		this.listener = listener;
	}

	@Override
	public void writeRequest(OutputStream out) throws IOException {
		// Each writeRequest call wraps the stream in a new counter, so a repeated write starts
		// counting again from zero.
		super.writeRequest(new CountingOutputStream(out, listener));
	}

	public interface ProgressListener {
		/**
		 * The value passed is the cumulative number of bytes written so far, including boundaries
		 * and part headers, not only file data.
		 */
		void onProgress(long sinceLength);
	}

	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred = 0;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Writing the whole chunk to the wrapped stream avoids FilterOutputStream's
			// byte-by-byte default and gives one report per chunk.
			out.write(b, off, len);
			transferred += len;
			listener.onProgress(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.onProgress(transferred);
		}
	}
}
