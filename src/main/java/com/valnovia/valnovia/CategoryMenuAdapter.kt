/*
 * Feeds a list widget with menu rows built from a list of Category. getView reuses a recycled row
 * through the CategoryMenuHolder kept in the row's tag, or inflates a new one. It then sets the
 * name, the lock image, an icon chosen by position and then by id, and section headers shown only
 * at positions 0 and 3. Text colours follow the dark-mode preference, which is read again for
 * every row.
 */
package com.valnovia.valnovia

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Utilidades.PreferencesStore
import com.valnovia.valnovia.model.Category

class CategoryMenuAdapter(private val context: Context, listaDatos: ArrayList<Category>) : BaseAdapter() {
    private val inflater: LayoutInflater
    /**
     * Holds the list passed to the constructor, not a copy, so getCount and getItem always reflect
     * that same list.
     */
    private val items: ArrayList<Category>

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The id is just the position, so it does not follow an item if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ResourceType")
    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: CategoryMenuHolder
        // A null convertView means a fresh row; a recycled row already carries its holder in the
        // tag set below, so every inflated row must get that tag before it can be reused.
        if (convertView == null) {
            // inflamos la vista que define la fila del menú
            view = inflater.inflate(R.layout.item_layaut_menu, parent, false)
            holder = CategoryMenuHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as CategoryMenuHolder
        }
        val preferencia = PreferencesStore(context)
        holder.categoryName.text = items[i].name

        // Both branches set visibility so a recycled row never keeps the lock image state of the
        // item it showed before.
        if(items[i].isEnabled)
            holder.blockedImage.visibility=View.VISIBLE
        else
            holder.blockedImage.visibility=View.GONE

        // Positions 0 to 3 get fixed icons whatever their id; from position 4 on the id decides,
        // e.g. id 7 at position 5 gets ic_deportes, ids 10, 11 and 22 share ic_usaespana, and
        // unlisted ids fall back to ic_cine.
        if (i == 0 || i == 1) {
            holder.categoryImage.setImageResource(R.drawable.ic_bloqueo)
        } else if (i == 2) {
            holder.categoryImage.setImageResource(R.drawable.ic_premier)
        } else if (i == 3) {
            holder.categoryImage.setImageResource(R.drawable.ic_favoritos)
        } else if (items[i].id == 1) {
            holder.categoryImage.setImageResource(R.drawable.ic_premier)
        } else if (items[i].id == 2) {
            holder.categoryImage.setImageResource(R.drawable.ic_entretenimiento)
        } else if (items[i].id == 3) {
            holder.categoryImage.setImageResource(R.drawable.ic_infantil)
        } else if (items[i].id == 4) {
            holder.categoryImage.setImageResource(R.drawable.ic_mundoycultura)
        } else if (items[i].id == 5) {
            holder.categoryImage.setImageResource(R.drawable.ic_cine)
        } else if (items[i].id == 6) {
            holder.categoryImage.setImageResource(R.drawable.ic_series)
        } else if (items[i].id == 7) {
            holder.categoryImage.setImageResource(R.drawable.ic_deportes)
        } else if (items[i].id == 8) {
            holder.categoryImage.setImageResource(R.drawable.ic_noticias)
        } else if (items[i].id == 9) {
            holder.categoryImage.setImageResource(R.drawable.ic_musica)
        } else if (items[i].id == 10 || items[i].id == 11) {
            holder.categoryImage.setImageResource(R.drawable.ic_usaespana)
        } else if (items[i].id == 12) {
            holder.categoryImage.setImageResource(R.drawable.ic_adultos)
        } else if (items[i].id == 21) {
            holder.categoryImage.setImageResource(R.drawable.ic_vchoras)
        } else if (items[i].id == 22) {
            holder.categoryImage.setImageResource(R.drawable.ic_usaespana)
        } else if (items[i].id == 46) {
            holder.categoryImage.setImageResource(R.drawable.ic_religion)
        } else {
            holder.categoryImage.setImageResource(R.drawable.ic_cine)
        }
        // The settings header shows only above row 0 and the categories header only above row 3;
        // both are reset so recycled rows do not keep them.
        if (i == 0) {
            holder.settingsLayout.visibility = View.VISIBLE
        } else {
            holder.settingsLayout.visibility = View.GONE
        }
        if (i == 3) {
            holder.categoriesLayout.visibility = View.VISIBLE
        } else {
            holder.categoriesLayout.visibility = View.GONE
        }
        // getString on a colour resource gives its hex text, which parseColor turns back into an
        // int; the ResourceType suppression on getView covers this.
        if (preferencia.esDark) {
            holder.categoryName.setTextColor(Color.parseColor(context.getString(R.color.blanco)))
            holder.settingsText.setTextColor(Color.parseColor(context.getString(R.color.blanco)))
            holder.categoriesText.setTextColor(Color.parseColor(context.getString(R.color.blanco)))
        } else {
            holder.categoryName.setTextColor(Color.parseColor(context.getString(R.color.fondonegro)))
            holder.settingsText.setTextColor(Color.parseColor(context.getString(R.color.fondonegro)))
            holder.categoriesText.setTextColor(Color.parseColor(context.getString(R.color.fondonegro)))
        }

        return view
    }

    init {
        inflater = LayoutInflater.from(context)
        items = listaDatos
    }
}
