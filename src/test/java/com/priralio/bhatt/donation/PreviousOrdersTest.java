/*
 * Checks the list of a user's past orders: which orders appear, how each row shows date, goods,
 * status and image, the empty state, and cancelling. Orders are written straight to OrdersData
 * with place. The screen is started from the intent that Order's orders menu item records, so the
 * user id travels as the "UserUID" extra.
 */
package com.priralio.bhatt.donation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.priralio.bhatt.donation.FirebaseSupport.OrderData;
import com.priralio.bhatt.donation.FirebaseSupport.OrderDataTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PreviousOrdersTest extends DonationTest {

    /** Stores an order as Order_Fragment does and returns its key. */
    static String place(String uid, String goods, String status) {
        DatabaseReference orders = FirebaseDatabase.getInstance().getReference("OrdersData");
        // push gives a fresh key, and the same key is also stored inside the record as its order
        // id.
        String key = orders.push().getKey();
        // ServerValue.TIMESTAMP becomes the write time when stored, and the date column later
        // formats that value.
        orders.child(key).setValue(new OrderData(uid, goods, "details", status, ServerValue.TIMESTAMP, key));
        return key;
    }

    /** PreviousOrders as the "orders" menu item of Order opens it. */
    PreviousOrders openFromMenu() {
        Order order = openOrder();
        shadowOf(order).clickMenuItem(R.id.orders);
        // The menu item only records the intent, so the activity is started here from it to keep
        // the same extras.
        return start(PreviousOrders.class, shadowOf(order).getNextStartedActivity());
    }

    static View item(PreviousOrders previous, int position) {
        RecyclerView list = previous.findViewById(R.id.po_recyclerView);
        // findViewHolderForAdapterPosition is null for rows not laid out, so this helper works
        // only for rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOnlyThisUsersOrders() {
        String uid = signIn();
        String books = place(uid, "books", "Inprogress");
        place("someone-else", "clothes", "Inprogress");
        // Two orders of this user and one of another user: only the two are listed, in push order,
        // books first.
        place(uid, "others", "Cancelled");
        PreviousOrders previous = openFromMenu();

        RecyclerView list = previous.findViewById(R.id.po_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = item(previous, 0);
        long date = stored("OrdersData/" + books).getValue(OrderDataTime.class).getDate();
        // The row's po_order_id view shows the order's date as MM/dd/yyyy, not its id.
        assertEquals(DateFormat.format("MM/dd/yyyy", new Date(date)).toString(), text(first, R.id.po_order_id));
        assertEquals("books", text(first, R.id.po_goods_name));
        assertEquals("Inprogress", text(first, R.id.po_status));
        // Each status has its own text colour, compared as parsed ARGB values.
        assertEquals(Color.parseColor("#de34d14e"), ((TextView) first.findViewById(R.id.po_status)).getCurrentTextColor());
        assertEquals(R.drawable.books, shadowOf(((ImageView) first.findViewById(R.id.po_image)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, first.findViewById(R.id.po_cancal_button).getVisibility());

        View second = item(previous, 1);
        assertEquals("Cancelled", text(second, R.id.po_status));
        assertEquals(Color.parseColor("#dedf2a2a"), ((TextView) second.findViewById(R.id.po_status)).getCurrentTextColor());
        // The goods name "others" uses the drawable named other.
        assertEquals(R.drawable.other, shadowOf(((ImageView) second.findViewById(R.id.po_image)).getDrawable()).getCreatedFromResId());
        // A cancelled row offers no cancel button, and the GONE button takes no space.
        assertEquals(View.GONE, second.findViewById(R.id.po_cancal_button).getVisibility());
    }

    @Test
    public void noOrdersShowsBrokenHeart() {
        signIn();
        // Another user's order exists, so the empty state comes from filtering, not from an empty
        // OrdersData.
        place("someone-else", "clothes", "Inprogress");
        PreviousOrders previous = openFromMenu();
        assertEquals(View.VISIBLE, previous.findViewById(R.id.no_internet_signin).getVisibility());
        assertEquals(previous.getString(R.string.no_order), text(previous, R.id.no_text));
        assertEquals(R.drawable.brokenheart,
                shadowOf(((ImageView) previous.findViewById(R.id.no_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelSetsStatusAndReopensList() {
        String uid = signIn();
        String key = place(uid, "shoes", "Inprogress");
        PreviousOrders previous = openFromMenu();
        item(previous, 0).findViewById(R.id.po_cancal_button).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming the dialog writes Cancelled into the stored record under the same key.
        assertEquals("Cancelled", stored("OrdersData/" + key).getValue(OrderDataTime.class).getStatus());

        // After cancelling, the screen starts itself again with the same UserUID, and the reopened
        // list shows the new status.
        Intent reopened = shadowOf(previous).getNextStartedActivity();
        assertEquals(uid, reopened.getStringExtra("UserUID"));
        PreviousOrders again = start(PreviousOrders.class, reopened);
        assertEquals("Cancelled", text(item(again, 0), R.id.po_status));
        assertEquals(View.GONE, item(again, 0).findViewById(R.id.po_cancal_button).getVisibility());
    }
}
