/*
 * Maps the DNS class IN to its numeric wire value, one.
 */
package app.ads.sdk.dns;

public enum DnsClass {

    IN(1);

    public final int value;

    DnsClass(int value) {
        this.value = value;
    }
}
