/*
 * Looks each view up once, in the constructor, so later code reads these fields instead of
 * searching the row's view tree again.
 */
package com.valnovia.valnovia

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelis.pelisparatodos.R

/**
 * Caches the seven child views of a menu row. The view must contain every id below, or building
 * the holder fails.
 */
internal class CategoryMenuHolder(view: View) {
    /**
     * The declared type is the cast applied to findViewById's result, so a view of another class
     * also fails here.
     */
    val categoryName: TextView = view.findViewById(R.id.txtCategoria)
    val categoryImage: ImageView = view.findViewById(R.id.imgCategoria)
    val blockedImage: ImageView = view.findViewById(R.id.imgBloqueda)
    val settingsLayout: RelativeLayout = view.findViewById(R.id.lytAjustes)
    val categoriesLayout: RelativeLayout = view.findViewById(R.id.lytCategorias)
    val settingsText: TextView = view.findViewById(R.id.txtAjustes)
    val categoriesText: TextView = view.findViewById(R.id.txtCategorias)
}
