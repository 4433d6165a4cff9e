/*
 * Builds the routing Rules lazily and only once. Inside a lock it reads the CIDR list, checks how
 * many entries it has, and makes sure a copy of routing/iran.dat whose SHA-256 matches a fixed
 * digest sits in a per-digest folder under the app files directory. It then caches the result in
 * IranCidrLoader.cached. The context comes from StatusBridge.service, so a first call made while
 * that is null fails. Later calls return the cached value without locking.
 */
package app.routing;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import app.vpn.resume.StatusBridge;

import common.IndexedLambda;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class IranRoutingProvider extends FunctionReferenceImpl implements Function0 {
	/**
	 * The copied file must match this digest. The digest also names its folder, so a different
	 * expected hash leads to a separate folder.
	 */
	private static final String EXPECTED_SHA256 = "4dfecf135f68ee33eddd284f4d1cef52dd4247ac70f0506393b7482178e4d6e0";

	public IranRoutingProvider(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags) {
		super(arity, receiver, owner, name, signature, flags);
	}

	@Override
	public final Object invoke() {
		try {
			IranCidrLoader loader = (IranCidrLoader) receiver;
			// Double-checked locking. The value is read again inside the lock so that two threads
			// never both copy the file.
			Rules rules = IranCidrLoader.cached;
			if (rules != null) {
				return rules;
			}
			Rules loaded;
			synchronized (loader) {
				loaded = IranCidrLoader.cached;
				if (loaded == null) {
					Handler handler = StatusBridge.handler;
					Context context = StatusBridge.service;
					if (context == null) {
						throw new IllegalArgumentException("VPN_SERVICE_UNAVAILABLE");
					}
					AssetManager assets = context.getAssets();
					List cidrs = IranCidrLoader.loadCidrs(assets);
					int size = cidrs.size();
					// Accepts 1500 to 3000 entries. For example, 1499 fails the first test, 3001
					// fails the second, and 3000 passes.
					if (1500 > size || size >= 3001) {
						throw new IllegalArgumentException("IRAN_ROUTING_DATA_INVALID");
					}
					File dir = new File(context.getFilesDir(), "routing/" + EXPECTED_SHA256);
					if (!dir.exists() && !dir.mkdirs()) {
						throw new IllegalArgumentException("IRAN_ROUTING_DATA_INVALID");
					}
					File target = new File(dir, "iran.dat");

					// An existing copy is reused only if its hash matches.
					boolean valid = false;
					if (target.isFile()) {
						// The whole file is read into memory to hash it.
						byte[] digest = MessageDigest.getInstance("SHA-256").digest(FilesKt.readBytes(target));
						valid = ArraysKt.joinToString(digest, "", "", "", -1, "...", new IndexedLambda(8)).equals(EXPECTED_SHA256);
					}
					if (!valid) {
						// The asset is copied to a temp file in the same folder first. A partial
						// or mismatched copy therefore never appears under the name iran.dat.
						File temp = File.createTempFile("iran-", ".dat", dir);
						try {
							InputStream in = assets.open("routing/iran.dat");
							try {
								FileOutputStream out = new FileOutputStream(temp);
								try {
									ByteStreamsKt.copyTo(in, out, 8192);
								} catch (Throwable e) {
									CloseableKt.closeFinally(out, e);
									throw e;
								}
								out.close();
							} catch (Throwable e) {
								CloseableKt.closeFinally(in, e);
								throw e;
							}
							in.close();
							byte[] digest = MessageDigest.getInstance("SHA-256").digest(FilesKt.readBytes(temp));
							if (!ArraysKt.joinToString(digest, "", "", "", -1, "...", new IndexedLambda(8)).equals(EXPECTED_SHA256)) {
								throw new IllegalArgumentException("IRAN_ROUTING_DATA_INVALID");
							}
							// An old, mismatched target is removed first, because renameTo is not
							// guaranteed to replace an existing file.
							if (target.exists() && !target.delete()) {
								throw new IllegalArgumentException("IRAN_ROUTING_DATA_INVALID");
							}
							if (!temp.renameTo(target)) {
								throw new IllegalArgumentException("IRAN_ROUTING_DATA_INVALID");
							}
						} finally {
							// After a successful rename, temp no longer exists. This only removes
							// what a failed copy, check or rename leaves behind.
							temp.delete();
						}
					}
					// The Rules point to the folder that holds iran.dat, carry one domain rule
					// referring to it, and carry the loaded CIDRs.
					loaded = new Rules(dir.getAbsolutePath(), CollectionsKt.listOf("ext:iran.dat:all"), cidrs);
					IranCidrLoader.cached = loaded;
				}
			}
			return loaded;
		} catch (Throwable e) {
			// Checked exceptions such as IOException pass through unwrapped.
			throw rethrow(e);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because of erasure the cast is never checked, so any Throwable is thrown as it is. The
		// return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
