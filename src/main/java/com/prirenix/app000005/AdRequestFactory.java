/*
 * Builds the AdMob AdRequest used for the rewarded video ads, registering six fixed device IDs as
 * test devices so those devices receive test ads instead of live ones.
 */
package com.prirenix.app000005;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("1199779EF7DE38E27EA29A1E475B557F")
                .addTestDevice("614200108CB71D13C2A1BD9DDC86D1C5")
                .addTestDevice("9840E0EF84D3D42A75EEDB6B7E74403B")
                .addTestDevice("AA2E2AB5FD9282DBC02A5DC800A9334C")
                .addTestDevice("244B51BF3F23AE8ECB94BCD07E05425B")
                .addTestDevice("5C75990A9AFFF811D4B7269E27138947")
                .build();
    }

}
