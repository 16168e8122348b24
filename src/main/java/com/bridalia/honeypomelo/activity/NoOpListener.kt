/*
 * Provides a shared menu click listener whose handler ignores every click.
 */
package com.bridalia.honeypomelo.activity

import android.view.View
import unnamed.MineMenuAdapter

object NoOpListener : MineMenuAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, data: View?) {
    }
}
