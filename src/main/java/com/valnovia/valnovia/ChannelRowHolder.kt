package com.valnovia.valnovia

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelis.pelisparatodos.R

/**
 * Caches the seven child views of a menu row. The view must be non-null and contain every id
 * below, or the cast fails while the holder is built.
 */
internal class ChannelRowHolder(view: View?) {
    val categoryName: TextView = view?.findViewById<TextView>(R.id.txtCategoria) as TextView
    val categoryImage: ImageView = view?.findViewById<ImageView>(R.id.imgCategoria) as ImageView
    val blockedImage: ImageView = view?.findViewById<ImageView>(R.id.imgBloqueda) as ImageView
    val settingsLayout: RelativeLayout = view?.findViewById<RelativeLayout>(R.id.lytAjustes) as RelativeLayout
    val categoriesLayout: RelativeLayout = view?.findViewById<RelativeLayout>(R.id.lytCategorias) as RelativeLayout
    val settingsText: TextView = view?.findViewById<TextView>(R.id.txtAjustes) as TextView
    val categoriesText: TextView= view?.findViewById<TextView>(R.id.txtCategorias) as TextView
}
