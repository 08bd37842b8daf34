/*
 * Carries a network type code and the ad unit id for one load.
 */
package com.alvato.support.flavor.ads.core

class AdOptions(val adType: Int, val unitId: String) {
}
