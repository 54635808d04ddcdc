/*
 * Shows a list of Parametre as list rows, each with the label (olcum) and the value (deger) in two
 * text views. Even-numbered rows get a tinted background.
 */
package com.jalrira.cihan.havadurumu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ParametreAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<Parametre> parametreList;

    public ParametreAdapter(Activity activity, List<Parametre> liste)
    {
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept as given and read on every getCount and getView call.
        parametreList = liste;
    }

    @Override
    public int getCount()
    {
        return parametreList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return parametreList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the ID, so an item's ID changes when items before it move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Parametre p = parametreList.get(position);

        // A new row is inflated on every call; convertView is never reused.
        View satirView = mInflater.inflate(R.layout.satir_layout, null);

        TextView tv1 = satirView.findViewById(R.id.text1);
        TextView tv2 = satirView.findViewById(R.id.text2);

        tv1.setText(p.getOlcum());
        tv2.setText(p.getDeger());

        // Positions 0, 2, 4 and so on get the tint; odd rows keep the layout's background.
        if (position % 2 == 0)
        {
            satirView.setBackgroundColor(0xFFCEDDCB);
        }

        return satirView;
    }
}
