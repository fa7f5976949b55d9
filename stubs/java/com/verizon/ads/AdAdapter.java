// Stand-in for the Verizon Ads SDK (not served): the adapter type that app/ad/AdRenderer extends.
package com.verizon.ads;

public interface AdAdapter {
    void release();
}
