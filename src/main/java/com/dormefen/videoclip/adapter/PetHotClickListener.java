/*
 * Callback that receives the BreedList entry whose tile was tapped in PetHotAdapter.
 */
package com.dormefen.videoclip.adapter;

import com.dormefen.videoclip.entity.BreedList;

public interface PetHotClickListener {

    void onItemClick(BreedList breedList);


}
