package com.valnovia.valnovia

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Activity.PeliculasActivity
import com.valnovia.valnovia.Utilidades.PreferencesStore
import com.valnovia.valnovia.adapter.MovieAdapter
import com.valnovia.valnovia.model.Category

/**
 * Shows one row per category, each with a horizontal list of its channels. The list is kept by
 * reference.
 */
class MovieRowAdapter(private val context: Context, listaDatos: ArrayList<Category>) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // Declaramos nuestro ArrayList de categorías.
    private val items: ArrayList<Category> = listaDatos

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ResourceType")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: MovieRowHolder

        // Revisamos si la View ya existe
        if (convertView == null) {
            // Inflamos la vista desde el layout XML.
            view = inflater.inflate(R.layout.item_layaut_peliculas, parent, false)
            // Creamos un ViewHolder y le asignamos la View usada
            holder = MovieRowHolder(view)
            view.tag = holder
        } else {
            // Si la vista ya existe, la usamos, pues ya tiene el ViewHolder
            view = convertView
            holder = convertView.tag as MovieRowHolder
        }
        // Hacemos uso de nuestra clase Preferencias
        val preferencia = PreferencesStore(context)
        // Configuracion de elementos a representar en el row

        // Obtenemos el nombre de la categoría
        holder.title.text = items[position].name

        //====================Configuramos nuestro recycler view de películas====================
        // Configuracion de nuestro Recycler view como horizontal
        val horizontalLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        holder.moviesList.layoutManager = horizontalLayoutManager
        // Obtenemos las películas de la categoría
        val mAdapter = MovieAdapter(context, items[position].channels, 1)
        holder.moviesList.adapter = mAdapter
        // Configuracion de apariencia en base a las preferencias
        if (preferencia.esDark) {
            holder.title.setTextColor(Color.parseColor(context.getString(R.color.blanco)))
            holder.rowLayout.setBackgroundColor(Color.parseColor(context.getString(R.color.fondonegro)))
        } else {
            holder.title.setTextColor(Color.parseColor(context.getString(R.color.fondonegro)))
            holder.rowLayout.setBackgroundColor(Color.parseColor(context.getString(R.color.blanco)))
        }
        // Agregamos la función clic del boton Ver todos
        holder.seeAllButton.setOnClickListener {
            val intent = Intent(context, PeliculasActivity::class.java)
            // Enviamos a la actividad el id y nombre de la categoría para mostrar sus películas o series
            intent.putExtra("CategoriaLiveID", items[position].id)
            intent.putExtra("Categoria", items[position].name)
            // NEW_TASK is required when context is not an Activity, since startActivity from other
            // contexts throws without it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        return view
    }
}
