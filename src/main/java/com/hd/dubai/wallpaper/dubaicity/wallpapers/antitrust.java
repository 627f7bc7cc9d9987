/*
 * An activity that fills the deadline layout with texts read from the "makurnoir" preferences and
 * gives eight image views click handlers that open links. Every preference read falls back to the
 * empty string. The link prefixes and target package are read once in onCreate. Each link id is
 * read only when its view is clicked and passed to openLink, which prefers an activity from the
 * stored package and otherwise opens a second URI. The "carte" value is copied to "cary" at
 * creation and again at destruction.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class antitrust extends AppCompatActivity {

    /**
     * Set in onCreate and read by openLink. They stay fixed for the life of the activity even if
     * the preferences change.
     */
    String appLinkPrefix, appPackage, webLinkPrefix;
    /**
     * Link ids are read from here inside each click handler rather than cached. A value changed
     * after onCreate is therefore used on the next click.
     */
    SharedPreferences candidate;
    /**
     * julie holds "carte" as read in onCreate. hinge is the default for every getString call.
     */
    String julie, hinge;

    /**
     * The (View) signature is the form Android requires for a handler named in a layout's onClick
     * attribute.
     */
    public void exits(View v){
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deadline);

        Button exitButton = findViewById(R.id.wilkinson);
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                antitrust.this.finish();
            }
        });

        // Every key below is read from this one private preference file.
        candidate = getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        hinge = "";
        julie = candidate.getString("carte", hinge);
        appLinkPrefix = candidate.getString("servants", hinge);
        appPackage = candidate.getString("launches", hinge);
        webLinkPrefix = candidate.getString("quick", hinge);

        // A fresh editor on the same file is used. apply writes asynchronously, and the value is
        // already visible to later reads through candidate.
        getSharedPreferences("makurnoir", Context.MODE_PRIVATE).edit().putString("cary", julie).apply();

        String vismay = candidate.getString("armies", hinge);
        // Each view is looked up by id in R.layout.deadline. If an id is absent, setText throws a
        // NullPointerException.
        TextView about11 = (TextView) findViewById(R.id.vismay);
        about11.setText(vismay);


        String indicate = candidate.getString("monuments", hinge);
        TextView about12 = (TextView) findViewById(R.id.indicate);
        about12.setText(indicate);

        // The "handicap" string is read again beside each titled block, so all eight of those
        // views show the same text.
        String pork = candidate.getString("handicap", hinge);
        TextView about13 = (TextView) findViewById(R.id.pork);
        about13.setText(pork);

        ImageView about14 = (ImageView) findViewById(R.id.samudrasen);
        about14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If "plea" is missing, the link id is empty and openLink receives only the
                // prefixes, for example appLinkPrefix "a:" gives the URI "a:".
                openLink(antitrust.this, candidate.getString("plea",hinge));
            }
        });

        String putnam = candidate.getString("enable", hinge);
        TextView about21 = (TextView) findViewById(R.id.putnam);
        about21.setText(putnam);

        String tilak = candidate.getString("handicap", hinge);
        TextView about22 = (TextView) findViewById(R.id.tilak);
        about22.setText(tilak);

        ImageView about23 = (ImageView) findViewById(R.id.backup);
        about23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handlers differ only in the preference key they read for the link id.
                openLink(antitrust.this, candidate.getString("testament",hinge));
            }
        });

        String wilderness = candidate.getString("collapse", hinge);
        TextView about24 = (TextView) findViewById(R.id.wilderness);
        about24.setText(wilderness);

        String stanton = candidate.getString("handicap", hinge);
        TextView about31 = (TextView) findViewById(R.id.stanton);
        about31.setText(stanton);

        ImageView about32 = (ImageView) findViewById(R.id.first);
        about32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(antitrust.this, candidate.getString("subodh",hinge));
            }
        });

        String malcolm = candidate.getString("shobhan", hinge);
        TextView about33 = (TextView) findViewById(R.id.malcolm);
        about33.setText(malcolm);

        String louisville = candidate.getString("handicap", hinge);
        TextView about34 = (TextView) findViewById(R.id.louisville);
        about34.setText(louisville);

        ImageView about41 = (ImageView) findViewById(R.id.feeder);
        about41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(antitrust.this, candidate.getString("snacks",hinge));
            }
        });

        String mcsg = candidate.getString("inbound", hinge);
        TextView about42 = (TextView) findViewById(R.id.mcsg);
        about42.setText(mcsg);

        String reduce = candidate.getString("handicap", hinge);
        TextView about43 = (TextView) findViewById(R.id.reduce);
        about43.setText(reduce);

        ImageView about44 = (ImageView) findViewById(R.id.nagarjun);
        about44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(antitrust.this, candidate.getString("arctic",hinge));
            }
        });

        String behalf = candidate.getString("factor", hinge);
        TextView about51 = (TextView) findViewById(R.id.behalf);
        about51.setText(behalf);

        String jennifer = candidate.getString("handicap", hinge);
        TextView about52 = (TextView) findViewById(R.id.jennifer);
        about52.setText(jennifer);

        ImageView about53 = (ImageView) findViewById(R.id.threshold);
        about53.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(antitrust.this, candidate.getString("balloon",hinge));
            }
        });

        String clarified = candidate.getString("rescue", hinge);
        TextView about54 = (TextView) findViewById(R.id.clarified);
        about54.setText(clarified);

        String hehe = candidate.getString("handicap", hinge);
        TextView about61 = (TextView) findViewById(R.id.hehe);
        about61.setText(hehe);

        ImageView about62 = (ImageView) findViewById(R.id.chapel);
        about62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(antitrust.this, candidate.getString("anton",hinge));
            }
        });

        String jagadev = candidate.getString("oxygen", hinge);
        TextView about63 = (TextView) findViewById(R.id.jagadev);
        about63.setText(jagadev);

        String numeric = candidate.getString("handicap", hinge);
        TextView about64 = (TextView) findViewById(R.id.numeric);
        about64.setText(numeric);

        ImageView about72 = (ImageView) findViewById(R.id.horton);
        about72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(antitrust.this, candidate.getString("east",hinge));
            }
        });

        // The black background is set after all views are filled and overrides whatever the layout
        // defines.
        RelativeLayout mainLL = (RelativeLayout) findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.BLACK);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // julie still holds the value from onCreate, so "cary" is reset to that snapshot even if
        // "carte" changed while the activity was open.
        getSharedPreferences("makurnoir", Context.MODE_PRIVATE).edit().putString("cary", julie).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the preferred app if it is installed, otherwise via the fallback prefix.
    public void openLink(Context context,String linkId) {
        // Both intents are built up front by plain string concatenation. With appLinkPrefix "a:"
        // and linkId "b", goto1 targets "a:b". goto2 is used only if no matching app is found.
        Intent goto1 = new Intent(Intent.ACTION_VIEW, Uri.parse(appLinkPrefix+linkId));
        Intent goto2 = new Intent(Intent.ACTION_VIEW, Uri.parse(webLinkPrefix+linkId));

        boolean appinstall = false;

        // The activity's own context is passed in by the callers, so its package manager is
        // queried.
        PackageManager packageManager = context.getPackageManager();
        // Only activities that can handle the preferred URI are checked. The first one whose
        // package equals appPackage is used, and the loop stops there.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(goto1, 0);
        for(ResolveInfo app:activities) {
            if(app.activityInfo.applicationInfo.packageName.equals(appPackage)){
                ComponentName componentName = new ComponentName(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
                // NEW_TASK starts the target in its own task. RESET_TASK_IF_NEEDED and CLEAR_TOP
                // bring an existing task of that app to a fresh state instead of stacking on it.
                goto1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goto1.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                goto1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting an explicit component sends the intent straight to that activity, so no
                // app chooser appears.
                goto1.setComponent(componentName);
                // This start is not wrapped in a try block. Only the fallback start below catches
                // ActivityNotFoundException.
                context.startActivity(goto1);
                appinstall = true;
                break;
            }
        }

        // The fallback URI is opened whenever no activity from appPackage matched, including when
        // appPackage is empty. With no app to open it, the reason is shown instead.
        if(!appinstall){
            try {
                context.startActivity(goto2);
            } catch (ActivityNotFoundException e) {
                // The exception message is shown as a short toast, and the activity stays open.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
