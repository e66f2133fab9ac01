/*
 * Binds a list of booking records to list rows, inflating a fresh ur_ride row for each item. For
 * each row it copies the pickup and drop locations, the price and a prefixed booking id into text
 * views, and reformats the creation timestamp for display. It then shows one of four status icons,
 * chosen by the record's status string. The list is held by reference, and getCount and getItem
 * read it on every call.
 */
package com.garsalia.emergency.ambulance_project.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.Bean.Getter_Setter;
import com.garsalia.emergency.ambulance_project.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class See_Deteils_adapter extends BaseAdapter {

    Context mcontext;
    /**
     * Backing list, held by reference and indexed directly by row position.
     */
    ArrayList<Getter_Setter> arrayList;
    /**
     * Reassigned on every getView call, so these fields only ever point at the icons of the row
     * built most recently.
     */
    ImageView szero,sone,stwo,sthree;
    /**
     * Also overwritten per row; it holds the status of the last row built.
     */
    String status;
    public See_Deteils_adapter( Context context, ArrayList<Getter_Setter> arrayList) {
        this.mcontext=context;
        this.arrayList=arrayList;
    }



    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id changes if the list is reordered.
        return i;    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The recycled view argument is never used. A new row is inflated on every call, and the
        // parent is passed only for layout parameters, since attach is false.
        LayoutInflater inflater=LayoutInflater.from(mcontext);
        View view1= inflater.inflate(R.layout.ur_ride,viewGroup,false);
        Getter_Setter getter_setter=arrayList.get(i);
        szero=(ImageView)view1.findViewById(R.id.szero);
        sone=(ImageView)view1.findViewById(R.id.sone);
        stwo=(ImageView)view1.findViewById(R.id.stwo);
        sthree=(ImageView)view1.findViewById(R.id.sthree);
        TextView Pick_Loc = (TextView) view1.findViewById(R.id.pickloc);
        TextView txttimscar = (TextView) view1.findViewById(R.id.timscar);
        TextView  mbookingid= view1.findViewById(R.id.bookingid);
        TextView Drop_Loc = (TextView) view1.findViewById(R.id.droploc);
        TextView txtcreatedate = (TextView) view1.findViewById(R.id.createdate);
        TextView txtPrice = (TextView) view1.findViewById(R.id.price);
        TextView txttype = (TextView) view1.findViewById(R.id.type);

        Pick_Loc.setText(getter_setter.getPick_location());
        Drop_Loc.setText(getter_setter.getDrop_location());

        // The stored text must match the input pattern. A time of 14:30:00 prints as 02:30 PM, and
        // weekday and month names follow the device's default locale.
        String mStringDate=getter_setter.getCreatedate();
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "E, dd MMMM, hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        // If parsing fails, the stack trace is printed and str stays null, and that null is what
        // the date view receives.
        try {
            date = inputFormat.parse(mStringDate);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.print("pehle wali date pre====>"+mStringDate);
        System.out.println("Formatted date pre====>"+str);
        txtcreatedate.setText(str);
        txtPrice.setText(getter_setter.getPrice());
        mbookingid.setText("Booking Id  "+getter_setter.getFormattedid());
        // Status must be non-null. Values other than "0" to "3" match no branch and leave the
        // icons as the layout defines them.
        status = getter_setter.getStatus();
        if (status.equals("0"))
        {
            szero.setVisibility(View.VISIBLE);
            sone.setVisibility(View.GONE);
            stwo.setVisibility(View.GONE);
            sthree.setVisibility(View.GONE);
        } else if (status.equals("1"))
        {
            szero.setVisibility(View.GONE);
            sone.setVisibility(View.VISIBLE);
            stwo.setVisibility(View.GONE);
            sthree.setVisibility(View.GONE);

        } else if (status.equals("2"))
        {
            szero.setVisibility(View.GONE);
            sone.setVisibility(View.GONE);
            stwo.setVisibility(View.VISIBLE);
            sthree.setVisibility(View.GONE);

        } else if (status.equals("3"))
        {
            szero.setVisibility(View.GONE);
            sone.setVisibility(View.GONE);
            stwo.setVisibility(View.GONE);
            sthree.setVisibility(View.VISIBLE);

        }
        return view1;

    }

}
