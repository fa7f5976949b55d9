// Stand-in for the Verizon Ads SDK (not served): the ad session type that app/ad/AdSessionRecord
// holds.
package com.verizon.ads;

public class AdSession {
}
