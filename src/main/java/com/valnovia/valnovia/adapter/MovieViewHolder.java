/*
 * Caches the subviews of a movie card so bindMovie can fill them without repeated lookups. Only
 * rows built with view type 1 get their fields set. For ad rows the item view is the AdView
 * itself.
 */
package com.valnovia.valnovia.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelis.pelisparatodos.R;

class MovieViewHolder extends RecyclerView.ViewHolder {


      ImageView movieImage;

    RelativeLayout cardView;
    ImageView favoriteImage;
    TextView titleText;
    RelativeLayout loadingLayout;
    /**
     * MovieAdapter reads these package-private fields directly. All of them stay null in ad
     * holders, which bindMovie never touches.
     */
    Button playButton,infoButton;


    MovieViewHolder( View view,int viewType) {
        super(view);

        // ad rows (viewType 2) have no movie views to bind
        if (viewType==1) {
            movieImage = view.findViewById(R.id.imgPelicula);
            cardView= view.findViewById(R.id.cardview);
            favoriteImage = view.findViewById(R.id.imgFavorito);
            titleText = view.findViewById(R.id.txtTitulo);
            loadingLayout = view.findViewById(R.id.lytCargandoCanalI);
            playButton = view.findViewById(R.id.imgPlay);
            infoButton= view.findViewById(R.id.imgInfo);
        }
    }
      }
