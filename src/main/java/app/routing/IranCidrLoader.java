/*
 * Reads the bundled asset routing/iran_cidrs.txt as UTF-8 and returns its lines as a list, each
 * trimmed and then kept or dropped by an IndexedLambda predicate. The shared cached field holds
 * the built Rules; IranRoutingProvider reads it and fills it while holding a lock on the loader
 * object.
 */
package app.routing;

import android.content.res.AssetManager;

import common.IndexedLambda;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

public final class IranCidrLoader {
	public static final IranCidrLoader INSTANCE;
	/**
	 * Null until the first successful load. It is volatile so that the unlocked read in
	 * IranRoutingProvider.invoke sees a fully built Rules.
	 */
	public static volatile Rules cached;

	static {
		INSTANCE = new IranCidrLoader();
	}

	// Reads the bundled CIDR list; the reader is closed on every path.
	public static final List loadCidrs(AssetManager assets) throws IOException {
		InputStream is = assets.open("routing/iran_cidrs.txt");
		Charset charset = Charsets.UTF_8;
		InputStreamReader isr = new InputStreamReader(is, charset);
		Closeable reader = new BufferedReader(isr, 8192);
		List cidrs;
		try {
			Sequence lines = TextStreamsKt.lineSequence((BufferedReader) reader);
			// constrainOnce makes any second iteration fail, because the underlying reader can
			// only be read once.
			Sequence once = SequencesKt.constrainOnce(lines);
			TrimFunction trim = TrimFunction.TRIM;
			Sequence trimmed = SequencesKt.map(once, trim);
			IndexedLambda filter = new IndexedLambda(9);
			// toList drains the lazy sequence while the reader is still open. The reader is closed
			// right after this.
			cidrs = SequencesKt.toList(SequencesKt.filter(trimmed, filter));
		} catch (Throwable e) {
			// closeFinally closes the reader and adds any close failure to e as a suppressed
			// exception.
			CloseableKt.closeFinally(reader, e);
			throw e;
		}
		reader.close();
		return cidrs;
	}
}
