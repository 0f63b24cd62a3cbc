/*
 * Stand-in for the Facebook mediation adapter's extras builder, which no registry here serves.
 */
package app.mediation.facebook.ads.extras;

import android.os.Bundle;

public class FacebookExtrasBuilder {
    private boolean option;

    public FacebookExtrasBuilder setOption(boolean option) {
        this.option = option;
        return this;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putBoolean("option", option);
        return extras;
    }
}
