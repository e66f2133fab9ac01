/*
 * Binds a list of BloodBean records to rows of a list view, one row per element. Each row is
 * inflated from R.layout.bloodrow the first time and then reused, with its text views cached in a
 * Viewholder kept as the row's tag. A row shows its one-based position, the bean's friend name,
 * gender and blood group.
 */
package com.garsalia.emergency.ambulance_project.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.Bean.BloodBean;
import com.garsalia.emergency.ambulance_project.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BloodAdapter extends BaseAdapter {

    ArrayList<BloodBean> slist = new ArrayList<BloodBean>();
    String producturl, result, productname, productprice, status, productid, brand, strstatus, Quantity, strorderid, userid;
    ProgressDialog pDialog;
    Double doublesrclat, doublesrclong, doublehoslat, doublehoslong;
    Double resultkm = 0.00;
    HashMap<String, String> hashMap = new HashMap<>();

    Context context;
    /**
     * Keeps the caller's list itself, not a copy, so getCount and getView read whatever that list
     * holds when they run; the context is used only to get the layout inflater.
     */
    public BloodAdapter(ArrayList<BloodBean> slist, Context context) {
        this.slist = slist;
        this.context = context;
    }

    public int getCount() {
        return slist.size();
    }

    public Object getItem(int position) {
        return slist.get(position);
    }

    /**
     * The id is the position itself, so an id names a slot in the list, not a particular record:
     * after the list changes the same id can belong to a different bean.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row: it builds a new row only when the list view has none to recycle, otherwise it
     * rewrites the recycled row's cached views with the data for this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder viewhold;
        final BloodBean myordersbean = slist.get(position);
        if (convertView == null) {
            viewhold = new Viewholder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the parent so the row's layout params fit the list, but with
            // attachToRoot false because the list view adds the row itself.
            convertView = inflater.inflate(R.layout.bloodrow, parent, false);
            viewhold.txtid = (TextView) convertView.findViewById(R.id.txtid);
            viewhold.txtpersonname = (TextView) convertView.findViewById(R.id.txtPersonnm);
            viewhold.txtopen = (TextView) convertView.findViewById(R.id.txtopen);
            viewhold.txtfrom = (TextView) convertView.findViewById(R.id.txtfrom);
            viewhold.txtto = (TextView) convertView.findViewById(R.id.txtto);
            viewhold.txtbloodgroup = (TextView) convertView.findViewById(R.id.txtbloodgroup);
            viewhold.txtstatus = (TextView) convertView.findViewById(R.id.txtstatus);
            // Storing the holder as the tag lets later calls with a recycled row skip every
            // findViewById lookup.
            convertView.setTag(viewhold);
        } else {
            // The cast relies on every recycled row having been built by the branch above, which
            // always sets a Viewholder tag.
            viewhold = (Viewholder) convertView.getTag();
        }

        System.out.println((position + 1) + "list row");
        // The row number is shown one-based: position 0 shows "1".
        viewhold.txtid.setText(String.valueOf(position + 1));
        viewhold.txtpersonname.setText(myordersbean.getFriend_name());
        viewhold.txtopen.setText(myordersbean.getGender());
        // String.valueOf makes sure setText gets text and not a number, which setText would read
        // as a resource id.
        viewhold.txtbloodgroup.setText(String.valueOf(myordersbean.getBlood_group()));


        return convertView;
    }

    /**
     * Caches the views of one row; getView fills only some of these fields.
     */
    public class Viewholder {
        private TextView no_order, txt_ordernumber, txtstatus, txtfrom, txtto,txtopen,txtid,txtpersonname,txtbloodgroup;
        private ImageView itemimage;
        private LinearLayout llcancel, llnotcancel;
    }
}
