/*
 * Adapter that shows customer arrears entries as list rows and filters them by agreement number.
 * It keeps two lists: arrearsList is the caller's own list, which is displayed and rewritten by
 * filter, and arraylist is a copy of every entry taken once in the constructor, which filter reads
 * from. getView inflates or reuses a row, fills it through a ViewHolder, and attaches a click
 * handler that opens ReceiptHome with the entry's details as extras.
 */
package sales.smtk.com.salesapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The same list object the caller passed in, not a copy, so filter also changes the caller's
     * list.
     */
    private List<CustomerArrearsList> arrearsList = null;
    /**
     * The full set of entries as of construction. Entries added to the caller's list later are not
     * in it, and filter only ever restores rows from here.
     */
    private ArrayList<CustomerArrearsList> arraylist;
    private static final String TAG = "ListViewAdapter_DXD";


    public ListViewAdapter(Context context, List<CustomerArrearsList> arrearsList) {
        mContext = context;
        this.arrearsList = arrearsList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<CustomerArrearsList>();
        this.arraylist.addAll(arrearsList);
    }

    /**
     * Caches a row's TextViews in the view's tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView agNo;
        TextView cus_name;
        TextView item;
        TextView cus_id;
        TextView cus_address;
        TextView cus_tp;
        TextView cus_nic;
        TextView x_cus_location;



    }

    @Override
    public int getCount() {
        return arrearsList.size();
    }

    @Override
    public CustomerArrearsList getItem(int position) {
        return arrearsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever filter shrinks or rebuilds the list.
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout attributes on the item's root element are not
            // applied.
            view = inflater.inflate(R.layout.listview_item, null);
            // Locate the TextViews in listview_item.xml

            holder.agNo = (TextView) view.findViewById(R.id.x_ag_no);
            holder.item = (TextView) view.findViewById(R.id.x_item);

            holder.cus_name = (TextView) view.findViewById(R.id.x_customer_name);
            holder.cus_id = (TextView) view.findViewById(R.id.x_hp_refno);
            holder.cus_address = (TextView) view.findViewById(R.id.x_cus_address);
            holder.cus_nic = (TextView) view.findViewById(R.id.x_cus_nic);
            holder.cus_tp = (TextView) view.findViewById(R.id.x_cus_tp);
            holder.x_cus_location= (TextView) view.findViewById(R.id.x_cus_location);



            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        // Alternate row colours, applied on every bind since views are recycled
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#e6e6ff"));
        } else {

            view.setBackgroundColor(Color.parseColor("#fff9e6"));
        }


        Log.e(TAG, "Response getAgrNoccc: " + arrearsList.get(position).getAgrNo());


        // If any getter or setter here throws, the remaining fields of this row keep whatever text
        // the recycled view last held.
        try {

            holder.agNo.setText(arrearsList.get(position).getAgrNo());
            holder.item.setText((arrearsList.get(position).getAllItem()));
            holder.cus_name.setText((arrearsList.get(position).getCustomerName()));

            holder.cus_address.setText((arrearsList.get(position).getAddress()));

            holder.cus_id.setText((arrearsList.get(position).getCustomerId()));
            holder.cus_nic.setText((arrearsList.get(position).getNic()));
            holder.cus_tp.setText((arrearsList.get(position).getTp()));

            holder.x_cus_location.setText((arrearsList.get(position).getLocation()));

        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // Listen for ListView Item Click

        view.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {

                // Open the receipt screen for the selected agreement
                Intent intent = new Intent(mContext, ReceiptHome.class);

                // These keys are what ReceiptHome receives; the customer id shown in the row is
                // not passed. Position is captured as final when the row is bound, which is why a
                // fresh listener is set on each bind.
                intent.putExtra("agNO",
                        (arrearsList.get(position).getAgrNo()));
                intent.putExtra("customerName",
                        (arrearsList.get(position).getCustomerName()));
                intent.putExtra("item",
                        (arrearsList.get(position).getAllItem()));
                intent.putExtra("address",
                        (arrearsList.get(position).getAddress()));
                intent.putExtra("nic",
                        (arrearsList.get(position).getNic()));
                intent.putExtra("tp",
                        (arrearsList.get(position).getTp()));
                intent.putExtra("location",
                (arrearsList.get(position).getLocation()));

                mContext.startActivity(intent);

            }

        });

        return view;
    }

    // Filters the list by agreement number
    public void filter(String charText) {
        // Matching is case-insensitive under the default locale, so "ab1" matches an agreement
        // number "XAB12".
        charText = charText.toLowerCase(Locale.getDefault());
        arrearsList.clear();
        // An empty query restores the full snapshot.
        if (charText.length() == 0) {
            arrearsList.addAll(arraylist);
        } else {
            for (CustomerArrearsList wp : arraylist) {
                if (wp.getAgrNo().toLowerCase(Locale.getDefault()).contains(charText)) {

                    arrearsList.add(wp);
                }
            }
        }
        // Tells the ListView to rebind its rows from the rewritten list.
        notifyDataSetChanged();
    }

}
