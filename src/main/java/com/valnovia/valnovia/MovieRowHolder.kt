package com.valnovia.valnovia

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelis.pelisparatodos.R

/**
 * Caches the four child views of a movie row. A missing id makes building the holder fail.
 */
internal class MovieRowHolder(rowView: View) {
    val title: TextView = rowView.findViewById(R.id.txtTitulo)
    val moviesList: RecyclerView = rowView.findViewById(R.id.rvPeliculas)
    val seeAllButton: Button = rowView.findViewById(R.id.txtVerTodos)
    val rowLayout: RelativeLayout = rowView.findViewById(R.id.lytRenglon)

}
