/*
 * Shows a list of booking records, one Getter_Setter per row. Each call to getView inflates a new
 * R.layout.see_details row and copies nine of the record's fields into its text views: pickup and
 * drop place and time, price, type, who the booking is for, emergency type and destination
 * hospital. Only getCount and getView read the list. getItem returns null and getItemId returns 0
 * for every position.
 */
package com.garsalia.emergency.ambulance_project.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.Bean.Getter_Setter;
import com.garsalia.emergency.ambulance_project.R;

import java.util.ArrayList;

public class See_Details extends BaseAdapter
{
    Context mContext;
    ArrayList<Getter_Setter> arrayList;

    /**
     * Keeps the caller's list itself, so the row count follows whatever that list holds.
     */
    public See_Details(Context context, ArrayList<Getter_Setter> ar)
    {
        this.mContext = context;
        this.arrayList=ar;
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is never reused: every call inflates a fresh row and looks up all nine views
     * again.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Getter_Setter g = arrayList.get(position);
        // Inflated with no parent, so the list view supplies the layout params when it adds the
        // row.
        View view=LayoutInflater.from(mContext).inflate(R.layout.see_details,null);
        TextView Pick_Loc=(TextView)view.findViewById(R.id.pick_location);
        TextView Pick_time=(TextView)view.findViewById(R.id.pickup_time);
        TextView Drop_Loc=(TextView)view.findViewById(R.id.drop_location);
        TextView Drop_Time=(TextView)view.findViewById(R.id.drop_time);
        TextView Price=(TextView)view.findViewById(R.id.price);
        TextView Type=(TextView)view.findViewById(R.id.type);
        TextView Booking_for=(TextView)view.findViewById(R.id.booking_for);
        TextView Type_of_Emergency=(TextView)view.findViewById(R.id.type_of_emergency);
        TextView Hospital_name=(TextView)view.findViewById(R.id.drop_hospital_name);

        // Each value goes straight to setText as the record holds it, with no formatting or null
        // handling here.
        Pick_Loc.setText(g.getPick_location());
        Pick_time.setText(g.getPickup_time());
        Drop_Loc.setText(g.getDrop_location());
        Drop_Time.setText(g.getDrop_time());
        Price.setText(g.getPrice());
        Type.setText(g.getType());
        Booking_for.setText(g.getBooking_for());
        Type_of_Emergency.setText(g.getType_of_emergency());
        Hospital_name.setText(g.getDrop_hospital_name());


        return view;

    }

}
