/*
 * Immutable request handed to ResumeProfileTask and persisted by ResumeStore. equals, hashCode and
 * toString use every field. serverName, countryCode and city may be null and are compared
 * null-safely. The other strings are dereferenced directly, so they must be non-null.
 */
package app.vpn.resume;

import kotlin.jvm.internal.Intrinsics;

// Value class for a VPN start request: account, server, payload, expiry and routing options.
public final class StartRequest {
    public final String accountId;
    public final String city;
    public final String countryCode;
    /**
     * Loaded records hold four dot-separated digit groups here.
     */
    public final String dns;
    /**
     * Epoch milliseconds, compared against System.currentTimeMillis when saving and when loading.
     */
    public final long expiresAt;
    /**
     * When false, saveRecord deletes the stored record instead of writing one.
     */
    public final boolean autoReconnect;
    public final boolean iranRouting;
    public final String payload;
    public final String serverId;
    public final String serverName;

    public StartRequest(String accountId, String serverId, String serverName, String countryCode,
            String city, String payload, long expiresAt, boolean autoReconnect, boolean iranRouting,
            String dns) {
        this.accountId = accountId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.countryCode = countryCode;
        this.city = city;
        this.payload = payload;
        this.expiresAt = expiresAt;
        this.autoReconnect = autoReconnect;
        this.iranRouting = iranRouting;
        this.dns = dns;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check comes first; otherwise every field must match, with the nullable
        // strings compared through Intrinsics.areEqual.
        if (this != other) {
            return (other instanceof StartRequest)
                    && this.accountId.equals(((StartRequest) other).accountId)
                    && this.serverId.equals(((StartRequest) other).serverId)
                    && Intrinsics.areEqual(this.serverName, ((StartRequest) other).serverName)
                    && Intrinsics.areEqual(this.countryCode, ((StartRequest) other).countryCode)
                    && Intrinsics.areEqual(this.city, ((StartRequest) other).city)
                    && this.payload.equals(((StartRequest) other).payload)
                    && this.expiresAt == ((StartRequest) other).expiresAt
                    && this.autoReconnect == ((StartRequest) other).autoReconnect
                    && this.iranRouting == ((StartRequest) other).iranRouting
                    && this.dns.equals(((StartRequest) other).dns);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step adds the next field's hash and multiplies by 31, in declaration-independent
        // but fixed order: accountId, serverId, serverName, countryCode, city, payload, expiresAt,
        // autoReconnect, iranRouting, dns. A null optional string adds 0.
        int h = this.accountId.hashCode() * 31;
        int h2 = (this.serverId.hashCode() + h) * 31;
        String serverName = this.serverName;
        int seed = (h2 + (serverName == null ? 0 : serverName.hashCode())) * 31;
        String country = this.countryCode;
        int seed2 = (seed + (country == null ? 0 : country.hashCode())) * 31;
        String city = this.city;
        int seed3 = (seed2 + (city == null ? 0 : city.hashCode())) * 31;
        int h5 = (this.payload.hashCode() + seed3) * 31;
        int h6 = (Long.hashCode(this.expiresAt) + h5) * 31;
        int h7 = (Boolean.hashCode(this.autoReconnect) + h6) * 31;
        int h8 = (Boolean.hashCode(this.iranRouting) + h7) * 31;
        // dns is added last without a further multiply, like the first term of a standard 31-based
        // fold.
        return this.dns.hashCode() + h8;
    }

    @Override
    public final String toString() {
        return "StartRequest(accountId=" + this.accountId + ", serverId=" + this.serverId
                + ", serverName=" + this.serverName + ", countryCode=" + this.countryCode
                + ", city=" + this.city + ", payload=" + this.payload + ", expiresAt="
                + this.expiresAt + ", autoReconnect=" + this.autoReconnect + ", iranRouting="
                + this.iranRouting + ", dns=" + this.dns + ")";
    }
}
