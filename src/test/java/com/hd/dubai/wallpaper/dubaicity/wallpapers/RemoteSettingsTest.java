package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RemoteSettingsTest extends AppTest {

    static commodity remote() {
        commodity[] read = new commodity[1];
        FirebaseDatabase.getInstance().getReference(NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(commodity.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    /** Remote settings of this version that turn ads off for every session. */
    static void publish(long version) {
        commodity settings = new commodity();
        settings.repeat = version;
        settings.winter = new abhisoka();
        settings.winter.eine = "release";
        settings.winter.suck = 0;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(settings);
    }

    abhisoka local() {
        return new Gson().fromJson(prefs.getString("shropshire", ""), abhisoka.class);
    }

    @Test
    public void firstStartOnlineUploadsLocalDefaults() throws Exception {
        start();
        commodity uploaded = remote();
        assertEquals(90, uploaded.repeat);
        assertEquals(100, uploaded.winter.suck);
        assertEquals(prefs.getString("theater11", null), uploaded.winter.vishal11);
    }

    @Test
    public void newerRemoteVersionReplacesAndAppliesLocalSettings() throws Exception {
        publish(91);
        start();
        assertEquals(91, prefs.getLong("trailers", 0));
        assertEquals(0, local().suck);
        assertFalse(sandbox.adsEnabled);
    }

    @Test
    public void equalRemoteVersionKeepsLocalSettings() throws Exception {
        publish(90);
        start();
        assertEquals(90, prefs.getLong("trailers", 0));
        assertEquals(100, local().suck);
        assertTrue(sandbox.adsEnabled);
    }

    @Test
    public void offlineAppliesSavedCopyAndReadsNothing() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        publish(91);
        sandbox.admobInterstitial = null;
        start();
        assertEquals(90, prefs.getLong("trailers", 0));
        assertEquals(100, local().suck);
        assertNotNull(sandbox.admobInterstitial);
    }
}
