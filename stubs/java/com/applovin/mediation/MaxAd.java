// Stand-in for AppLovin MAX's MaxAd, which is not served here (the stand-in SDK never loads one).
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();
}
