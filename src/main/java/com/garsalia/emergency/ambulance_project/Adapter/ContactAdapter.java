/*
 * Binds a list of ContactBean records to list rows, reusing the same R.layout.bloodrow layout as
 * the blood list. A row is inflated once and then recycled, with its views cached in a Viewholder
 * set as the row's tag. Each row shows its one-based position, the contact's name and phone
 * number. The list passed in is held by reference, so the adapter always reads its current
 * contents.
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

import com.garsalia.emergency.ambulance_project.Bean.ContactBean;
import com.garsalia.emergency.ambulance_project.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAdapter extends BaseAdapter
{
    ArrayList<ContactBean> slist = new ArrayList<ContactBean>();
    String producturl, result, productname, productprice, status, productid, brand, strstatus, Quantity, strorderid, userid;
    ProgressDialog pDialog;
    Double doublesrclat, doublesrclong, doublehoslat, doublehoslong;
    Double resultkm = 0.00;
    HashMap<String, String> hashMap = new HashMap<>();

    Context context;

    /**
     * The context is used only to get the layout inflater; the list is the caller's own object.
     */
    public ContactAdapter(ArrayList<ContactBean> slist, Context context)
    {
        this.slist = slist;
        this.context = context;
    }
    public int getCount()
    {
        return slist.size();
    }
    public Object getItem(int position)
    {
        return slist.get(position);
    }
    /**
     * The position doubles as the item id, so ids are not tied to a particular contact once the
     * list changes.
     */
    public long getItemId(int position)
    {
        return position;
    }
    /**
     * Builds a row when the list view has none to recycle, otherwise reuses the recycled row's
     * cached views, then writes this position's contact into them.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final Viewholder viewhold;
        final ContactBean myordersbean = slist.get(position);
        if (convertView == null)
        {
            viewhold = new Viewholder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because the layout is shared with the blood list, its view ids are named after blood
            // fields and are reused here for contact data.
            convertView = inflater.inflate(R.layout.bloodrow, parent, false);
            viewhold.txtid = (TextView) convertView.findViewById(R.id.txtid);
            viewhold.txtpersonname = (TextView) convertView.findViewById(R.id.txtPersonnm);
            viewhold.txtmob = (TextView) convertView.findViewById(R.id.txtmob);
            viewhold.txtfrom = (TextView) convertView.findViewById(R.id.txtfrom);
            viewhold.txtto = (TextView) convertView.findViewById(R.id.txtto);
            // The phone number goes into the view with id txtbloodgroup, which is where this
            // shared layout puts its last text column.
            viewhold.txtphone = (TextView) convertView.findViewById(R.id.txtbloodgroup);
            viewhold.txtstatus = (TextView) convertView.findViewById(R.id.txtstatus);
            convertView.setTag(viewhold);
        }
        else
        {
            // The cast relies on every recycled row coming from the branch above, which always
            // sets a Viewholder tag.
            viewhold = (Viewholder) convertView.getTag();
        }

        System.out.println((position + 1) + "list row");
        // One-based row number: position 0 shows "1".
        viewhold.txtid.setText(String.valueOf(position + 1));
        viewhold.txtpersonname.setText(myordersbean.getName());
        // Debug log of the coordinate fields together with this contact's name and phone.
        System.out.println("hospital adapter" + doublesrclong + doublehoslat + doublesrclat + myordersbean.getName() + myordersbean.getPhone());
        // String.valueOf makes sure setText gets text, so a numeric phone value is not read as a
        // resource id.
        viewhold.txtphone.setText(String.valueOf(myordersbean.getPhone()));



        return convertView;
    }

    public class Viewholder
    {
        private TextView no_order, txt_ordernumber, txtstatus, txtfrom, txtto, txtid, txtpersonname, txtmob, txtphone;
        private ImageView itemimage;
        private LinearLayout llcancel, llnotcancel;
    }
}
