/*
 * Holds the list data behind PetDetailListActivity: a Cursor, a list of names and a map from
 * string keys to integer positions. Each is set and read through plain accessors and stays null
 * until set.
 */
package com.dormefen.videoclip.ui;

import android.database.Cursor;

import java.util.List;
import java.util.Map;

class PetDetailListState {

  final PetDetailListActivity activity;

  PetDetailListState(final PetDetailListActivity activity) {
    this.activity = activity;
  }


  private Cursor cursor;

  private List<String> names;
  private Map<String, Integer> indexMap;

  public Cursor getCursor() {
    return cursor;
  }

  public void setCursor(Cursor cursor) {
    this.cursor = cursor;
  }

  public void setNames(List<String> names) {
    this.names = names;
  }

  public void setIndexMap(Map<String, Integer> indexMap) {
    this.indexMap = indexMap;
  }


  public List<String> getNames() {
    return names;
  }

  public Map<String, Integer> getIndexMap() {
    return indexMap;
  }
}
