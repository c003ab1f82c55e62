/*
 * Checks MainActivity's category grid, its tap-to-order navigation, the collapsing app bar and the
 * three contact buttons, each on a freshly built activity. Robolectric records started intents
 * instead of launching them, so the tests read them back with getNextStartedActivity.
 */
package com.priralio.bhatt.donation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup runs create, start, resume and visible, so the layout and the grid are bound
        // before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsSixCategoriesInTwoColumns() {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] names = new String[6];
        for (int i = 0; i < 6; i++) {
            // Binding fresh holders reads all six names without relying on which rows the grid has
            // laid out.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            names[i] = ((TextView) holder.itemView.findViewById(R.id.recycleview_textview)).getText().toString();
        }
        assertArrayEquals(new String[]{"clothes", "books", "shoes", "household", "electronics", "others"}, names);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // the first row is checked through its real view.
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(R.drawable.clothes, shadowOf(((ImageView) first.findViewById(R.id.recycleview_imageview))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOpensOrderWithTheCategory() {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Position 2 is "shoes" in the order asserted above, so the extra must carry that name.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Order.class.getName(), started.getComponent().getClassName());
        assertEquals("shoes", started.getStringExtra("subcategory"));
    }

    @Test
    public void collapsingShowsTitleAndContactBar() {
        AppBarLayout appBar = activity.findViewById(R.id.appBarLayout);
        TextView title = activity.findViewById(R.id.toolbar_title);
        View bottom = activity.findViewById(R.id.bottom_hide);
        // The bar is INVISIBLE rather than GONE, so it keeps its place in the layout while hidden.
        assertEquals(View.INVISIBLE, bottom.getVisibility());

        // With animate false the bar moves at once, and idling then delivers the offset change
        // that updates the title and the contact bar.
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.donation), title.getText().toString());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The expanded state restores a single-space title, not an empty string.
        assertEquals(" ", title.getText().toString());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
    }

    @Test
    public void contactButtonsStartPolicyEmailAndDialer() {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.documents_photo).performClick();
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://donation-app.example/privacy-policy", policy.getDataString());

        activity.findViewById(R.id.email_photo).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // The email intent arrives wrapped in a chooser, so its recipients and subject are read
        // from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@donation-app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Support Donation Vadodara", email.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.phone_photo).performClick();
        Intent dial = shadow.getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+910000000000", dial.getDataString());
    }
}
