/*
 * Returns null unless coarse location has been granted; otherwise it asks the network provider for
 * its cached fix.
 */
package com.prirenix.app000005.common.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.prirenix.app000005.Application;

/**
 * The last location the device knows, when the app may read it.
 */
public class LocationUtils {
    public static Location getLastLocation() {
        Context context = Application.getInstance();
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only the network provider is asked, and it may return null when it has no cached
            // fix; any exception also becomes null.
            return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return null;
        }
    }
}
