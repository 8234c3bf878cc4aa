/*
 * Shows the host activity's channel list in a ListView. The fragment must sit in MainActivity, or
 * the cast in onCreateView throws ClassCastException.
 */
package com.valnovia.valnovia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.MainActivity
import com.valnovia.valnovia.adapter.ChannelListAdapter

/**
 * The channels MainActivity holds, one row each.
 */
class CanalesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root of fragment_lista must be a ListView for this cast to succeed.
        val lista = inflater.inflate(R.layout.fragment_lista, container, false) as ListView
        lista.adapter = ChannelListAdapter(requireActivity(), (requireActivity() as MainActivity).getCanales(), false)
        return lista
    }
}
