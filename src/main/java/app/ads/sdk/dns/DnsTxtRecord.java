/*
 * Immutable TXT record holding text data and a time-to-live, exposed through the data() and ttl()
 * accessors of the library's TxtRecord base type.
 */
package app.ads.sdk.dns;

import com.smaato.sdk.dns.TxtRecord;

public final class DnsTxtRecord extends TxtRecord {

    public final String data;
    public final int ttl;

    public DnsTxtRecord(String data, int ttl) {
        // Rejecting null here lets equals, hashCode and toString use data without checks.
        if (data == null) {
            throw new NullPointerException("Null data");
        }
        this.data = data;
        this.ttl = ttl;
    }


    @Override
    public final String data() {
        return data;
    }


    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any TxtRecord can compare equal, since the other side is read through its accessors
        // rather than its fields.
        if (o instanceof TxtRecord) {
            TxtRecord that = (TxtRecord) o;
            return (this.data.equals(that.data())) && (this.ttl == that.ttl());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((this.data.hashCode() ^ 1000003)) * 1000003 ^ this.ttl;
    }

    @Override
    public final String toString() {
        return "TxtRecord{data=" + data + ", ttl=" + ttl + "}";
    }


    @Override
    public final int ttl() {
        return ttl;
    }

}
