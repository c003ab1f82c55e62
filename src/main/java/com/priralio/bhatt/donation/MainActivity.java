/*
 * Shows the home screen: a two-column grid of six donation categories, where tapping a category
 * opens the Order screen with that category's label as the "subcategory" extra. A listener on the
 * collapsing app bar shows the toolbar title and a bottom bar only while the bar is fully
 * collapsed. Three public handlers, each taking the clicked View, open the policy page, an email
 * chooser or the phone dialer through system intents.
 */
package com.priralio.bhatt.donation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priralio.bhatt.donation.Adapter.AdapterData;
import com.priralio.bhatt.donation.Adapter.RecycleviewAdapter;

import java.util.ArrayList;

/**
 * Implements the adapter's click listener so that the grid adapter, which receives this activity,
 * can hand tapped category labels back to onListItemClick.
 */
public class MainActivity extends AppCompatActivity
        implements RecycleviewAdapter.ListItemClickListener {

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView textView;
    /**
     * Filled in onCreate with one entry per category, in display order; each entry pairs a
     * drawable with its localized label.
     */
    private ArrayList<AdapterData> adapterDatas = new ArrayList<>();
    private RelativeLayout bottom_relative;

    /**
     * Uses ACTION_VIEW with an https URI, so the system picks the app, usually a browser, that
     * shows the page; startActivity throws ActivityNotFoundException if no app can handle it.
     */
    public void documents_photo_fun(View view) {
        //Policy URL
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://donation-app.example/privacy-policy"));
        startActivity(i);
    }


    public void email_photo(View view) {
        // EXTRA_EMAIL must be a String array even for one recipient; the chooser makes the user
        // pick the sending app on every tap.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@donation-app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT,"Support Donation Vadodara");
        startActivity(Intent.createChooser(intent,"Send Email"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CollapsingToolbarLayout ctl = findViewById(R.id.collapsingToolbarLayout);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        toolbar = findViewById(R.id.maintoolbar);

        textView = toolbar.findViewById(R.id.toolbar_title);
        bottom_relative = findViewById(R.id.bottom_hide);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Both fields live inside the anonymous listener, so their state persists across its
            // callbacks but not beyond this activity instance.
            boolean isTitleShown = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks "not read yet"; the total scroll range is read on the first callback
                // and cached after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to -scrollRange when collapsed;
                // with a range of 300, an offset of -300 gives 0 and takes this branch, while -120
                // does not.
                if (scrollRange + verticalOffset == 0) {
                    //Collapsed
                    textView.setText(getResources().getString(R.string.donation));
                    bottom_relative.setVisibility(View.VISIBLE);
                    // The flag lets the else branch run only once per collapse, so repeated
                    // partial offsets while expanding don't reset the views again.
                    isTitleShown = true;
                } else if (isTitleShown) {
                    //Expanded
                    textView.setText(" ");
                    isTitleShown = false;
                    bottom_relative.setVisibility(View.INVISIBLE);
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        adapterDatas.add(new AdapterData(R.drawable.clothes, getResources().getString(R.string.clothes)));
        adapterDatas.add(new AdapterData(R.drawable.books, getResources().getString(R.string.books)));
        adapterDatas.add(new AdapterData(R.drawable.shoe, getResources().getString(R.string.shoes)));
        adapterDatas.add(new AdapterData(R.drawable.household, getResources().getString(R.string.household)));
        adapterDatas.add(new AdapterData(R.drawable.electronics, getResources().getString(R.string.electronics)));
        adapterDatas.add(new AdapterData(R.drawable.other, getResources().getString(R.string.others)));

        // Passing this activity as the listener routes item taps to onListItemClick.
        RecycleviewAdapter adapter = new RecycleviewAdapter(getBaseContext(), adapterDatas, this);
        // Span count 2 lays the six categories out as three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        //Recycle slide ui

        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // Starts each item one full item height above its place and slides it down in 100 ms,
        // while the fade-in lasts 500 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The 0.5 delay starts each child half of the animation's duration after the previous one,
        // so the items appear in a staggered cascade.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        // The layout animation is set before the adapter, so the first layout pass of the items
        // already plays it.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onListItemClick(String s) {
        //Add Orderpage on next clicks
        Intent orderintent = new Intent(MainActivity.this, Order.class);
        orderintent.putExtra("subcategory", s);
        startActivity(orderintent);
    }


    public void phone_photo_fun(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
        // call, so no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:+910000000000"));

        startActivity(callIntent);
    }
}
