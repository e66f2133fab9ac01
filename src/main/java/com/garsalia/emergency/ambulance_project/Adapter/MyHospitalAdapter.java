/*
 * Binds a list of Hospitalbean records to rows of R.layout.row_layout, recycling rows through a
 * Viewholder kept as each row's tag. For each row it shows the one-based position, the hospital
 * name and its open-now text. It also turns the bean's pick and drop coordinates into a
 * straight-line distance in kilometres, rounded to two decimals. The coordinate and distance
 * fields are shared by the whole adapter and rewritten on every getView call, so they only ever
 * hold the values of the row bound last.
 */
package com.garsalia.emergency.ambulance_project.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.emergency.ambulance_project.Bean.Hospitalbean;
import com.garsalia.emergency.ambulance_project.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MyHospitalAdapter extends BaseAdapter
{
    ArrayList<Hospitalbean> slist = new ArrayList<Hospitalbean>();
    String producturl, result, productname, productprice, status, productid, brand, strstatus, Quantity, strorderid, userid;
    ProgressDialog pDialog;
    Double doublesrclat, doublesrclong, doublehoslat, doublehoslong;
    Double resultkm = 0.00;
    HashMap<String, String> hashMap = new HashMap<>();

    Context context;


    /**
     * Holds the caller's list by reference, so rows reflect its current contents; the context is
     * used for the inflater.
     */
    public MyHospitalAdapter(ArrayList<Hospitalbean> slist, Context context)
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
     * The position is the id, so ids move with list order and do not identify a hospital.
     */
    public long getItemId(int position)
    {
        return position;
    }
    /**
     * Reuses a recycled row when one is given, then fills it with this hospital's name, open
     * status and computed distance.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final Viewholder viewhold;
        final Hospitalbean myordersbean = slist.get(position);
        if (convertView == null)
        {
            viewhold = new Viewholder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_layout, parent, false);
            viewhold.txtid = (TextView) convertView.findViewById(R.id.txtid);
            viewhold.txthospitalname = (TextView) convertView.findViewById(R.id.txthospitalname);
            viewhold.txtopen = (TextView) convertView.findViewById(R.id.txtopen);
            viewhold.txtfrom = (TextView) convertView.findViewById(R.id.txtfrom);
            viewhold.txtto = (TextView) convertView.findViewById(R.id.txtto);
            // The distance text view has the layout id price.
            viewhold.txtkm = (TextView) convertView.findViewById(R.id.price);
            viewhold.txtstatus = (TextView) convertView.findViewById(R.id.txtstatus);
            convertView.setTag(viewhold);



        }
        else {
            viewhold = (Viewholder) convertView.getTag();
        }

        System.out.println((position + 1) + "list row");
        // One-based row number: position 0 shows "1".
        viewhold.txtid.setText(String.valueOf(position + 1));
        viewhold.txthospitalname.setText(myordersbean.getHospitalname());
        viewhold.txtopen.setText(myordersbean.getOpennow());
        // These three coordinates go into adapter fields that are overwritten for every row bound.
        doublesrclat = Double.valueOf(myordersbean.getPicklat());
        doublesrclong = Double.valueOf(myordersbean.getPicklong());
        doublehoslat = Double.valueOf(myordersbean.getDroplat());
        // The drop longitude is kept in a local; the doublehoslong field is not written here.
        Double dhoslong = Double.valueOf(myordersbean.getDroplong());
        System.out.println("hospital adapter" + doublesrclong + doublehoslat + doublesrclat + myordersbean.getDroplong()+" cs"+dhoslong);
        // The provider names given to Location are only labels; distanceTo uses just the latitude
        // and longitude.
        Location locationA = new Location("Source");

        locationA.setLatitude(doublesrclat);
        locationA.setLongitude(doublesrclong);

        Location locationB = new Location("Destination");
        locationB.setLatitude(doublehoslat);
        locationB.setLongitude(dhoslong);

        // distanceTo gives metres as a float, so dividing by 1000 gives kilometres: 12345.6 m
        // becomes 12.3456 km.
        resultkm = (double) (locationA.distanceTo(locationB) / 1000);

        // Fixed '.' separator so the formatted text parses back with Double.valueOf
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Formatting with "#.##" and parsing back rounds to at most two decimals: 12.3456 becomes
        // "12.35" and then 12.35, and 0.0012 becomes "0" and then 0.0.
        resultkm = Double.valueOf(df.format(resultkm));
        System.out.println("hospital distance"+resultkm);
        // Double's text form always has a decimal point, so identical pick and drop points show
        // "0.0 KM", and 12.35 km shows "12.35 KM".
        viewhold.txtkm.setText(resultkm + " "+"KM");



        return convertView;
    }

    /**
     * Caches the views of one row; getView fills only some of these fields.
     */
    public class Viewholder
    {
        private TextView no_order, txt_ordernumber, txtstatus, txtfrom, txtto, txtopen, txtid, txthospitalname, txtkm;
        private ImageView itemimage;
        private LinearLayout llcancel, llnotcancel;
    }
}
