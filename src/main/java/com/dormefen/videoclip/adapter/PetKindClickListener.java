/*
 * Callback that receives a BreedList built from the tapped row of PetKindCursorAdapter, with only
 * its breed id and name filled in.
 */
package com.dormefen.videoclip.adapter;

import com.dormefen.videoclip.entity.BreedList;

public interface PetKindClickListener {

    void onItemClick(BreedList data);

}
