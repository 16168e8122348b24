package com.bridalia.honeypomelo.activity

import android.view.View
import unnamed.MineMenuAdapter as SetMenuAdapter

/**
 * Shared listener that ignores every menu item tap.
 */
object NoOpListener : SetMenuAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, data: View?) {
    }
}
