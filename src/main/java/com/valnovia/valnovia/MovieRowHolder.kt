package com.valnovia.valnovia

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelis.pelisparatodos.R

/**
 * Caches the four child views of a movie row. A null view or a missing id makes the cast fail when
 * the holder is built.
 */
internal class MovieRowHolder(rowView: View?) {
    val title: TextView = rowView?.findViewById<TextView>(R.id.txtTitulo) as TextView
    val moviesList: RecyclerView = rowView?.findViewById<RecyclerView>(R.id.rvPeliculas) as RecyclerView
    val seeAllButton: Button = rowView?.findViewById<Button>(R.id.txtVerTodos) as Button
    val rowLayout: RelativeLayout = rowView?.findViewById<RelativeLayout>(R.id.lytRenglon) as RelativeLayout

}
