/*
 * Backs a ListView of movies. getCount and getItem read the given list directly, and getItemId is
 * the position. getView fills one row per call, with Picasso loading the logo and PreferencesStore
 * deciding the colours.
 */
package com.valnovia.valnovia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelis.pelisparatodos.R;
import com.squareup.picasso.Picasso;
import com.valnovia.valnovia.Utilidades.PreferencesStore;
import com.valnovia.valnovia.model.Movie;

import java.util.ArrayList;

/**
 * One list row per movie with its logo and title, coloured by the theme. The list is kept by
 * reference.
 */
public class ChannelListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Movie> items;

    public ChannelListAdapter(Context context, ArrayList<Movie> items, Boolean grupo) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceType")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full (logo, text and colours), so nothing from its
        // previous movie stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_layaut_canal, parent, false);
        Movie movie = items.get(position);
        TextView nombre = view.findViewById(R.id.txtNombreCanal);
        ImageView logo = view.findViewById(R.id.imgLogo);
        nombre.setText(movie.getTitle());
        // A null or empty logo loads the bundled placeholder, since Picasso rejects an empty path.
        if (movie.getLogo() == null || movie.getLogo().equals("")) {
            Picasso.with(context).load(R.drawable.placeholder).into(logo);
        } else {
            // placeholder shows while the logo downloads, and fondopelicula shows if the download
            // fails.
            Picasso.with(context).load(movie.getLogo()).placeholder(R.drawable.placeholder).error(R.drawable.fondopelicula).into(logo);
        }
        // The theme is read for every row, so a change of esDark shows on rows drawn afterwards.
        // Dark gives fondonegro behind blanco text; light swaps the two.
        if (new PreferencesStore(context).getEsDark()) {
            view.setBackgroundColor(Color.parseColor(context.getString(R.color.fondonegro)));
            nombre.setTextColor(Color.parseColor(context.getString(R.color.blanco)));
        } else {
            view.setBackgroundColor(Color.parseColor(context.getString(R.color.blanco)));
            nombre.setTextColor(Color.parseColor(context.getString(R.color.fondonegro)));
        }
        return view;
    }
}
