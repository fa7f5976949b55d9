/*
 * Enumerates only the TXT record type; its constructor sets value 16.
 */
package app.ads.sdk.dns;

public enum DnsRecordType {

    TXT;

    public final int value;

    DnsRecordType() {
        this.value = 16;
    }
}
