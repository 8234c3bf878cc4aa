/*
 * Binds a list of Movie items to RecyclerView rows and mixes ad banner rows in among movie cards.
 * getItemViewType marks each row as an ad (2) or a movie (1). createMovieViewHolder then either
 * builds an AdView or inflates one of three card layouts, picked by the constructor's tipo.
 * bindMovie fills each movie card with its title, poster, favorite star and theme colors, and
 * wires the play, info and favorite buttons. Play and info start activities with the movie's
 * fields as intent extras, and the star flips the model's favorite flag in place before passing
 * the channel id to ChannelRequests.
 */
package com.valnovia.valnovia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelis.pelisparatodos.R;
import com.valnovia.valnovia.Activity.PeliculaDetalleActivity;
import com.valnovia.valnovia.Activity.ReproductorActivity;
import com.valnovia.valnovia.Utilidades.ChannelRequests;
import com.valnovia.valnovia.Utilidades.PreferencesStore;
import com.valnovia.valnovia.model.Movie;

import java.util.List;
import java.util.Random;

public  class MovieAdapter extends RecyclerView.Adapter
{
    /**
     * The constructor stores this reference without copying it, so later edits the caller makes to
     * the list show up here. No notify method is called anywhere in this class.
     */
    private List<Movie> items;
    private Context context;

    /**
     * Read on every bind for the dark-mode flag, and when an ad row is built for its three ad unit
     * ids.
     */
    private PreferencesStore
            preferences;
    // tipo definicion
    private int viewType = 0;



    /**
     * tipo is stored as given and applies to all movie rows for the adapter's lifetime. The
     * PreferencesStore is built from the same context.
     */
    public MovieAdapter(Context context, List<Movie>
            items,int tipo) {
        this.context = context;
        this.items
                = items;
        this.viewType = tipo;
        preferences =new PreferencesStore(context);


    }

    /**
     * Returns 2 for ad rows and 1 for every other item, so RecyclerView recycles ad holders only
     * into ad rows. createMovieViewHolder and MovieViewHolder both test for these two values.
     */
    @Override
    public int getItemViewType(int position) {
        Movie objeto = items.get(position);

        // type 877 marks an ad row
        if(objeto.getType() == 877) {
            return 2 ;
        } else {
            return 1;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMovieViewHolder(parent,viewType);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder is a MovieViewHolder, ad rows included, so the cast holds. Ad rows are then
        // skipped inside bindMovie.
        bindMovie((MovieViewHolder) viewHolder,position);
    }
    @SuppressLint("ResourceType")
    public void bindMovie(MovieViewHolder holder,final int position)
    {
        // Ad rows get no binding here, because their AdView already requested its ad when the
        // holder was created.
        if(items.get(position).getType()!=877 ) {
            // Swaps one specific logo URL for another and writes the result back into the model,
            // so the change lasts for later binds and for the Logo extra. getLogo must not be null
            // at this point.
            items.get(position).setLogo(items.get(position).getLogo().replace("https://cdn6.aptoide.com/imgs/5/7/0/570bcb7b296c0747afac21cf5caf9357_icon.png?w=240", "https://img.freepik.com/vrije-photo/videoband-met-filmklapper_23-2148133497.jpg?size=626&ext=jpg"));
            holder.titleText.setText(items.get(position).getTitle());

            // An empty logo skips the network load and shows the placeholder drawable directly.
            if (!items.get(position).getLogo().equals("")) {
                try {
                    Picasso.with(context).load(items.get(position).getLogo()).placeholder(R.drawable.placeholder).error(R.drawable.fondopelicula).into(holder.movieImage);
                } catch (Exception e) {
                    Picasso.with(context).load(R.drawable.placeholder).placeholder(R.drawable.placeholder).error(R.drawable.fondopelicula).into(holder.movieImage);
                }
            } else {
                Picasso.with(context).load(R.drawable.placeholder).placeholder(R.drawable.placeholder).error(R.drawable.fondopelicula).into(holder.movieImage);
            }

            // The star follows the model's favorite flag at bind time: stary when it is true,
            // starg otherwise. The favorite click handler uses the same pairing.
            if (items.get(position).isFavorite()) {
                holder.favoriteImage.setImageResource(R.drawable.stary);
            } else {
                holder.favoriteImage.setImageResource(R.drawable.starg);
            }

            // The listener captures the bound position and reads items only when clicked, so the
            // extras come from whatever item sits at that index at that moment.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ReproductorActivity.class);
                    intent.putExtra("CodCanal", items.get(position).getChannelId());
                    intent.putExtra("Titulo", items.get(position).getTitle());
                    intent.putExtra("Descripcion", items.get(position).getDescription());
                    intent.putExtra("UrlCanal", items.get(position).getChannelUrl());
                    intent.putExtra("CategoriaLiveID", items.get(position).getCategoryId());
                    intent.putExtra("Tipo", items.get(position).getType());
                    intent.putExtra("Ureproductor", items.get(position).getPlayer());
                    intent.putExtra("Number", items.get(position).getNumber());
                    intent.putExtra("Refer", items.get(position).getReferer());
                    intent.putExtra("Extencion", items.get(position).getExtension());
                    intent.putExtra("UrlPage", items.get(position).getUrlPage());
                    intent.putExtra("Contrasena", items.get(position).getPassword());

                    // Lets startActivity work when the adapter's context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }

            });

            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Carries the same extras as the play button plus Logo, which holds the logo
                    // URL after the replacement made above.
                    Intent intent = new Intent(context, PeliculaDetalleActivity.class);
                    intent.putExtra("CodCanal", items.get(position).getChannelId());
                    intent.putExtra("Titulo", items.get(position).getTitle());
                    intent.putExtra("Descripcion", items.get(position).getDescription());
                    intent.putExtra("UrlCanal", items.get(position).getChannelUrl());
                    intent.putExtra("Logo", items.get(position).getLogo());
                    intent.putExtra("CategoriaLiveID", items.get(position).getCategoryId());
                    intent.putExtra("Tipo", items.get(position).getType());
                    intent.putExtra("Ureproductor", items.get(position).getPlayer());
                    intent.putExtra("Number", items.get(position).getNumber());
                    intent.putExtra("Refer", items.get(position).getReferer());
                    intent.putExtra("Extencion", items.get(position).getExtension());
                    intent.putExtra("UrlPage", items.get(position).getUrlPage());
                    intent.putExtra("Contrasena", items.get(position).getPassword());


                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }

            });

            holder.favoriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The model flag and the icon change at once, before ChannelRequests is called
                    // with the channel id and this row's loading layout. Nothing here reverts them
                    // if that call fails.
                    if (items.get(position).isFavorite()) {
                        items.get(position).setFavorite(false);
                        holder.favoriteImage.setImageResource(R.drawable.starg);

                    } else {
                        items.get(position).setFavorite(true);
                        holder.favoriteImage.setImageResource(R.drawable.stary);
                    }
                    ChannelRequests.Companion.toggleFavorite(items.get(position).getChannelId(), holder.loadingLayout, context);
                }
            });

            // Colors are set on every bind, so recycled rows pick up the current theme setting.
            // The color resources are read as strings through getString, which the ResourceType
            // lint suppression allows, and parsed back with Color.parseColor.
            if (preferences.getEsDark()) {
                holder.cardView.setBackgroundColor(Color.parseColor(context.getString(R.color.fondonegro)));
                holder.titleText.setTextColor(Color.parseColor(context.getString(R.color.blanco)));
            } else {
                holder.cardView.setBackgroundColor(Color.parseColor(context.getString(R.color.blanco)));
                holder.titleText.setTextColor(Color.parseColor(context.getString(R.color.fondonegro)));
            }
        }

    }




    @Override
    public int getItemCount() {
        // Counts ad rows too, since they live in the same list.
        return items.size();
    }

    /**
     * vtype comes from getItemViewType: 2 builds an ad banner in code, and anything else inflates
     * the card layout picked by the viewType field. The holder receives vtype, not the field, so
     * its view lookups depend on the row kind.
     */
    public  MovieViewHolder createMovieViewHolder( ViewGroup parent,int vtype )
    {
        View itemView;

        LayoutInflater layoutInflater;

        if(vtype==2) {
            AdView mAdView = new AdView ( context );
            mAdView.setAdSize( AdSize.SMART_BANNER);
            // pick one of three ad units at random
            Random rand = new Random();
            // nextInt(3) gives 0 to 2, so value is 1, 2 or 3 with equal chance. A value of 3 falls
            // to the else branch and the third id.
            int value = rand.nextInt(3)+1;
            if (value == 1) {
                mAdView.setAdUnitId(preferences.getBlUno());
            } else  if (value == 2) {
                mAdView.setAdUnitId(preferences.getBlDos());
            } else {
                mAdView.setAdUnitId(preferences.getBlTres());
            }

            // Any exception from building or loading the request is swallowed, and the banner row
            // is still returned, possibly empty.
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            } catch (Exception e) {}

            // The ad is requested once per holder. A recycled ad holder keeps the ad unit it was
            // built with, since bindMovie skips ad rows.
            return new MovieViewHolder(mAdView,vtype);
        }

        if(viewType==1) {
            // Inflates with the parent's context and attachToRoot false, because RecyclerView
            // attaches the row itself.
            layoutInflater = LayoutInflater.from(parent.getContext()); itemView = layoutInflater.inflate(R.layout.item_layaut_pelicula,parent,false);
        } else {
            if(viewType==2) {
                layoutInflater = LayoutInflater.from(parent.getContext()); itemView = layoutInflater.inflate(R.layout.item_layaut_peliculacom,parent,false);

            } else {
                layoutInflater = LayoutInflater.from(parent.getContext()); itemView = layoutInflater.inflate(R.layout.item_layaut_peliculafav,parent,false);

            }
        }



        return new MovieViewHolder(itemView,vtype);

    }
}
