/*
 * Wraps an HTTP entity so that writing its body reports byte progress to a listener. writeTo wraps
 * the output stream in a counting filter unless it already is one, so nested wrappers do not count
 * twice. Each write forwards the bytes, adds them to a counter seeded with a start offset, clamps
 * the counter, and passes it with the total to the listener.
 */
package com.g.a.a.entity;

import com.g.a.a.listener.ProgressListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class ProgressEntity extends HttpEntityWrapper 
{
	private final ProgressListener listener;
	
	/**
	 * start seeds the counter, so reports begin from that offset rather than from zero.
	 */
	private final long total, start;

	public ProgressEntity(final HttpEntity entity, final ProgressListener listener, final long start, final long total) 
	{
		super(entity);
		this.listener = listener;
		this.start = start;
		this.total = total;
	}

	@Override
	public final void writeTo(final OutputStream out) throws IOException 
	{
		this.wrappedEntity.writeTo(out instanceof ProgressOutputStream ? out : new ProgressOutputStream(out, this.listener, this.start, this.total));
	}

	static final class ProgressOutputStream extends FilterOutputStream 
	{
		private long written;

		private final ProgressListener listener;
		
		private long total;

		ProgressOutputStream(final OutputStream out, final ProgressListener listener, final long start, final long total) 
		{
			super(out);
			this.listener = listener;
			this.written = start;
			this.total = total;
		}

		/**
		 * Once the count passes total it drops to total minus 1000, floored at 0; e.g. total 5000
		 * and written 5200 gives 4000, so a report never exceeds total.
		 */
		private static long clampProgress(long written, long total) 
		{
			if (written > total) 
			{
				/*
				 * Report 1000 bytes less than total, but never below zero
				 */
				if ((written = total - 1000) < 0) 
				{
					written = 0;
				}
			}
			
			return written;
		}

		@Override
		public final void write(final int oneByte) throws IOException 
		{
			this.out.write(oneByte);
			this.written++;
			this.written = clampProgress(this.written, this.total);
			this.listener.onProgress(this.written, this.total);
		}

		@Override
		public final void write(final byte[] buffer, final int offset, final int count) throws IOException 
		{
			this.out.write(buffer, offset, count);
			this.written += count;
			this.written = clampProgress(this.written, this.total);
			this.listener.onProgress(this.written, this.total);
		}
	}
}
