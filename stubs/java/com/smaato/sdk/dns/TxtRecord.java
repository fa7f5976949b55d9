// Stand-in for the Smaato ad SDK (not served): a DNS TXT answer, the base of app/ads/sdk/dns/DnsTxtRecord.
package com.smaato.sdk.dns;

public abstract class TxtRecord {
    public abstract String data();

    public abstract int ttl();
}
