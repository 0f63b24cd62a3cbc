/*
 * Stand-in for the Facebook mediation adapter, which no registry here serves. The class is only the
 * key under which a request carries this network's extras.
 */
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
