/*
 * Holds one routing setup: the data folder path, the domain rule strings and the CIDR strings.
 * equals, hashCode and toString cover all three fields, and each field must be non-null because
 * these methods dereference it.
 */
package app.routing;

import java.util.List;

public final class Rules {
	public final String assetDirectory;
	public final List domains;
	public final List cidrs;

	public Rules(String str, List list, List list2) {
		this.assetDirectory = str;
		this.domains = list;
		this.cidrs = list2;
	}

	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof Rules) {
				Rules rules = (Rules) obj;
				if (this.assetDirectory.equals(rules.assetDirectory) && this.domains.equals(rules.domains) && this.cidrs.equals(rules.cidrs)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public final int hashCode() {
		// The result is (assetDirectory*31 + domains)*31 + cidrs, so each field changes the hash.
		return this.cidrs.hashCode() + ((this.domains.hashCode() + (this.assetDirectory.hashCode() * 31)) * 31);
	}

	public final String toString() {
		return "Rules(assetDirectory=" + this.assetDirectory + ", domains=" + this.domains + ", cidrs=" + this.cidrs + ')';
	}
}
