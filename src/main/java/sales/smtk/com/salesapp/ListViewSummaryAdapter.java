/*
 * Shows a list of SummaryObject records as list-view rows, each with four text fields and
 * alternating background colours. The constructor keeps the caller's list as the displayed list
 * and copies its items into a second list. filter rebuilds the displayed list from that copy,
 * keeping items whose agreement number contains the query, then tells the view to redraw. Because
 * the displayed list is the caller's own list object, filtering clears and refills that list in
 * place.
 */
package sales.smtk.com.salesapp;

import android.content.Context;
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

public class ListViewSummaryAdapter extends BaseAdapter {

    private static final String TAG = "ListViewSummaryAdapter";

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * The same list object passed in. getCount, getItem and getView read it, and filter clears it,
     * so the caller sees every filter change.
     */
    private List<SummaryObject> summaryList = null;
    // Unfiltered copy of the items, used to restore the list when filtering
    private ArrayList<SummaryObject> arraylist;

    /**
     * The copy taken here fixes which items filter can restore, so items added to the original
     * list later are dropped on the next filter call.
     */
    public ListViewSummaryAdapter(Context context,
                                 List<SummaryObject> summaryList) {
        mContext = context;
        this.summaryList = summaryList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<SummaryObject>();
        this.arraylist.addAll(summaryList);
    }

    /**
     * Holds a row's four TextViews so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView AgreementNo;
        TextView CustomerName;
        TextView DueAmount;
        TextView paidAmount;
    }

    @Override
    public int getCount() {
        return summaryList.size();
    }

    @Override
    public SummaryObject getItem(int position) {
        return summaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift whenever filter changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means there is no recycled row, so a new one is inflated and its holder
        // stored as the tag. Otherwise the holder from the earlier inflation is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.summary_item, null);
            // Locate the TextViews in summary_item.xml
            holder.AgreementNo = (TextView) view.findViewById(R.id.sumr_a);
            holder.CustomerName = (TextView) view.findViewById(R.id.sumr_b);
            holder.DueAmount = (TextView) view.findViewById(R.id.sumr_c);
            holder.paidAmount = (TextView) view.findViewById(R.id.sumr_d);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Alternate row background colours
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#F0FFFF"));
        } else {
            view.setBackgroundColor(Color.parseColor("#F0F8FF"));
        }

        Log.e(TAG, "Response getAgrNoccc: "+summaryList.get(position).getAgreementNo());
        // Set the results into TextViews
     try
        {
            holder.AgreementNo.setText(summaryList.get(position).getAgreementNo());
            holder.CustomerName.setText(summaryList.get(position).getCustomerName());
            holder.DueAmount.setText(summaryList.get(position).getDueAmount());
            holder.paidAmount.setText(summaryList.get(position).getPaidAmount());
}

        catch (Exception e)
        {
                   e.printStackTrace();
        }

        return view;
    }

    // Filter the list by agreement number
    public void filter(String charText) {
        // Both the query and the agreement numbers are lowercased, so matching ignores case: "ab"
        // matches "AB123".
        charText = charText.toLowerCase(Locale.getDefault());
        summaryList.clear();
        // An empty query restores every item from the copy.
        if (charText.length() == 0) {
            summaryList.addAll(arraylist);
        } else {
            for (SummaryObject wp : arraylist) {
                if (wp.getAgreementNo().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    summaryList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
